package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the me screens: a seeded user stored as the app stores it, the me tab's rows, a pull. */
final class MeScreens {
    static final String[] TOKENS = {"", "tk1-6f2a9c", "tk2-3b7d1e", "tk3-9e4c58"};
    private static final String[] NAMES = {"", "小美", "阿丽", "大伟"};

    private MeScreens() {
    }

    /** Stores seeded user 1..3 as LoginActivity does after a successful login. */
    static void login(int id) {
        UseLocalUtil.saveUseInfo(new Gson().fromJson("{\"status\":true,\"Data\":{\"ID\":" + id + ",\"user_name\":\""
                + NAMES[id] + "\",\"token\":\"" + TOKENS[id] + "\"}}", UseInfo.class));
    }

    /** Starts the launcher, opens the me tab and taps the view with that id; returns the screen it opens. */
    static Activity fromMeTab(int viewId) throws Exception {
        TestSupport.awaitServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_me_main_activity)).performClick();
        TestSupport.settle(100);
        main.findViewById(viewId).performClick();
        return next(main);
    }

    /** Builds the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether the image view shows that drawable resource. */
    static boolean shows(ImageView v, int res) {
        return v.getDrawable().getConstantState() == UIUtils.getDrawable(res).getConstantState();
    }

    /** Whether a line of the server's log holds the regular expression. */
    static boolean logged(String regex) {
        try {
            return TestSupport.serverLog().matches("(?s).*" + regex + ".*");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What a pull on the refresh layout does: calls its refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
