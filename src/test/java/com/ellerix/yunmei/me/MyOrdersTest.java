/*
 * Covers the orders screen: its five tabs, paging by ten, refresh and opening a row's detail, plus
 * the rules that decide each row's buttons and texts. The page helper taps a tab and finds the
 * OrderFragment shown for it; list and rows reach that page's RecyclerView and the adapter's data
 * list. Most cases run against the test server and check requests through its log, while the
 * row-rules case binds hand-built orders straight into the adapters. Logins differ by user: user 1
 * has orders in every tab, while user 3 has no refunds.
 */
package com.ellerix.yunmei.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.PostDiaryActivity;
import com.ellerix.yunmei.community.activity.PostDiraySecondActivity;
import com.ellerix.yunmei.me.activity.MyIndent;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.me.adapter.ListOrderAdapter;
import com.ellerix.yunmei.me.adapter.OrderRefreshRecycleAdapter;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.fragment.OrderFragment;
import com.ellerix.yunmei.shopping.activity.BackOrderActivity;
import com.ellerix.yunmei.shopping.activity.PayGoods;
import com.ellerix.yunmei.shopping.http.GetShoppingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (five tabs, paging, refresh, row to detail) and the order row rules. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private static OrderFragment page(MyIndent indent, int position) throws Exception {
        // The tab views are the children of the indicator's first child, not of the indicator
        // itself.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) indent.findViewById(R.id.moretab_indicator_my_indent)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        TestSupport.settle(50);
        for (Fragment f : indent.getSupportFragmentManager().getFragments()) {
            // The fragment manager can hold other OrderFragments as well, so the visible hint
            // together with the POSITION argument picks out the page of the tapped tab.
            if (f instanceof OrderFragment && f.getUserVisibleHint() && f.getArguments().getInt(OrderFragment.POSITION) == position) {
                return (OrderFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static RecyclerView list(OrderFragment f) {
        return ((SwipeRefreshRecycleView) f.findViewById(R.id.list_view_fragment_order_goods)).getRecycle();
    }

    @SuppressWarnings("unchecked")
    private static List<Order.OrderData> rows(OrderFragment f) {
        // The adapter's list field is read directly, so the polls below see the rows it holds at
        // each check.
        return ((OrderRefreshRecycleAdapter) list(f).getAdapter()).list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersFromMeTab() throws Exception {
        TestSupport.login(1);
        MyIndent indent = (MyIndent) MeScreens.fromMeTab(R.id.items_me_order);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) indent.findViewById(R.id.moretab_indicator_my_indent)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertEquals("已退款", ((TextView) tabs.getChildAt(4)).getText().toString());
        final OrderFragment all = page(indent, 0);
        // The first page is exactly ten rows, the page size the load-more and retry requests use.
        TestSupport.waitFor(() -> rows(all).size() == 10);
        int first = rows(all).get(0).order_id;
        // Position 10 is the first place past the loaded rows, and scrolling there triggers the
        // next page.
        list(all).scrollToPosition(10);
        TestSupport.waitFor(() -> rows(all).size() > 10);
        Set<Integer> ids = new HashSet<>();
        for (Order.OrderData o : rows(all)) ids.add(o.order_id);
        // Equal counts mean no order was appended twice, for example 20 rows carrying 20 distinct
        // ids.
        assertEquals(rows(all).size(), ids.size());
        // The first id staying put shows the second page was appended, not put in front or used to
        // replace the list.
        assertEquals(first, rows(all).get(0).order_id);

        all.onRefresh();
        // The pattern accepts page 1 with a page size of 20 to 90 in steps of ten, so the refresh
        // asks for more than one page's worth in a single request.
        TestSupport.waitFor(() -> MeScreens.logged("OrderAllGetPage \\{token=tk1-6f2a9c, page_index=1, page_size=[2-9]0}"));

        list(all).scrollToPosition(0);
        TestSupport.settle(50);
        list(all).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(indent).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getIntExtra("ORDER_ID", -1));
        // The detail screen gets user 1's token with the order id, so it can load the order
        // without reading the login again.
        assertEquals("tk1-6f2a9c", detail.getStringExtra("TOKEN"));
    }

    /** Each tab lists only its orders, each row drawn for its state; an empty tab says so. */
    @Test
    public void eachTabShowsItsOrders() throws Exception {
        TestSupport.login(1);
        MyIndent indent = (MyIndent) MeScreens.fromMeTab(R.id.items_me_order);
        for (int tab = 1; tab <= 4; tab++) {
            final OrderFragment f = page(indent, tab);
            TestSupport.waitFor(() -> rows(f).size() > 0 && list(f).getChildCount() > 0);
            for (int i = 0; i < list(f).getChildCount(); i++) {
                View row = list(f).getChildAt(i);
                // Children without the pre-pay time view, such as a load-more footer, are skipped.
                if (row.findViewById(R.id.tv_pre_pay_time_me_order) == null) continue;
                String time = text(row, R.id.tv_pre_pay_time_me_order), button = text(row, R.id.button_pre_layout_me_order);
                boolean payable = row.findViewById(R.id.layout_pre_me_order).getVisibility() == View.VISIBLE;
                boolean diary = row.findViewById(R.id.button_has_use_layout_me_order).getVisibility() == View.VISIBLE;
                if (tab == 1) {
                    // On the unpaid tab a row is either still payable, showing a countdown and the
                    // pay button, or expired; the time text is passed as the failure message.
                    assertTrue(time, payable && (time.startsWith("剩余付款时间") && button.equals("付款") || time.equals("订单已过期！")));
                } else if (tab == 2) {
                    assertTrue(payable && time.equals("长期有效") && button.equals("申请退款"));
                } else {
                    // Tabs 3 and 4 hide the pay layout; only tab 3 (consumed) shows the diary
                    // button, and tab 4 (refunded) must not.
                    assertTrue(!payable && diary == (tab == 3));
                    assertEquals(tab == 3 ? "已消费" : "已退款", text(row, R.id.tv_has_pre_layout_value_me_order));
                }
            }
        }
        // User 3 has no refunded orders, which lets the empty-state text and image be checked.
        TestSupport.login(3);
        indent = (MyIndent) MeScreens.fromMeTab(R.id.items_me_order);
        final OrderFragment refunds = page(indent, 4);
        final View root = refunds.getView();
        TestSupport.waitFor(() -> "您还没有相关订单哦".equals(text(root, R.id.tv_me_order_show_progress_is_success)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_order_image_me_order_goods).getVisibility());
    }

    /** The row's buttons by order and pay status: pay, refund, write a diary; an expired order is cancelled. */
    @Test
    public void rowButtonsFollowOrderAndPayStatus() throws Exception {
        TestSupport.awaitServer();
        TestSupport.login(1);
        // A real order is created on the server first, so that the cancel sent for the expired row
        // can succeed.
        int fresh = GetShoppingData.putOrder(TestSupport.TOKENS[1], 1, 1).Data.order_id;
        // The end time is 3 hours and 1 minute ahead, 10,860,000 ms; the extra minute keeps the
        // remaining time at or above 3 hours when the row is bound, giving the text asserted
        // below.
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3 * 3600000L + 60000));
        // Six rows, one per case: unpaid and expired, unpaid and still open, paid, consumed
        // without a diary, consumed with a diary, and refunded.
        String json = "{status:true,Data:["
                + "{order_id:" + fresh + ",order_status:1,pay_status:0,end_time:'2017-01-01 00:00:00'},"
                + "{order_id:25,order_status:1,pay_status:0,end_time:'" + later + "',goods_name:'g',goods_number:2,order_amount:560.0},"
                + "{order_id:9,order_status:1,pay_status:1,order_sn:'YM00000009',order_amount:300.0},"
                + "{order_id:4,order_status:3,pay_status:1,is_diary:false,order_status_msg:'已消费'},"
                + "{order_id:1,order_status:3,pay_status:1,is_diary:true,order_status_msg:'已消费'},"
                + "{order_id:23,order_status:4,pay_status:2,order_status_msg:'已退款'}]}";
        MyIndent host = Robolectric.buildActivity(MyIndent.class).setup().get();
        OrderRefreshRecycleAdapter adapter = new OrderRefreshRecycleAdapter(host, null);
        adapter.setList(new Gson().fromJson(json, Order.class).Data);
        // One holder is bound to every position in turn, so each bind must reset the visibility
        // that the previous bind set.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        View row = holder.itemView;
        Button pay = (Button) row.findViewById(R.id.button_pre_layout_me_order);
        Button diary = (Button) row.findViewById(R.id.button_has_use_layout_me_order);

        adapter.onBindViewHolder(holder, 0);
        assertEquals("订单已过期！", text(row, R.id.tv_pre_pay_time_me_order));
        assertEquals(View.GONE, pay.getVisibility());
        // Binding an expired unpaid order also sends a cancel for it; the log shows the server
        // accepted it.
        TestSupport.waitFor(() -> MeScreens.logged("CancelOrder \\{token=tk1-6f2a9c, order_id=" + fresh + "} -> \\{\"status\":true"));

        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("剩余付款时间3小时", text(row, R.id.tv_pre_pay_time_me_order));
        pay.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayGoods.class.getName(), intent.getComponent().getClassName());
        assertEquals(25, intent.getIntExtra("order_id", -1));
        assertEquals(2, intent.getIntExtra("goods_number", -1));
        // The amount is passed as a string, so 560.0 arrives as "560.0".
        assertEquals("560.0", intent.getStringExtra("order_amount"));

        adapter.onBindViewHolder(holder, 2);
        assertEquals("长期有效", text(row, R.id.tv_pre_pay_time_me_order));
        pay.performClick();
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BackOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra(BackOrderActivity.ORDER_ID, -1));
        assertEquals("YM00000009", intent.getStringExtra("ORDDER_SN"));
        assertEquals(300.0, intent.getDoubleExtra("AMOUNT", 0), 0);

        // An order without a diary goes to the first posting screen, and one that has a diary goes
        // to the second.
        Class<?>[] diaryScreens = {PostDiaryActivity.class, PostDiraySecondActivity.class};
        for (int i = 0; i < 2; i++) {
            adapter.onBindViewHolder(holder, 3 + i);
            assertEquals(View.GONE, row.findViewById(R.id.layout_pre_me_order).getVisibility());
            diary.performClick();
            // The diary screen starts after an asynchronous step; peek leaves the intent in place
            // for getNextStartedActivity to read.
            TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            intent = shadowOf(host).getNextStartedActivity();
            assertEquals(diaryScreens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 0 ? 4 : 1, intent.getIntExtra("order_id", -1));
        }

        adapter.onBindViewHolder(holder, 5);
        assertEquals(View.GONE, diary.getVisibility());
        assertEquals("已退款", text(row, R.id.tv_has_pre_layout_value_me_order));

        // the list adapter's row, reused from the expired order for the payable one, shows its button again
        ListOrderAdapter listAdapter = new ListOrderAdapter(host, new ArrayList<>(adapter.list), TestSupport.TOKENS[1]);
        // Row 0 is the expired order, so the button starts out hidden on this view before the same
        // view is reused for row 1.
        View reused = listAdapter.getView(0, null, new FrameLayout(host));
        assertEquals(View.GONE, reused.findViewById(R.id.button_pre_layout_me_order).getVisibility());
        listAdapter.getView(1, reused, null);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.button_pre_layout_me_order).getVisibility());
    }

    /** A load-more the server refuses (a token it no longer knows) is asked again for the same page. */
    @Test
    public void failedLoadMoreRetriesTheSamePage() throws Exception {
        TestSupport.login(1);
        MyIndent indent = (MyIndent) MeScreens.fromMeTab(R.id.items_me_order);
        final OrderFragment all = page(indent, 0);
        TestSupport.waitFor(() -> rows(all).size() == 10);
        // The fragment keeps its token in a private field, so reflection swaps in one the server
        // refuses for the next page only.
        Field token = OrderFragment.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(all, "expired");
        list(all).scrollToPosition(10);
        // The footer at position 10 turns into a retry row once the load-more is refused.
        TestSupport.waitFor(() -> list(all).findViewHolderForAdapterPosition(10) != null
                && "加载失败，点击重试".equals(((TextView) list(all).findViewHolderForAdapterPosition(10).itemView).getText().toString()));
        token.set(all, TestSupport.TOKENS[1]);
        list(all).findViewHolderForAdapterPosition(10).itemView.performClick();
        TestSupport.waitFor(() -> rows(all).size() > 10);
        // Both requests ask for page 2, in that order, so the refused load did not move the page
        // counter, and the retry with the valid token succeeded.
        assertTrue(MeScreens.logged("OrderAllGetPage \\{token=expired, page_index=2, page_size=10}.*OrderAllGetPage \\{token=tk1-6f2a9c, page_index=2, page_size=10} -> \\{\"status\":true"));
    }
}
