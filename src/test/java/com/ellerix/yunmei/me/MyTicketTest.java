/*
 * Drives the ticket list screen against the test server and reads rows straight from its adapter's
 * backing list. The first test checks that scrolling past the end adds a second page without
 * reordering or duplicating rows, and that a pull-to-refresh brings the list back to a single
 * page. The second test checks that a load refused for a stale login still clears the spinner. It
 * also checks that a refused load-more is sent again for page 2 once a valid login exists and the
 * footer is tapped.
 */
package com.ellerix.yunmei.me;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.adapter.TicketAdapter;
import com.ellerix.yunmei.me.domain.TicketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My tickets from the me tab; load more appends the next page, a pull starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketTest {

    @Test
    public void ticketsAppendNextPage() throws Exception {
        TestSupport.login(1);
        MyTicket tickets = (MyTicket) MeScreens.fromMeTab(R.id.layout_ticket_me_fragment);
        SwipeRefreshRecycleView swipe = (SwipeRefreshRecycleView) tickets.findViewById(R.id.swipe_refresh_my_ticket_activity);
        RecyclerView recycle = swipe.getRecycle();
        // The adapter's own list instance is kept, so each later wait sees pages as they are added
        // to it.
        final List<TicketBean.TicketData> list = ((TicketAdapter) recycle.getAdapter()).getList();
        // 20 matches the page_size sent with every request, so a complete first page is exactly 20
        // rows.
        TestSupport.waitFor(() -> list.size() == 20);
        String first = list.get(0).order_sn;
        // Position 20 is one past the last loaded row, and reaching it triggers the load-more for
        // page 2.
        recycle.scrollToPosition(20);
        TestSupport.waitFor(() -> list.size() > 20);
        assertEquals(first, list.get(0).order_sn);
        // Collecting order_sn values into a set and comparing sizes proves that no ticket appears
        // on both pages.
        Set<String> sns = new HashSet<>();
        for (TicketBean.TicketData t : list) sns.add(t.order_sn);
        assertEquals(list.size(), sns.size());

        recycle.scrollToPosition(0);
        TestSupport.pull(swipe);
        // The size drops back to exactly 20 with the same first row, so the pull replaced the list
        // with page 1 instead of appending to it.
        TestSupport.waitFor(() -> list.size() == 20);
        assertEquals(first, list.get(0).order_sn);
    }

    /** A refused load stops the spinner; a refused load-more is asked again for the same page. */
    @Test
    public void refusedLoadsStopAndRetry() throws Exception {
        TestSupport.awaitServer();
        MeScreens.staleLogin();
        // The screen is built while the login is stale, so its first load is refused; the wait
        // passes only if that refusal turns the spinner off.
        MyTicket stale = Robolectric.buildActivity(MyTicket.class).setup().get();
        SwipeRefreshRecycleView staleSwipe = (SwipeRefreshRecycleView) stale.findViewById(R.id.swipe_refresh_my_ticket_activity);
        TestSupport.waitFor(() -> !staleSwipe.isRefreshing());

        TestSupport.login(1);
        MyTicket tickets = (MyTicket) MeScreens.fromMeTab(R.id.layout_ticket_me_fragment);
        RecyclerView recycle = ((SwipeRefreshRecycleView) tickets.findViewById(R.id.swipe_refresh_my_ticket_activity)).getRecycle();
        final List<TicketBean.TicketData> list = ((TicketAdapter) recycle.getAdapter()).getList();
        TestSupport.waitFor(() -> list.size() == 20);
        // The login goes stale only after page 1 has arrived, so the page 2 request is the one
        // that fails.
        MeScreens.staleLogin();
        recycle.scrollToPosition(20);
        // Position 20 holds the footer row, not a ticket, and its text switches to the
        // failure-and-retry message once the load-more is refused.
        TestSupport.waitFor(() -> recycle.findViewHolderForAdapterPosition(20) != null
                && "加载失败，点击重试".equals(((TextView) recycle.findViewHolderForAdapterPosition(20).itemView).getText().toString()));
        // Logging in again before the tap gives the retried request a valid token.
        TestSupport.login(1);
        recycle.findViewHolderForAdapterPosition(20).itemView.performClick();
        TestSupport.waitFor(() -> list.size() > 20);
        // The pattern needs a page_index=2 request with the expired token, followed later by a
        // successful one for the same page. This shows the retry repeated page 2 rather than
        // skipping ahead or starting over.
        assertTrue(MeScreens.logged("OrderTicketGetPage \\{page_index=2, page_size=20, token=expired}.*OrderTicketGetPage \\{page_index=2, page_size=20, token=tk1-6f2a9c} -> \\{\"status\":true"));
    }
}
