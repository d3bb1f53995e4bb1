/*
 * Covers the me-tab screens for a user's own posts and for user home pages, plus the login gate
 * these screens apply when no one is logged in. Screens are reached through MeScreens.fromMeTab or
 * started directly from intents. Then their indicator tabs, list rows and follow buttons are
 * clicked. Results are read from view text, started intents, toasts, and the request log, which
 * MeScreens.logged matches by regular expression. User 3 views its own page and then the home page
 * of user 2, whom it follows.
 */
package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.shizhefei.fragment.LazyFragment;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.fragment.ConsultFragment;
import com.ellerix.yunmei.community.fragment.LatestFragment;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.MyCollectActivity;
import com.ellerix.yunmei.me.activity.MyDiaryAndAskActivity;
import com.ellerix.yunmei.me.activity.MyIndent;
import com.ellerix.yunmei.me.activity.MyNewsActivity;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.activity.UserFansActivity;
import com.ellerix.yunmei.me.activity.UserFollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My posts, a user's home page, and the login asked for by these screens when logged out. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The indicator's first child holds the tab views, so children of the returned group are the
     * tabs in display order.
     */
    private static ViewGroup tabs(Activity a, int indicator) {
        return (ViewGroup) ((ViewGroup) a.findViewById(indicator)).getChildAt(0);
    }

    @Test
    public void myPostsShowDiariesAndQuestions() throws Exception {
        TestSupport.login(1);
        MyDiaryAndAskActivity posts = (MyDiaryAndAskActivity) MeScreens.fromMeTab(R.id.items_me_diary_and_ask);
        ViewGroup tabs = tabs(posts, R.id.indicator_my_diary_and_ask_activity);
        assertEquals("日记", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("帖子", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Indexed like the tabs: tab 0 is expected to show a LatestFragment and tab 1 a
        // ConsultFragment.
        Class<?>[] pages = {LatestFragment.class, ConsultFragment.class};
        for (int i = 0; i < 2; i++) {
            tabs.getChildAt(i).performClick();
            // Settling lets the tab switch finish, so the new page already has its user-visible
            // hint when the fragments are searched.
            TestSupport.settle(50);
            LazyFragment page = null;
            for (Fragment f : posts.getSupportFragmentManager().getFragments()) {
                // The fragment manager can hold several pages; only the instance of the expected
                // class whose hint is visible counts. If none matches, page stays null and the
                // next line throws.
                if (pages[i].isInstance(f) && f.getUserVisibleHint()) page = (LazyFragment) f;
            }
            final RecyclerView list = ((SwipeRefreshRecycleView) page.findViewById(R.id.list_view_fragment_community_fragment)).getRecycle();
            // Each tab's list must receive at least one item from the server.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        }
        // The regular expression needs user_id=1 to be followed by a comma or a closing brace, so
        // a request for user_id=12 does not count.
        assertTrue(MeScreens.logged("UserHomeDiaryBy \\{[^}]*user_id=1[,}]"));
        assertTrue(MeScreens.logged("UserHomeAskBy \\{[^}]*user_id=1[,}]"));
    }

    @Test
    public void userHomeFollowsAndLinks() throws Exception {
        TestSupport.login(3);
        // Tapping the avatar opens the logged-in user's own home page.
        final UserActivity own = (UserActivity) MeScreens.fromMeTab(R.id.image_touxiang_me_fragment);
        TestSupport.waitFor(() -> text(own, R.id.tv_user_name_user_home_activity).equals("大伟"));
        // The follow button is hidden on one's own home page.
        assertEquals(View.GONE, own.findViewById(R.id.image_view_follow_user_home_activity).getVisibility());
        own.findViewById(R.id.tv_guan_zhu_number_user_home_activity).performClick();
        UserFollowActivity follows = (UserFollowActivity) MeScreens.next(own);
        // The follow list opens for user 3, the same id as the logged-in viewer.
        assertEquals(3, follows.getIntent().getIntExtra(UserFollowActivity.USER_ID, -1));
        final ListView list = (ListView) follows.findViewById(R.id.list_view_user_follow_activity);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Rows are matched by the displayed user name. Clicking the header of the matching row
        // opens that user's home page, which MeScreens.next picks up.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name_consult_detail_community_activity)).getText().toString().equals("阿丽")) {
                list.getChildAt(i).findViewById(R.id.relative_header_community_user_info_community_detail).performClick();
            }
        }
        final UserActivity other = (UserActivity) MeScreens.next(follows);
        TestSupport.waitFor(() -> text(other, R.id.tv_user_name_user_home_activity).equals("阿丽"));
        // The follow count label must be the word followed by a number inside full-width
        // parentheses.
        assertTrue(text(other, R.id.tv_guan_zhu_number_user_home_activity).matches("关注 （\\d+）"));
        assertEquals(3, tabs(other, R.id.indicator_user_activity).getChildCount());
        ImageView follow = (ImageView) other.findViewById(R.id.image_view_follow_user_home_activity);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The page starts in the followed state. Toggling off and then back on leaves the server's
        // follow relation as it was found.
        assertTrue(TestSupport.shows(follow, R.drawable.btn_yiguanzhu));
        FollowFansTest.toggle(follow, "已取消关注", R.drawable.btn_baiguanzhu);
        FollowFansTest.toggle(follow, "关注成功", R.drawable.btn_yiguanzhu);
        other.findViewById(R.id.tv_fan_number_user_home_activity).performClick();
        Intent fans = shadowOf(other).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans intent carries the viewed user's id, 2, not the viewer's id, 3.
        assertEquals(2, fans.getIntExtra(UserFansActivity.USER_ID, -1));
    }

    /** Logged out, the lists open the login screen; a home page still shows, but following asks to log in. */
    @Test
    public void loggedOutAsksForLogin() throws Exception {
        TestSupport.awaitServer();
        Class<?>[] screens = {MyIndent.class, MyTicket.class, MyCollectActivity.class, MyNewsActivity.class};
        for (Class<?> c : screens) {
            Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
            // The class name is the assertion message, so a failure names the screen that did not
            // redirect to login.
            assertEquals(c.getName(), LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        Intent intent = new Intent();
        intent.setClassName("com.ellerix.yunmei", UserActivity.class.getName());
        // setIntentData puts user 2's id into the intent; the home page loads even with no login.
        UserActivity.setIntentData(intent, 2);
        final UserActivity home = (UserActivity) TestSupport.start(intent);
        TestSupport.waitFor(() -> text(home, R.id.tv_user_name_user_home_activity).equals("阿丽"));
        home.findViewById(R.id.image_view_follow_user_home_activity).performClick();
        // Two different gates apply: the home page's follow button only shows a toast, while the
        // follow button in the list starts LoginActivity.
        assertEquals("请登入", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_guan_zhu_number_user_home_activity).performClick();
        UserFollowActivity follows = (UserFollowActivity) MeScreens.next(home);
        final ListView list = (ListView) follows.findViewById(R.id.list_view_user_follow_activity);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(follows).getNextStartedActivity().getComponent().getClassName());
    }
}
