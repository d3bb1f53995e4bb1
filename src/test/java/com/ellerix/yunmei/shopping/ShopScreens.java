package com.ellerix.yunmei.shopping;

import android.widget.RadioButton;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;




/** Test helpers for the shop screens: the launcher's tabs, toasts and the server's log. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** The launcher with the tab of that id opened. */
    static MainActivity tab(int tabId) throws Exception {
        TestSupport.awaitServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tabId)).performClick();
        TestSupport.settle(100);
        return main;
    }

    /** Waits for a toast with that text. */
    static void toast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in server's log, for use inside waitFor. */
    static String log() {
        try {
            return TestSupport.serverLog();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
