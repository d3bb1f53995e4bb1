/*
 * Checks following a diary author from a home feed row. A logged-out tap leads to login and sends
 * no follow request; once logged in, the icon toggles with a toast on each tap and keeps its state
 * when the row is built again.
 */
package com.ellerix.yunmei.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ellerix.yunmei.home.HomeScreens.feed;
import static com.ellerix.yunmei.home.HomeScreens.requests;
import static com.ellerix.yunmei.home.HomeScreens.row;
import static com.ellerix.yunmei.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follow and unfollow a diary author from a feed row, log in first, open the author. */
@RunWith(RobolectricTestRunner.class)
public class FollowAuthorTest {

    /**
     * Builds a fresh row on each call, so the icon shows whatever the adapter's data holds at that
     * moment.
     */
    private static ImageView followIcon(ListView list, int position) {
        return (ImageView) row(list, position).findViewById(R.id.image_view_guanzhu_items_app_info_list_home_fragment);
    }

    @Test
    public void followNeedsLoginThenTogglesAndStaysWhenTheRowIsBoundAgain() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView list = feed(main);
        // Scans from the first diary row for the first row by user 3, so the feed must contain
        // one.
        int position = 3;
        while (((AppHomeInfoBean.DiaryHomeInfo) list.getAdapter().getItem(position)).user.ID != 3) position++;
        View row = row(list, position);
        row.findViewById(R.id.image_logo_items_app_info_list_home_fragment).performClick();
        assertEquals(3, TestSupport.started(main, UserActivity.class).getIntExtra(UserActivity.USER_ID, -1));
        // Recorded so the test can show that the logged-out tap sent no follow request.
        int follows = requests("/api/Community/Follow");
        followIcon(list, position).performClick();
        TestSupport.started(main, LoginActivity.class);

        // user 2 logs in and pulls the feed; it does not follow user 3 yet
        TestSupport.login(2);
        ListAdapter bound = list.getAdapter();
        TestSupport.pull((SwipeRefreshLayout) main.findViewById(R.id.swipe_home_fragment));
        // A refresh installs a new adapter, so a change of instance marks the reload as bound.
        TestSupport.waitFor(() -> list.getAdapter() != bound);
        assertEquals(follows, requests("/api/Community/Follow"));
        ImageView icon = followIcon(list, position);
        assertTrue(shows(icon, R.drawable.btn_guanzhu));
        HomeScreens.tapForToast(icon, "关注成功");
        assertTrue(shows(icon, R.drawable.btn_yiguanzhu));
        // the row bound again (a scroll or the next page) keeps the state, and its tap unfollows
        icon = followIcon(list, position);
        // A newly built row still shows followed, so the state lives in the adapter's data and not
        // only in the tapped view.
        assertTrue(shows(icon, R.drawable.btn_yiguanzhu));
        HomeScreens.tapForToast(icon, "已取消关注");
        assertTrue(shows(icon, R.drawable.btn_guanzhu));
    }
}
