/*
 * Checks the collection screen against the test server: it loads, a pull installs a new adapter,
 * and tapping the first item opens the goods detail for that item's id. A second case stores a
 * login with a token the server rejects and checks that a refused pull still ends the refresh. The
 * server log, read through MeScreens.logged, confirms which request was made.
 */
package com.ellerix.yunmei.me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.me.activity.MyCollectActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collection from the me tab; a pull reloads it; an item opens the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Test
    public void collectionOpensGoods() throws Exception {
        TestSupport.login(1);
        MyCollectActivity collect = (MyCollectActivity) MeScreens.fromMeTab(R.id.layout_collect_me_fragment);
        final ListView list = (ListView) collect.findViewById(R.id.list_view_collect_list_activity);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) collect.findViewById(R.id.swipe_refresh_collect_list_activity);
        // Waiting until the spinner has stopped keeps the first load's own refresh from being
        // taken for the pull below.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() > 0 && !swipe.isRefreshing());
        Object before = list.getAdapter();
        TestSupport.pull(swipe);
        // Both the new adapter and a stopped spinner are needed, so the item read next comes from
        // the reloaded data.
        TestSupport.waitFor(() -> list.getAdapter() != before && !swipe.isRefreshing());
        GoodsData goods = (GoodsData) list.getAdapter().getItem(0);
        assertFalse(goods.goods_name.isEmpty());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(collect).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail unless the goods id itself is 0.
        assertEquals(goods.goods_id, intent.getIntExtra("goods_id", 0));
    }

    /** A pull the server refuses (a token it no longer knows) stops the spinner. */
    @Test
    public void refusedPullStopsTheSpinner() throws Exception {
        // This case builds the activity itself and skips fromMeTab, so it has to wait for the
        // server here.
        TestSupport.awaitServer();
        MeScreens.staleLogin();
        // setup() runs the whole create-start-resume lifecycle, leaving the swipe layout ready to
        // be pulled.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) collect.findViewById(R.id.swipe_refresh_collect_list_activity);
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // The braces are escaped for the regular expression, and the match shows that the rejected
        // request really was sent with the expired token.
        assertTrue(MeScreens.logged("WishlistGet \\{token=expired}"));
    }
}
