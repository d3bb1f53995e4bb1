package com.ellerix.yunmei.me;

import android.support.v7.widget.RecyclerView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.adapter.TicketAdapter;
import com.ellerix.yunmei.me.domain.TicketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** J48: my tickets from the me tab; load more appends the next page, a pull starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketTest {

    @Test
    public void ticketsAppendNextPage() throws Exception {
        TestSupport.login(1);
        MyTicket tickets = (MyTicket) MeScreens.fromMeTab(R.id.layout_ticket_me_fragment);
        SwipeRefreshRecycleView swipe = (SwipeRefreshRecycleView) tickets.findViewById(R.id.swipe_refresh_my_ticket_activity);
        RecyclerView recycle = swipe.getRecycle();
        final List<TicketBean.TicketData> list = ((TicketAdapter) recycle.getAdapter()).getList();
        TestSupport.waitFor(() -> list.size() == 20);
        String first = list.get(0).order_sn;
        recycle.scrollToPosition(20);
        TestSupport.waitFor(() -> list.size() > 20);
        assertEquals(first, list.get(0).order_sn);
        Set<String> sns = new HashSet<>();
        for (TicketBean.TicketData t : list) sns.add(t.order_sn);
        assertEquals(list.size(), sns.size());

        recycle.scrollToPosition(0);
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> list.size() == 20);
        assertEquals(first, list.get(0).order_sn);
    }
}
