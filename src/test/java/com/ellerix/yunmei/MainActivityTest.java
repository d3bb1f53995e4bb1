/*
 * Taps each of MainActivity's four bottom radio buttons in turn. After each tap it checks that the
 * last fragment that is not hidden is of that tab's type and that its view is on screen. At the
 * end it checks that exactly four fragments exist, so switching tabs adds no extra fragments.
 */
package com.ellerix.yunmei;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.ellerix.yunmei.community.CommunityFragment;
import com.ellerix.yunmei.home.HomeFragment;
import com.ellerix.yunmei.me.MeFragment;
import com.ellerix.yunmei.shopping.ShoppingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from its launcher and each of the four tabs shows its fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsEachTabsFragment() throws Exception {
        TestSupport.awaitServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.rb_home_main_activity, R.id.rb_community_main_activity, R.id.rb_shopping_main_activity, R.id.rb_me_main_activity};
        Class<?>[] kinds = {HomeFragment.class, CommunityFragment.class, ShoppingFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).performClick();
            // Runs the main looper for 300 ms so the fragment transaction, and any answered
            // requests, take effect before the checks.
            TestSupport.settle(300);
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment in the manager's list that is not hidden. If several
                // were visible, only the last would be checked.
                if (!f.isHidden()) shown = f;
            }
            assertTrue(kinds[i].isInstance(shown));
            // A fragment can be unhidden yet have no view, or sit inside a hidden parent. isShown
            // requires this view and all its ancestors to be visible.
            assertTrue(shown.getView() != null && shown.getView().isShown());
        }
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }
}
