/*
 * Opens the order detail screen with an order id and a token in its extras, and checks how its
 * fields, buttons and links differ between an unpaid order and a paid one. The unpaid case creates
 * a fresh order through GetShoppingData.putOrder, so the cancel acts on an order made for this
 * run. The paid case opens a fixed order by id. Each test first waits in open() until the order
 * number is filled, so later reads see the loaded order rather than the empty layout.
 */
package com.ellerix.yunmei.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.shopping.activity.BackOrderActivity;
import com.ellerix.yunmei.shopping.http.GetShoppingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail; cancelling an unpaid order; a paid order's ticket, hospital and refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** Opens the detail with the extras the order row puts and waits for the order. */
    private static OrderDetailActivity open(int user, int orderId) throws Exception {
        Intent intent = new Intent();
        intent.setClassName("com.ellerix.yunmei", OrderDetailActivity.class.getName());
        // ORDER_ID and TOKEN are the extras the detail reads; the token comes from the same user
        // index that was logged in.
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("TOKEN", TestSupport.TOKENS[user]);
        final OrderDetailActivity detail = (OrderDetailActivity) TestSupport.start(intent);
        // The wait is on the order number's length, not a fixed delay, so every field read
        // afterwards comes from the server's response.
        TestSupport.waitFor(() -> text(detail, R.id.order_sn_order_detail_activity).length() > 4);
        return detail;
    }

    private static String text(OrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrderShownAndCancelled() throws Exception {
        TestSupport.awaitServer();
        TestSupport.login(2);
        // The new order belongs to user 2, matching the login and the token passed to open().
        int id = GetShoppingData.putOrder(TestSupport.TOKENS[2], 1, 2).Data.order_id;
        final OrderDetailActivity detail = open(2, id);
        // An unpaid order shows no pay time, hides the ticket row, labels the main button for
        // payment, and shows the cancel control.
        assertEquals("付款时间：无", text(detail, R.id.pay_time_order_detail_activity));
        assertEquals("手机号：13800000002", text(detail, R.id.phone_number_order_detail_activity));
        assertTrue(text(detail, R.id.order_amount_order_detail_activity).matches("预约金：\\d+(\\.\\d+)?元"));
        assertFalse(text(detail, R.id.tv_hosp_name_order_detail_activity).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.rlayout_ticket_order_detail_activity).getVisibility());
        assertEquals("付款", text(detail, R.id.button_pre_layout_me_order));
        // The cancel control is visible here; the paid test asserts the same view is GONE.
        View cancel = detail.findViewById(R.id.linear_icon_base_activity);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
    }

    /** A paid order: no cancel, its ticket row opens the tickets, the hospital opens, refund leaves the detail. */
    @Test
    public void paidOrderShowsTicketHospitalAndRefund() throws Exception {
        TestSupport.awaitServer();
        TestSupport.login(2);
        // Order 29 of user 2 is expected to be a paid order, since the assertions below need a pay
        // time and a ticket.
        OrderDetailActivity detail = open(2, 29);
        assertEquals(View.GONE, detail.findViewById(R.id.linear_icon_base_activity).getVisibility());
        // A pay time beginning with 20 shows a date replaced the "none" text seen on the unpaid
        // order.
        assertTrue(text(detail, R.id.pay_time_order_detail_activity).startsWith("付款时间：20"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlayout_ticket_order_detail_activity).getVisibility());
        assertFalse(text(detail, R.id.tv_ticket_number_order_detail_activity).isEmpty());
        detail.findViewById(R.id.rlayout_ticket_order_detail_activity).performClick();
        // getNextStartedActivity takes started intents one at a time in order, so each check must
        // follow its own click.
        assertEquals(MyTicket.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.relative_hosp_order_detail_activity).performClick();
        Intent hosp = shadowOf(detail).getNextStartedActivity();
        assertEquals(HospitalActivity.class.getName(), hosp.getComponent().getClassName());
        // -1 is the default when the extra is missing, so a positive value proves the hospital id
        // was passed.
        assertTrue(hosp.getIntExtra("HOSPITAL_ID", -1) > 0);
        // On a paid order the same button opens the refund screen and also finishes the detail.
        detail.findViewById(R.id.button_pre_layout_me_order).performClick();
        assertEquals(BackOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
