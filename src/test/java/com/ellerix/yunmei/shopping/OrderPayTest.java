/*
 * Robolectric tests of the shop's order screens: booking goods from the detail screen through
 * ConfirmOrder, paying in PayGoods, and asking for a refund in BackOrderActivity. Each test logs
 * in through TestSupport, drives the screens with clicks, and checks the intents they start, the
 * toasts they show and the requests recorded in the server log read by ShopScreens.log. The
 * helpers myOrders and orderButton reach an order list from the launcher's me tab, so the pay and
 * refund tests begin on the order rows that the server returns. PayTask.paidForTests is a static
 * switch, so the pay test sets it back in a finally block.
 */
package com.ellerix.yunmei.shopping;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.activity.MyIndent;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.me.adapter.OrderRefreshRecycleAdapter;
import com.ellerix.yunmei.me.fragment.OrderFragment;
import com.ellerix.yunmei.shopping.activity.BackOrderActivity;
import com.ellerix.yunmei.shopping.activity.ConfirmOrder;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.activity.PayGoods;
import com.ellerix.yunmei.shopping.adapter.BackOrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a goods, pay an order, apply for a refund; quantity and total, pay result codes, the reason check. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Casts the view found by id to TextView, so an id that is missing or not a TextView fails the
     * test with an exception rather than a wrong value.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger's tap: down and up on the view, then the click that the view posts. */
    private static void tap(View v) {
        // Down and up share one time and the point (1,1), which forms a short tap, so the view's
        // own touch handling posts the click. This path, unlike performClick, lets two quick taps
        // reach any guard against repeated submits.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click is posted to the main looper, so it only runs once the looper is idled here,
        // before the next tap begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of that tab of my orders, opened from the me tab, once it shows rows. */
    private static RecyclerView myOrders(int tab) throws Exception {
        MainActivity main = ShopScreens.tab(R.id.rb_me_main_activity);
        main.findViewById(R.id.items_me_order).performClick();
        MyIndent indent = TestSupport.start(TestSupport.started(main, MyIndent.class));
        // The indicator's first child holds one view per tab, so the child at index tab is that
        // tab's button.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) indent.findViewById(R.id.moretab_indicator_my_indent)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        TestSupport.settle(50);
        // The fragment manager can hold several OrderFragments at once, so the loop keeps only the
        // one that is visible and whose POSITION argument equals the tab.
        for (Fragment f : indent.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getUserVisibleHint() && f.getArguments().getInt(OrderFragment.POSITION) == tab) {
                RecyclerView list = ((SwipeRefreshRecycleView) ((OrderFragment) f).findViewById(R.id.list_view_fragment_order_goods)).getRecycle();
                // Returns only after the list has rows, which means the orders have loaded.
                TestSupport.waitFor(() -> list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Taps the first row button (pay or refund) shown in that tab of my orders; returns what it starts. */
    private static Intent orderButton(int tab, Class<?> screen) throws Exception {
        RecyclerView list = myOrders(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.button_pre_layout_me_order);
            // isShown is false when the button or any of its ancestors is hidden, so rows without
            // a usable button are skipped and the first visible one wins.
            if (button != null && button.isShown()) {
                button.performClick();
                // The list's context is the MyIndent activity hosting the fragment, and the
                // click's intent is read from that activity.
                return TestSupport.started((android.app.Activity) list.getContext(), screen);
            }
        }
        throw new AssertionError("no button in tab " + tab);
    }

    @Test
    public void bookFromDetailMakesUnpaidOrderInMyOrders() throws Exception {
        TestSupport.login(2);
        NewGoodsDetailActivity detail = GoodsDetailTest.detail(5);
        detail.findViewById(R.id.tv_enter_shop_goods_detail).performClick();
        Intent intent = TestSupport.started(detail, ConfirmOrder.class);
        assertEquals(5, intent.getIntExtra("goods_id", 0));
        assertEquals("tk2-3b7d1e", intent.getStringExtra("token"));
        ConfirmOrder c = TestSupport.start(intent);
        View v = c.getWindow().getDecorView();
        // The goods name arrives from the server, so the test waits for it before reading the
        // other fields.
        TestSupport.waitFor(() -> "光子嫩肤祛斑".equals(text(v, R.id.tv_goods_name_confirm_order)));
        assertEquals("13800000002", text(v, R.id.tv_user_phone_confirm_order));
        assertEquals("￥680.0", text(v, R.id.tv_goods_price_goods_confirm_order));
        // With a quantity of 1, the total equals the unit price of 680.0.
        assertEquals("￥680.0元", text(v, R.id.tv_totle_price_goods_confirm_order));

        // At a quantity of 1, minus is refused with a toast and the number stays 1.
        c.findViewById(R.id.bt_minus).performClick();
        assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(v, R.id.ed_number));
        c.findViewById(R.id.bt_add).performClick();
        c.findViewById(R.id.bt_add).performClick();
        assertEquals("3", text(v, R.id.ed_number));
        // Two adds take the quantity from 1 to 3, and the total becomes 3 × 680.0 = 2040.0. The
        // footer at 114 shows the same amount.
        assertEquals("￥2040.0元", text(v, R.id.tv_totle_price_goods_confirm_order));
        assertEquals("￥2040.0元", text(v, R.id.tv_yuyue_price_footer_goods_detail));

        // Splitting the log on the request marker gives one more piece than there are ConfirmOrder
        // requests, so comparing the count before and after measures the new requests.
        int orders = ShopScreens.log().split("/api/Shopping/ConfirmOrder ").length;
        tap(c.findViewById(R.id.tv_enter_shop_goods_detail));
        // A second tap follows at once; the count checked at 122 must rise by exactly one, so the
        // double tap sends only one order.
        tap(c.findViewById(R.id.tv_enter_shop_goods_detail));
        ShopScreens.toast("已生成订单！");
        Intent pay = TestSupport.started(c, PayGoods.class);
        // Waits long enough for a second request to reach the log if one were sent.
        TestSupport.settle(300);
        assertEquals(orders + 1, ShopScreens.log().split("/api/Shopping/ConfirmOrder ").length);
        assertEquals(3, pay.getIntExtra("goods_number", -1));
        assertEquals("2040.0", pay.getStringExtra("order_amount"));
        PayGoods p = TestSupport.start(pay);
        assertEquals("光子嫩肤祛斑", text(p.getWindow().getDecorView(), R.id.tv_goods_name_pay_goods));
        assertEquals("￥2040.0元", text(p.getWindow().getDecorView(), R.id.tv_goods_total_prince_pay_goods));

        RecyclerView unpaid = myOrders(1);
        // The unpaid tab (index 1) lists the new order first, with the same order_id that was
        // passed to PayGoods.
        assertEquals(pay.getIntExtra("order_id", -1), ((OrderRefreshRecycleAdapter) unpaid.getAdapter()).list.get(0).order_id);
    }

    @Test
    public void payFromMyOrdersFailsUnpaidAndOpensDetailWhenPaid() throws Exception {
        TestSupport.login(1);
        // Tab 1 is the unpaid tab, and the button of its first row opens PayGoods for that order.
        Intent intent = orderButton(1, PayGoods.class);
        int id = intent.getIntExtra("order_id", -1);
        PayGoods p = TestSupport.start(intent);
        p.findViewById(R.id.button_pay_pay_goods).performClick();
        ShopScreens.toast("支付失败");
        String log = ShopScreens.log();
        // lastIndexOf takes the newest BuildAliPay request, so an older entry for another order
        // cannot satisfy the check.
        String built = log.substring(log.lastIndexOf("/api/Pay/BuildAliPay "));
        // Paying fails while paidForTests is false, yet the pay request must still carry this
        // order's id and receive a status true answer.
        assertTrue(built, built.startsWith("/api/Pay/BuildAliPay {") && built.contains("order_id=" + id) && built.contains("-> {\"status\":true"));
        PayTask.paidForTests = true;
        try {
            p.findViewById(R.id.button_pay_pay_goods).performClick();
            ShopScreens.toast("支付成功");
        } finally {
            PayTask.paidForTests = false;
        }
        // On success, PayGoods opens the order's detail with the same id and the logged-in user's
        // token, and finishes itself (154).
        Intent detail = TestSupport.started(p, OrderDetailActivity.class);
        assertEquals(id, detail.getIntExtra("ORDER_ID", -1));
        assertEquals("tk1-6f2a9c", detail.getStringExtra("TOKEN"));
        assertTrue(p.isFinishing());
    }

    /** 8000 says the result is being confirmed and stays; any other code but 9000 says payment failed. */
    @Test
    public void payResultCodes() throws Exception {
        TestSupport.login(1);
        // Builds PayGoods directly for order 25, so the result codes can be fed without going
        // through the order list.
        PayGoods p = Robolectric.buildActivity(PayGoods.class, new Intent().putExtra("order_id", 25)).setup().get();
        Field f = PayGoods.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        // The private handler is read by reflection, so result strings in the resultStatus={...}
        // form can be sent as message 1.
        Handler handler = (Handler) f.get(p);
        handler.obtainMessage(1, "resultStatus={8000};result={};memo={处理中}").sendToTarget();
        ShopScreens.toast("支付结果确认中");
        handler.obtainMessage(1, "resultStatus={6001};result={};memo={用户取消}").sendToTarget();
        ShopScreens.toast("支付失败");
        // Neither code finishes the screen, unlike the successful payment checked at 154.
        assertFalse(p.isFinishing());
    }

    @Test
    public void refundNeedsAReasonThenShowsRefunded() throws Exception {
        TestSupport.login(1);
        // Tab 2's row button opens BackOrderActivity, with the order id passed in its intent.
        Intent intent = orderButton(2, BackOrderActivity.class);
        int id = intent.getIntExtra(BackOrderActivity.ORDER_ID, -1);
        BackOrderActivity b = TestSupport.start(intent);
        assertTrue(text(b.getWindow().getDecorView(), R.id.tv_oder_info_back_order_activity).startsWith("订单号：YM"));
        b.findViewById(R.id.bt_back_order_commit_back_order_activity).performClick();
        // This toast uses a custom view, so its text is read from that view's TextView and not
        // with getTextOfLatestToast.
        assertEquals("请选择退订原因!", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_create_back_order_activity));
        TestSupport.settle(200);
        // After 200 ms, the log still holds no refund request for this order, so a missing reason
        // stops the request from being sent.
        assertFalse(ShopScreens.log().contains("order_id=" + id + ", back_reason"));

        ((ListView) b.findViewById(R.id.lv_back_order_reason_back_order_activity)).getChildAt(0).performClick();
        b.findViewById(R.id.bt_back_order_commit_back_order_activity).performClick();
        ShopScreens.toast("申请退款成功");
        // The request carries the chosen reason as a map from row position to reason text, here
        // position 0, and the server answers with status true.
        assertTrue(ShopScreens.log().contains("order_id=" + id + ", back_reason={0=计划有变，不想做了}} -> {\"status\":true"));
        Intent detail = TestSupport.started(b, OrderDetailActivity.class);
        assertEquals(id, detail.getIntExtra("ORDER_ID", -1));
        View d = TestSupport.start(detail).getWindow().getDecorView();
        // The refunded state comes from the server, so the test waits until the detail screen
        // shows it.
        TestSupport.waitFor(() -> "已退款".equals(text(d, R.id.tv_has_pre_layout_value_me_order)));
    }

    /** A reused reason row shows the check of its own position. */
    @Test
    public void reusedReasonRowShowsItsOwnCheck() {
        BackOrderAdapter adapter = new BackOrderAdapter();
        // A null convertView makes the adapter build a new row for position 0.
        View row = adapter.getView(0, null, null);
        row.findViewById(R.id.relative_check_box_order_reason_items).performClick();
        // Passing the same view back for position 1 copies how ListView reuses rows. The check set
        // for position 0 must not show on row 1, and it must return when the row is bound to
        // position 0 again.
        row = adapter.getView(1, row, null);
        assertFalse(((CheckBox) row.findViewById(R.id.check_box_items_adapter)).isChecked());
        assertTrue(((CheckBox) adapter.getView(0, row, null).findViewById(R.id.check_box_items_adapter)).isChecked());
        // Only position 0 is recorded, mapped to its reason text.
        assertEquals("{0=计划有变，不想做了}", BackOrderAdapter.getReasons().toString());
    }
}
