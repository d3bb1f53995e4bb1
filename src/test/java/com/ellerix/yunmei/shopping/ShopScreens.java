package com.ellerix.yunmei.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the shop screens: a seeded user stored as the app stores it, the started screens, a pull. */
final class ShopScreens {
    static final String[] TOKENS = {"", "tk1-6f2a9c", "tk2-3b7d1e", "tk3-9e4c58"};

    private ShopScreens() {
    }

    /** Stores seeded user 1..3 as LoginActivity does after a successful login. */
    static void login(int id) {
        UseLocalUtil.saveUseInfo(new Gson().fromJson("{\"status\":true,\"Data\":{\"ID\":" + id + ",\"user_phone\":\"1380000000"
                + id + "\",\"token\":\"" + TOKENS[id] + "\"}}", UseInfo.class));
    }

    /** The launcher with the tab of that id opened. */
    static MainActivity tab(int tabId) throws Exception {
        TestSupport.awaitServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tabId)).performClick();
        TestSupport.settle(100);
        return main;
    }

    /** The intent that the activity started last, checked to name that screen. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds (create, start, resume) the screen that the intent names. */
    static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    /** What a pull on the refresh layout does: calls its refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
