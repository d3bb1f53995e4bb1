/*
 * Walks community screens against the test server. The first test goes from the community tab to
 * the circle list and into one circle, where every question carries the circle's tag. A pull
 * refresh there swaps the question adapter, and the write button leads to login until a user is
 * logged in. The second test opens user 3's page, and its page helper clicks a tab and returns the
 * visible fragment of the wanted class. It then checks profile fields, diary paging with load more
 * and refresh, and the questions list. Screens and TestSupport supply navigation, waiting and
 * login.
 */
package com.ellerix.yunmei.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.HotDetailActivity;
import com.ellerix.yunmei.community.activity.HotListActivity;
import com.ellerix.yunmei.community.activity.PostQuestionActivity;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.fragment.ConsultFragment;
import com.ellerix.yunmei.community.fragment.LatestFragment;
import com.ellerix.yunmei.community.fragment.UserInfoFragment;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.shizhefei.fragment.LazyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The circles (list and one circle), a user's profile, diaries and questions pages. */
@RunWith(RobolectricTestRunner.class)
public class CirclesAndUserPagesTest {

    /**
     * Reads a TextView's text by id. An id that isn't a TextView throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void circleListOpensACircleWithItsQuestions() throws Exception {
        MainActivity main = Screens.communityTab();
        main.findViewById(R.id.tv_onclick_more_community_fragment).performClick();
        HotListActivity circles = TestSupport.start(Screens.next(main));
        ListView list = (ListView) circles.findViewById(R.id.list_view_hot_list_activity);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Row 1 is bound straight through the adapter's getView, so its texts can be read without
        // a laid-out list.
        assertTrue(TestSupport.texts(list.getAdapter().getView(1, null, list)).contains("隆鼻"));
        // Position 1 and id 1 mimic a tap on the row just checked to show 隆鼻.
        list.performItemClick(null, 1, 1);
        HotDetailActivity circle = TestSupport.start(Screens.next(circles));
        assertEquals("隆鼻", text(circle, R.id.tv_name_items_hot_detail_adapter_detail_activity));
        ListView asks = (ListView) circle.findViewById(R.id.list_hot_detail_activity);
        TestSupport.waitFor(() -> asks.getAdapter() != null);
        // The list has header views, so its adapter is a HeaderViewListAdapter. Only the wrapped
        // adapter holds the AskListData rows.
        ListAdapter rows = ((HeaderViewListAdapter) asks.getAdapter()).getWrappedAdapter();
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            // ask_tag is a comma-separated list, and each question must carry the circle's tag
            // among its parts.
            assertTrue(Arrays.asList(((AskListBean.AskListData) rows.getItem(i)).ask_tag.split(",")).contains("隆鼻"));
        }
        TestSupport.pull((SwipeRefreshLayout) circle.findViewById(R.id.swipe_hot_detail_activity));
        // The comparison is by reference, so the wait ends only when the refresh installs a new
        // wrapped adapter instance.
        TestSupport.waitFor(() -> ((HeaderViewListAdapter) asks.getAdapter()).getWrappedAdapter() != rows);

        circle.findViewById(R.id.linear_write_hot_detail_activity).performClick();
        // While logged out, the write button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screens.next(circle).getComponent().getClassName());
        // After logging in as user 1, the same click goes to PostQuestionActivity instead.
        TestSupport.login(1);
        circle.findViewById(R.id.linear_write_hot_detail_activity).performClick();
        assertEquals(PostQuestionActivity.class.getName(), Screens.next(circle).getComponent().getClassName());
    }

    /**
     * Clicks the given child of the indicator's tab strip and lets the looper settle. It then
     * returns the attached fragment that both has the wanted class and has its user-visible hint
     * set. The hint check matters because a pager can keep neighbouring pages attached. If nothing
     * matches, it fails with AssertionError.
     */
    private static LazyFragment page(UserActivity home, int tab, Class<?> kind) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_user_activity)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        TestSupport.settle(50);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getUserVisibleHint()) return (LazyFragment) f;
        }
        throw new AssertionError("no page " + kind);
    }

    /** User 3 (24 diary entries, 4 questions): profile page, diaries 20 a page with load more and refresh, questions. */
    @Test
    public void userPagesShowProfileDiariesAndQuestions() throws Exception {
        TestSupport.awaitServer();
        // The intent targets UserActivity by class name inside the app package, and setIntentData
        // puts user id 3 into it.
        Intent intent = new Intent().setClassName("com.ellerix.yunmei", UserActivity.class.getName());
        UserActivity.setIntentData(intent, 3);
        UserActivity home = TestSupport.start(intent);
        // Waits until the indicator exists and its tab strip holds all three tabs, which page()
        // indexes into.
        TestSupport.waitFor(() -> home.findViewById(R.id.indicator_user_activity) != null
                && ((ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_user_activity)).getChildAt(0)).getChildCount() == 3);
        LazyFragment info = page(home, 0, UserInfoFragment.class);
        assertEquals("北京", ((TextView) info.findViewById(R.id.tv_user_city_user_info_fragment)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_user_sex_user_info_fragment)).getText().toString());

        SwipeRefreshRecycleView diaries = (SwipeRefreshRecycleView) page(home, 1, LatestFragment.class)
                .findViewById(R.id.list_view_fragment_community_fragment);
        RecyclerView.Adapter rows = diaries.getRecycle().getAdapter();
        // 21 rows means the first page of 20 entries plus one more adapter row. After load more,
        // 25 means all 24 entries plus that row.
        TestSupport.waitFor(() -> rows.getItemCount() == 21);
        // Scrolling to position 20, the extra last row, triggers loading the next page.
        diaries.getRecycle().scrollToPosition(20);
        TestSupport.waitFor(() -> rows.getItemCount() == 25);
        // Scrolling to the end again after all 24 entries have arrived must add nothing, so the
        // count stays 25.
        diaries.getRecycle().scrollToPosition(24);
        TestSupport.settle(200);
        assertEquals(25, rows.getItemCount());
        // A pull refresh drops back to the first page, which is 21 rows again.
        TestSupport.pull(diaries);
        TestSupport.waitFor(() -> rows.getItemCount() == 21);

        SwipeRefreshRecycleView asks = (SwipeRefreshRecycleView) page(home, 2, ConsultFragment.class)
                .findViewById(R.id.list_view_fragment_community_fragment);
        // 5 rows means user 3's 4 questions plus the extra row.
        TestSupport.waitFor(() -> asks.getRecycle().getAdapter().getItemCount() == 5);
    }
}
