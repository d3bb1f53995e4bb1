/*
 * Tests the community tab inside MainActivity and its parts. The first test covers the hot circle
 * strip and the ask, diary and science lists, with the screen each row opens. Others cover paged
 * loading per tab until "没有更多..", and a pull refresh that overlaps a tab switch. They also cover
 * the delayed write-menu popup across stop and restart, CommunityScrollView's drag and bottom
 * callback, and CommunityAdapter's insert position. The last test deletes two own comments
 * quickly. The helpers unwrap the list's header adapter and read the class of the next started
 * activity; Screens and TestSupport drive navigation, waiting and the server.
 */
package com.ellerix.yunmei.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.activity.WebActivity;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.HotDetailActivity;
import com.ellerix.yunmei.community.activity.HotListActivity;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.community.adapter.AskListAdapter;
import com.ellerix.yunmei.community.adapter.CommunityAdapter;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;
import com.ellerix.yunmei.community.adapter.DiaryListAdapter;
import com.ellerix.yunmei.community.adapter.ScienceListAdapter;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.domain.ScienceListBean;
import com.ellerix.yunmei.community.view.CommunityScrollView;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab (hot circles, ask / diary / science tabs, refresh, load more, row taps). */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    /**
     * The community list carries header views, so the rows adapter sits inside a
     * HeaderViewListAdapter. The cast fails if the list has no such wrapper.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String opened(MainActivity main) {
        return Screens.next(main).getComponent().getClassName();
    }

    @Test
    public void tabShowsCirclesAndListsAndRowsOpenTheirPages() throws Exception {
        MainActivity main = Screens.communityTab();
        ListView list = (ListView) main.findViewById(R.id.lv_community_fragment);
        TestSupport.settle(100);
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.recycle_hot_organization_community_fragment);
        assertTrue(TestSupport.texts(hot).contains("双眼皮"));
        // Tapping the first hot circle opens HotDetailActivity with the circle's name in the TAG
        // extra.
        Screens.tap(hot, hot.getChildAt(0));
        Intent circle = Screens.next(main);
        assertEquals(HotDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("双眼皮", circle.getStringExtra(HotDetailActivity.TAG));
        main.findViewById(R.id.tv_onclick_more_community_fragment).performClick();
        assertEquals(HotListActivity.class.getName(), opened(main));

        // The first tab shows asks, so the wrapped adapter is an AskListAdapter.
        AskListAdapter asks = (AskListAdapter) rows(list);
        AskListBean.AskListData ask = (AskListBean.AskListData) asks.getItem(0);
        View row = asks.getView(0, null, list);
        assertTrue(TestSupport.texts(row).contains(ask.ask_title));
        // The row's image opens the ask's detail with its ask_id, and the user logo below opens
        // UserActivity with its user_id.
        row.findViewById(R.id.image_view_three_image_swipe_recycler_fragment_community).performClick();
        Intent detail = Screens.next(main);
        assertEquals(ConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ask.ask_id, detail.getIntExtra(ConsultDetailActivity.ASK_ID, -1));
        row.findViewById(R.id.image_view_user_logo_swipe_fragment_commnunity).performClick();
        assertEquals(ask.user_id, Screens.next(main).getIntExtra(UserActivity.USER_ID, -1));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fixed_indicator_view_community_fragment);
        // Indicator child 1 is the diary tab, and clicking it switches the wrapped adapter to
        // DiaryListAdapter.
        tabs.getChildAt(1).performClick();
        DiaryListAdapter diaries = (DiaryListAdapter) rows(list);
        DiaryDetailBean.DiaryDetailData diary = (DiaryDetailBean.DiaryDetailData) diaries.getItem(0);
        row = diaries.getView(0, null, list);
        // The row shows the tag, then 第, after_days and 天. For example, tag 双眼皮 with after_days 5
        // reads 双眼皮第5天.
        assertTrue(TestSupport.texts(row).contains(diary.tag + "第" + diary.after_days + "天"));
        // the three counters: views, praises, comments
        ViewGroup counters = (ViewGroup) row.findViewById(R.id.linear_below_swipe_recycler_fragment_community);
        // Children 2 and 4 of the counter row hold the praise and comment counts, each shown after
        // two spaces, so a count of 12 reads "  12".
        assertEquals("  " + diary.praise_count, ((TextView) counters.getChildAt(2)).getText().toString());
        assertEquals("  " + diary.comment_count, ((TextView) counters.getChildAt(4)).getText().toString());
        row.findViewById(R.id.image_view_three_image_swipe_recycler_fragment_community).performClick();
        assertEquals(diary.ddtl_id, Screens.next(main).getIntExtra(DiaryDetailActivity.DDTL_ID, -1));
        // Item 3 of the diary list is an ad, and its ad image opens WebActivity with ad_url as the
        // "URL" extra.
        DiaryDetailBean.DiaryDetailData ad = (DiaryDetailBean.DiaryDetailData) diaries.getItem(3);
        assertTrue(ad.is_ad);
        diaries.getView(3, null, list).findViewById(R.id.image_view_is_ad_community_fragment).performClick();
        Intent web = Screens.next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ad.ad_url, web.getStringExtra("URL"));

        tabs.getChildAt(2).performClick();
        ScienceListAdapter sciences = (ScienceListAdapter) rows(list);
        ScienceListBean.ScienceListData science = (ScienceListBean.ScienceListData) sciences.getItem(0);
        // A science row's image opens ScienceDetailActivity with the article's s_id.
        sciences.getView(0, null, list).findViewById(R.id.image_view_ad_swipe_recycler_fragment_community).performClick();
        Intent article = Screens.next(main);
        assertEquals(ScienceDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(science.s_id, article.getIntExtra(ScienceDetailActivity.S_ID, -1));
    }

    /** Load more asks for the tab shown (also when picked on the pinned indicator), up to the end; a pull starts again at page 1. */
    @Test
    public void loadMoreFollowsTheTabAndStopsAtTheEnd() throws Exception {
        MainActivity main = Screens.communityTab();
        ListView list = (ListView) main.findViewById(R.id.lv_community_fragment);
        ((ViewGroup) main.findViewById(R.id.fixed_indicator_view_community_fragment)).getChildAt(2).performClick();
        int science = rows(list).getCount();
        // Scrolling to the end starts load more. The science list has no further page, so the
        // footer reads 没有更多.. and the count is unchanged.
        Screens.scrollToEnd(list);
        // the list's own footer (the home tab has one with the same ids)
        TextView state = (TextView) list.findViewById(R.id.tv_more_loading_state_loading_more_anim);
        TestSupport.waitFor(() -> state.getText().toString().equals("没有更多.."));
        assertEquals(science, rows(list).getCount());

        // Once the list is scrolled down, the pinned indicator is visible. Picking its first tab
        // must switch the list to asks with a fresh first page of 10.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_layout_community_fragment).getVisibility());
        ((ViewGroup) main.findViewById(R.id.fixed_hide_indicator_community_fragment)).getChildAt(0).performClick();
        assertTrue(rows(list) instanceof AskListAdapter);
        assertEquals(10, rows(list).getCount());
        Screens.scrollToEnd(list);
        // 加载完成 means a page was added. A second scroll to the end then finds no more rows and
        // leaves the count at all.
        TestSupport.waitFor(() -> state.getText().toString().equals("加载完成"));
        int all = rows(list).getCount();
        assertTrue(all > 10);
        Screens.scrollToEnd(list);
        TestSupport.waitFor(() -> state.getText().toString().equals("没有更多.."));
        assertEquals(all, rows(list).getCount());

        list.setSelection(0); // a pull starts at the top, where the header indicator shows again
        // At the top, the pinned indicator hides again.
        TestSupport.waitFor(() -> main.findViewById(R.id.linear_layout_community_fragment).getVisibility() == View.GONE);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_community_fragment);
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // The refresh resets to the first page of 10, and the next load more brings the count back
        // to all, so paging restarted from page 1.
        assertEquals(10, rows(list).getCount());
        Screens.scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list).getCount() == all);
    }

    /** A tab picked while a pull loads: once the data is in, each tab shows its own list again. */
    @Test
    public void refreshWhileSwitchingTabsKeepsListAndTabsInStep() throws Exception {
        MainActivity main = Screens.communityTab();
        ListView list = (ListView) main.findViewById(R.id.lv_community_fragment);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fixed_indicator_view_community_fragment);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_community_fragment);
        TestSupport.pull(swipe);
        // This switches to diaries while the ask refresh is still running.
        tabs.getChildAt(1).performClick(); // the diaries are not in yet
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // Once the refresh ends, the list shows the tab picked last, not the tab the refresh
        // started on.
        assertTrue(rows(list) instanceof DiaryListAdapter);
        tabs.getChildAt(0).performClick();
        assertTrue(rows(list) instanceof AskListAdapter);
        // Switching back shows asks with the refreshed first page of 10.
        assertEquals(10, rows(list).getCount());
    }

    /** The write menu (the fragment's popup) is built 500 ms after the tab starts: not when the screen stopped before then, again once it starts. */
    @Test
    public void writeMenuIsNotBuiltAfterTheScreenStops() throws Exception {
        // each drawn frame moves the clock on (15 ms by default); short frames keep it below the 500 ms
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // setup() creates, starts and resumes the activity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((android.widget.RadioButton) c.get().findViewById(R.id.rb_community_main_activity)).performClick();
        // Runs the due main-looper tasks so the fragment is attached. The 500 ms build is not due
        // yet at this point.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment community = null;
        // Picks the CommunityFragment among the attached fragments. If none is found, community
        // stays null and pop fails.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof CommunityFragment) community = f;
        // The screen stops before 500 ms have passed. Then 600 ms of idle time lets the delayed
        // task come due, and mPop must still be null.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(pop(community));
        // restart().resume() starts the fragment again, and 600 ms later mPop must be set.
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(pop(community));

        // Community2Fragment, hosted in a plain FragmentActivity, must follow the same rule.
        Community2Fragment other = new Community2Fragment();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its start has run before pause and
        // stop.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(pop(other));
    }

    /**
     * getDeclaredField searches only the runtime class, so mPop must be declared in that exact
     * class and not in a superclass. setAccessible allows reading it even when it is private.
     */
    private static Object pop(Fragment f) throws Exception {
        Field field = f.getClass().getDeclaredField("mPop");
        field.setAccessible(true);
        return field.get(f);
    }

    /** A drag moves the scroll view's content; reaching the bottom tells the bottom listener. */
    @Test
    public void scrollViewScrollsOnDragAndReportsTheBottom() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityScrollView sv = new CommunityScrollView(a);
        View content = new View(a);
        // Content 5000 px tall in an 800 px viewport gives a maximum scroll of 5000 - 800 = 4200.
        content.setMinimumHeight(5000);
        sv.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 5000));
        sv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sv.layout(0, 0, 480, 800);
        boolean[] bottom = {false};
        sv.setTop(true);
        sv.setOnScrollTOBottomListener(atEdge -> bottom[0] = atEdge);
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the bottom edge at y 790 and moves to y -5000, a 5790 px
        // upward drag. That is more than the 4200 px range, so the scroll stops at 4200 and the
        // bottom listener receives true.
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 790, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, -5000, 0));
        assertEquals(5000 - 800, sv.getScrollY());
        assertTrue(bottom[0]);
    }

    /** A further page of asks is inserted where the rows end, ahead of the footer row. */
    @Test
    public void communityAdapterInsertsAPageAfterTheRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityAdapter adapter = new CommunityAdapter(a);
        // Gson turns ten empty objects into the first page of ten asks.
        adapter.setAskList(new Gson().fromJson("{\"status\":true,\"Data\":[{},{},{},{},{},{},{},{},{},{}]}", AskListBean.class).Data);
        int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Adding five more should report an insert starting at 10, right after the existing rows,
        // with a count of 5. The total of 16 is those 15 asks plus the footer row.
        adapter.addAskList(new Gson().fromJson("{\"status\":true,\"Data\":[{},{},{},{},{}]}", AskListBean.class).Data);
        assertEquals(10, inserted[0]);
        assertEquals(5, inserted[1]);
        assertEquals(16, adapter.getItemCount());
    }

    /** Two own comments deleted quickly, the earlier first, the second from its row as shown: exactly those two go. */
    @Test
    public void twoQuickDeletesRemoveTheirOwnComments() throws Exception {
        TestSupport.login(2);
        ConsultDetailActivity page = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 2);
        // Adds three own comments, which become the last three rows in this order.
        for (String text : new String[]{"第一条", "第二条", "第三条"}) Screens.addComment(page, text);
        ConsultDetailAdapter rows = Screens.comments(page);
        int n = rows.getCount();
        // Both views are bound before any delete, so second keeps the position it had, n - 2, even
        // after the first comment is gone.
        View first = rows.getView(n - 3, null, Screens.list(page)), second = rows.getView(n - 2, null, Screens.list(page));
        first.findViewById(R.id.tv_delete_comment_community_adapter).performClick();
        TestSupport.waitFor(() -> Screens.comments(page).getCount() == n - 1);
        second.findViewById(R.id.tv_delete_comment_community_adapter).performClick(); // the row is not bound again yet
        // Exactly one more comment must go.
        TestSupport.waitFor(() -> Screens.comments(page).getCount() == n - 2);
        // The extra settle time lets any late update land before the remaining texts are read.
        TestSupport.settle(200);
        List<String> left = new ArrayList<>();
        for (int i = 0; i < Screens.comments(page).getCount(); i++) left.add(Screens.comments(page).getItem(i).comment);
        assertTrue(left.contains("第三条"));
        // After the first delete, position n - 2 holds 第三条. The assertions require the comment
        // shown in the clicked row, 第二条, to be the one removed.
        assertFalse(left.contains("第一条") || left.contains("第二条"));
    }
}
