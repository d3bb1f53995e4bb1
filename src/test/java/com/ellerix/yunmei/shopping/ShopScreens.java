package com.ellerix.yunmei.shopping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;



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

    /** Turns the device's network off or on, as NetWorkConnection sees it. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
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
