/*
 * Exercises the follow list and the fans list under Robolectric against the test server, starting
 * each screen from the me tab through MeScreens and waiting on TestSupport polls rather than fixed
 * delays. Rows are checked by the item the adapter holds for that position, so the expected screen
 * and extra come from the data itself. Follow toggles go through the toggle helper, which uses the
 * toast as the sign that the server has answered. Each test logs in first, because the screens
 * read the stored login.
 */
package com.ellerix.yunmei.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.hosiptal.activity.DoctorActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.hosiptal.domian.FansByUserBean;
import com.ellerix.yunmei.hosiptal.domian.FollowByUserBean;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.activity.UserFansActivity;
import com.ellerix.yunmei.me.activity.UserFollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow list (hospitals, doctors, users) and the fans list: open a row, toggle a follow, refresh. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansTest {

    /** Taps the row's follow icon and waits for the server's answer. */
    static void toggle(ImageView icon, String toast, int nowShows) throws Exception {
        // Reading the latest toast only works as a signal while consecutive toggles expect
        // different texts; if the expected text were already the latest toast, the wait would pass
        // at once, before the server answers.
        icon.performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.shows(icon, nowShows));
    }

    @Test
    public void followListOpensEachKindAndToggles() throws Exception {
        TestSupport.login(1);
        UserFollowActivity follows = (UserFollowActivity) MeScreens.fromMeTab(R.id.items_me_follows);
        final ListView list = (ListView) follows.findViewById(R.id.list_view_user_follow_activity);
        // At least three rows are needed so that a hospital, a doctor and a user can all appear
        // among the laid-out children.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 3);
        String[] screens = {HospitalActivity.class.getName(), DoctorActivity.class.getName(), UserActivity.class.getName()};
        String[] keys = {"HOSPITAL_ID", "DOCTOR_ID", "USER_ID"};
        int hospital = -1;
        // The adapter position and the child index match only while the list is unscrolled, which
        // the test relies on.
        for (int i = 0; i < list.getChildCount(); i++) {
            FollowByUserBean.FollowByUserData d = (FollowByUserBean.FollowByUserData) list.getAdapter().getItem(i);
            list.getChildAt(i).findViewById(R.id.relative_header_community_user_info_community_detail).performClick();
            Intent intent = shadowOf(follows).getNextStartedActivity();
            // The type indexes both arrays: 0 is a hospital, 1 a doctor, 2 a user. A type outside
            // 0..2 throws an index error rather than failing an assertion.
            assertEquals(screens[d.type], intent.getComponent().getClassName());
            assertEquals(d.ID, intent.getIntExtra(keys[d.type], -1));
            // The server's data must put a hospital among the visible rows; the follow toggle
            // below is tried on that row.
            if (d.type == 0) hospital = i;
        }
        ImageView icon = (ImageView) list.getChildAt(hospital).findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        assertTrue(TestSupport.shows(icon, R.drawable.btn_yiguanzhu));
        toggle(icon, "已取消关注", R.drawable.btn_guanzhu);
        // Asserting after the rebind shows that the unfollowed state survives a redraw of the same
        // row, and is not only the click's own change to the icon.
        list.getAdapter().getView(hospital, list.getChildAt(hospital), list); // scrolled off and back: bound again
        assertTrue(TestSupport.shows(icon, R.drawable.btn_guanzhu));
        toggle(icon, "关注成功", R.drawable.btn_yiguanzhu);

        final Object before = list.getAdapter();
        TestSupport.pull((SwipeRefreshLayout) follows.findViewById(R.id.swipe_view_follow_user_activity));
        // Comparing identity against the old adapter works because a refresh is expected to
        // install a new adapter rather than refill the old one.
        TestSupport.waitFor(() -> list.getAdapter() != before && list.getChildCount() >= 3);
    }

    @Test
    public void fansListTogglesAndOpensUser() throws Exception {
        TestSupport.login(1);
        UserActivity home = (UserActivity) MeScreens.fromMeTab(R.id.image_touxiang_me_fragment);
        // The fan count text only takes this prefix once the user's header has loaded, so the tap
        // below hits a populated view.
        TestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.tv_fan_number_user_home_activity)).getText().toString().startsWith("粉丝 （"));
        home.findViewById(R.id.tv_fan_number_user_home_activity).performClick();
        UserFansActivity fans = (UserFansActivity) MeScreens.next(home);
        // The fans screen must be opened for the logged-in user 1.
        assertEquals(1, fans.getIntent().getIntExtra(UserFansActivity.USER_ID, -1));
        final ListView list = (ListView) fans.findViewById(R.id.list_view_user_follow_activity);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 2);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // User 3 must be among the visible fans; otherwise row stays -1 and getChildAt returns
            // no row.
            if (((FansByUserBean.FansByUserData) list.getAdapter().getItem(i)).ID == 3) row = i;
        }
        ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        // User 1 starts out not following fan 3, so the toggles run follow first and then
        // unfollow, leaving the server as it was.
        assertTrue(TestSupport.shows(icon, R.drawable.btn_guanzhu));
        toggle(icon, "关注成功", R.drawable.btn_yiguanzhu);
        list.getAdapter().getView(row, list.getChildAt(row), list); // scrolled off and back: bound again
        assertTrue(TestSupport.shows(icon, R.drawable.btn_yiguanzhu));
        toggle(icon, "已取消关注", R.drawable.btn_guanzhu);
        list.getChildAt(row).findViewById(R.id.relative_header_community_user_info_community_detail).performClick();
        Intent intent = shadowOf(fans).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("USER_ID", -1));
    }

    /** A scroll that ends before the first page has come must not stop either list. */
    @Test
    public void scrollBeforeFirstPage() throws Exception {
        // This test builds the activities directly and so does not pass through fromMeTab, which
        // waits for the server itself.
        TestSupport.awaitServer();
        TestSupport.login(1);
        for (Class<? extends Activity> screen : Arrays.asList(UserFollowActivity.class, UserFansActivity.class)) {
            // Both screens take the same USER_ID extra, and only create() runs, so the scroll
            // below reaches the list before any page has arrived.
            Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("USER_ID", 1)).create().get();
            final ListView list = (ListView) a.findViewById(R.id.list_view_user_follow_activity);
            // The listener sits in a private field of AbsListView; reading it by reflection lets
            // the test deliver an idle scroll state without a real fling.
            Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
            f.setAccessible(true);
            ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        }
    }
}
