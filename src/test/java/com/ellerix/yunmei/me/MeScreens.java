package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import org.robolectric.Robolectric;


import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the me screens: the me tab's rows and the server's log. */
final class MeScreens {

    private MeScreens() {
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
        return TestSupport.start(intent);
    }

    /** Stores a login of user 1 whose token the server no longer knows: its requests answer status false. */
    static void staleLogin() {
        UseLocalUtil.saveUseInfo(new Gson().fromJson("{status:true,Data:{ID:1,token:'expired'}}", UseInfo.class));
    }

    /** Whether a line of the server's log holds the regular expression. */
    static boolean logged(String regex) {
        try {
            return TestSupport.serverLog().matches("(?s).*" + regex + ".*");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
