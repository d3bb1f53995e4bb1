/*
 * Tests the home feed against the test server: its header and diary rows, taps on the banner and
 * ad column, pull-to-refresh, and load-more paging, including offline failures and a repeated
 * bottom reach. Request counts come from the server log by substring, so each check compares the
 * count before an action with the count after it.
 */
package com.ellerix.yunmei.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.activity.WebActivity;
import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.shopping.activity.GoodsActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ellerix.yunmei.home.HomeScreens.feed;
import static com.ellerix.yunmei.home.HomeScreens.requests;
import static com.ellerix.yunmei.home.HomeScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home feed and its banner and ad taps; then the paging rules of load-more. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The footer is the last row, built fresh, so its text reflects the adapter's current loading
     * state.
     */
    private static String footer(ListView list) {
        return ((TextView) row(list, list.getCount() - 1).findViewById(R.id.tv_more_loading_state_loading_more_anim)).getText().toString();
    }

    @Test
    public void feedShowsBannerAdsAndDiariesRefreshesAndLoadsMore() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView list = feed(main);
        // banner, ad column, diary header, the first 20 diaries, the loading footer
        assertEquals(24, list.getAdapter().getCount());
        Banner banner = (Banner) row(list, 0).findViewById(R.id.banner_header_list_home_fragment);
        // The banner's first child is its ViewPager, whose adapter must hold three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        AppHomeInfoBean.DiaryHomeInfo first = (AppHomeInfoBean.DiaryHomeInfo) list.getAdapter().getItem(3);
        List<String> texts = TestSupport.texts(row(list, 3));
        assertTrue(texts.contains(first.user.user_name));
        assertTrue(texts.contains(first.diary_content));
        String tags = ((TextView) row(list, 3).findViewById(R.id.tv_tag_items_app_info_list_diary_info_show_home_fragment)).getText().toString();
        // The tag text must start with "#" and the first comma-separated tag.
        assertTrue(tags.startsWith("#" + first.tag.split(",")[0]));
        assertTrue(texts.contains("" + first.scan_count_sum));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_home_fragment);
        // A substring count, so it includes any log line that merely contains AppHomeInfo.
        int loads = requests("AppHomeInfo");
        ListAdapter bound = list.getAdapter();
        TestSupport.pull(swipe);
        // A refresh replaces the adapter, so waiting for a new instance means the reload has been
        // bound.
        TestSupport.waitFor(() -> list.getAdapter() != bound);
        assertEquals(loads + 1, requests("AppHomeInfo"));
        assertFalse(swipe.isRefreshing());
        // Back to 24 rows: the refresh replaces the list with page one rather than appending to
        // it.
        assertEquals(24, list.getAdapter().getCount());

        HomeScreens.scrollToEnd(list);
        // The first bottom reach loads another page and appends its rows.
        TestSupport.waitFor(() -> footer(list).equals("加载完成"));
        int count = list.getAdapter().getCount();
        assertTrue(count > 24);
        HomeScreens.scrollToEnd(list);
        TestSupport.waitFor(() -> footer(list).equals("没有更多.."));
        // The second bottom reach finds no more, so the count stays the same.
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void bannerAndAdTapsOpenWhatTheyName() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView list = feed(main);
        Banner banner = (Banner) row(list, 0).findViewById(R.id.banner_header_list_home_fragment);
        // the first banner names category 1, the ads goods 4, category 5 and a web page
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, TestSupport.started(main, GoodsActivity.class).getIntExtra("cat_id", 0));
        View column = row(list, 1);
        column.findViewById(R.id.image_view_left_header_column_list_home_fragment).performClick();
        assertEquals(4, TestSupport.started(main, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
        column.findViewById(R.id.image_view_up_image_view_left_header_column_list_home_fragment).performClick();
        assertEquals(5, TestSupport.started(main, GoodsActivity.class).getIntExtra("cat_id", 0));
        column.findViewById(R.id.image_view_down_image_view_left_header_column_list_home_fragment).performClick();
        assertEquals("https://api.app.example/img/guide.png", TestSupport.started(main, WebActivity.class).getStringExtra("URL"));
    }

    @Test
    public void withoutNetworkRefreshAndLoadMoreStopAndLoadMoreWorksAgainAfter() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView list = feed(main);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_home_fragment);
        TestSupport.network(false);
        TestSupport.pull(swipe);
        // There is no wait after the pull, because offline the spinner is expected to stop at
        // once.
        assertFalse(swipe.isRefreshing());
        HomeScreens.scrollToEnd(list);
        // A failed load-more leaves the failure text in the footer.
        assertEquals("加载失败...", footer(list));

        // back online, the next bottom reach loads page 2 (page 3 is empty)
        TestSupport.network(true);
        HomeScreens.scrollToEnd(list);
        // Waits for the footer to leave its in-progress text, then requires the success text
        // rather than failure.
        TestSupport.waitFor(() -> !footer(list).equals("加载更多..."));
        assertEquals("加载完成", footer(list));
        // More than 24 rows shows that page 2 was fetched, so the failed attempt did not move the
        // page on.
        assertTrue(list.getAdapter().getCount() > 24);
    }

    @Test
    public void bottomReachedTwiceWhileLoadingAsksOnceAndRefreshStartsAtPageOne() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView list = feed(main);
        // Counts diary page requests before the two bottom reaches.
        int asked = requests("AppHomeDiaryInfo");
        HomeScreens.scrollToEnd(list);
        // Sends a second idle event while the first load may still be running.
        HomeScreens.restAtEnd(list);
        TestSupport.waitFor(() -> footer(list).equals("加载完成"));
        // Extra settling lets any second request reach the log before it is counted.
        TestSupport.settle(300);
        // Exactly one more request: the repeated bottom reach must ask nothing while a load is
        // under way.
        assertEquals(asked + 1, requests("AppHomeDiaryInfo"));
        int count = list.getAdapter().getCount();

        TestSupport.pull((SwipeRefreshLayout) main.findViewById(R.id.swipe_home_fragment));
        // A return to 24 rows means the refresh kept only page one.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 24);
        HomeScreens.scrollToEnd(list);
        // Reaching the end again restores the count that page 2 gave before, so paging restarted
        // from page one instead of asking for page 3.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
    }
}
