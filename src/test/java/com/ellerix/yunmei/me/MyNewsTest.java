/*
 * Opens the messages screen from the me tab and, for the first message of each comment type,
 * checks the row's text and time and that a tap starts the matching detail screen. Both the screen
 * and the extra key are picked by comment_type, 0 to 2, from two parallel arrays. A row is only
 * looked up after scrolling to it and letting the RecyclerView settle, because holders exist only
 * for laid-out positions.
 */
package com.ellerix.yunmei.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.me.activity.MyNewsActivity;
import com.ellerix.yunmei.me.adapter.MyNewsAdapter;
import com.ellerix.yunmei.me.domain.MyNewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages from the me tab; a message opens the question, diary entry or article it is about. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    @Test
    public void messageOpensItsPost() throws Exception {
        TestSupport.login(1);
        MyNewsActivity news = (MyNewsActivity) MeScreens.fromMeTab(R.id.items_me_news);
        // SwipeRefreshRecycleView wraps the RecyclerView that actually holds the rows; getRecycle
        // returns that inner view.
        RecyclerView recycle = ((SwipeRefreshRecycleView) news.findViewById(R.id.swipe_refresh_my_news_activity)).getRecycle();
        final List<MyNewsBean.MyNewsData> list = ((MyNewsAdapter) recycle.getAdapter()).getList();
        // The poll reads the list obtained from the adapter, so it passes once the first page has
        // filled it.
        TestSupport.waitFor(() -> list.size() > 0);
        String[] screens = {ConsultDetailActivity.class.getName(), DiaryDetailActivity.class.getName(), ScienceDetailActivity.class.getName()};
        String[] keys = {ConsultDetailActivity.ASK_ID, DiaryDetailActivity.DDTL_ID, ScienceDetailActivity.S_ID};
        // Only the first message of each type is opened: for example, if types come as 1, 1, 0,
        // the rows at positions 0 and 2 are checked and position 1 is skipped.
        boolean[] seen = new boolean[3];
        for (int pos = 0; pos < list.size(); pos++) {
            MyNewsBean.MyNewsData m = list.get(pos);
            if (seen[m.comment_type]) continue;
            seen[m.comment_type] = true;
            recycle.scrollToPosition(pos);
            TestSupport.settle(50);
            // Without the scroll and settle this lookup can return null for a position off screen.
            RecyclerView.ViewHolder row = recycle.findViewHolderForAdapterPosition(pos);
            assertEquals(m.comment, ((TextView) row.itemView.findViewById(R.id.tv_comment_des_my_news_adapter)).getText().toString());
            assertFalse(((TextView) row.itemView.findViewById(R.id.tv_time_my_news_adapter)).getText().toString().isEmpty());
            row.itemView.performClick();
            Intent intent = shadowOf(news).getNextStartedActivity();
            assertEquals(screens[m.comment_type], intent.getComponent().getClassName());
            assertEquals(m.ID, intent.getIntExtra(keys[m.comment_type], -1));
        }
        // Questions (type 0) and diary entries (type 1) must both appear in the data; articles
        // (type 2) are checked only if present.
        assertTrue(seen[0] && seen[1]);
    }
}
