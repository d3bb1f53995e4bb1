/*
 * Exercises the goods list screen for a category. It covers opening the screen from the shop tab's
 * category grid, choosing region, sort and category from its pop-up filter menus, refreshing, and
 * recovering from a start with no network. Each filter choice is checked first by the exact
 * request it sends, matched against the last GoodsListSearchBy entry in the log, and then by the
 * row count the list shows. The last test drives the two-column menu holder on its own to check
 * the row highlight when a row view is reused.
 */
package com.ellerix.yunmei.shopping;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.activity.GoodsActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.view.pulldownmenu.DoubleListViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A category's goods list; the region, category and sort filters as sent, and the refresh. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    private static int count(GoodsActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_goods_search);
        // -1 when no adapter is set yet, so "not loaded" is told apart from an empty list of 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Opens the pop-up of that filter button and taps its row in the list of that id. */
    private static ListView pick(GoodsActivity a, int button, int listId, int row) {
        a.findViewById(button).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(listId);
        // The row view comes from the adapter, so the click behaves like a tap on a real row. The
        // list is returned so callers can reach the sibling column.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return list;
    }

    private static void sent(String query) throws Exception {
        TestSupport.waitFor(() -> {
            String log = ShopScreens.log();
            // Only the text from the last request onward is checked, so an earlier matching
            // request cannot satisfy a later wait. The query must match exactly, including key
            // order, and the response must carry status true.
            return log.substring(log.lastIndexOf("/api/Goods/GoodsListSearchBy")).startsWith("/api/Goods/GoodsListSearchBy " + query + " -> {\"status\":true");
        });
    }

    @Test
    public void categoryFromShopTabListsItsGoods() throws Exception {
        MainActivity main = ShopScreens.tab(R.id.rb_shopping_main_activity);
        // The grid must hold all 10 categories before item 0, the first category, is clicked.
        TestSupport.waitFor(() -> ((GridView) main.findViewById(R.id.gv_shop_Goods)).getCount() == 10);
        ((GridView) main.findViewById(R.id.gv_shop_Goods)).performItemClick(null, 0, 0);
        GoodsActivity goods = TestSupport.start(TestSupport.started(main, GoodsActivity.class));
        TestSupport.waitFor(() -> count(goods) == 2);
        assertEquals("双眼皮", goods.getToolBarName().getText().toString());
        ((ListView) goods.findViewById(R.id.lv_goods_search)).performItemClick(null, 1, 1);
        // The list row at position 1 opens the detail of goods 13.
        assertEquals(13, TestSupport.started(goods, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void filtersAndSortAreSentAndRefreshKeepsThem() throws Exception {
        TestSupport.awaitServer();
        Intent intent = new Intent().putExtra("cat_id", 1).putExtra(GoodsActivity.TYPE_INDEX, 0);
        GoodsActivity a = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> count(a) == 2);

        ListView provinces = pick(a, R.id.pp_city_goods_search, R.id.ll_left, 3);
        // The province and city columns share a parent, so the city column is found next to the
        // returned province list.
        ListView cities = (ListView) ((android.view.View) provinces.getParent()).findViewById(R.id.ll_right);
        cities.performItemClick(null, 0, 0);
        // Row 3 of the provinces with the first city adds city_code to the request, and the list
        // narrows to one goods.
        sent("{city_code=320100, cat_id=1}");
        TestSupport.waitFor(() -> count(a) == 1);
        assertEquals("南京", ((TextView) a.findViewById(R.id.pp_city_goods_search)).getText().toString());

        pick(a, R.id.pp_smart_goods_search, R.id.ll_single_left, 2);
        // The sort choice is added next to the region, not instead of it.
        sent("{city_code=320100, cat_id=1, sort_type=2}");
        pick(a, R.id.pp_city_goods_search, R.id.ll_left, 0);
        // Row 0 of the region menu removes city_code from the request entirely while the sort is
        // kept.
        sent("{cat_id=1, sort_type=2}");
        TestSupport.waitFor(() -> count(a) == 2);
        assertEquals("全部区域", ((TextView) a.findViewById(R.id.pp_city_goods_search)).getText().toString());

        pick(a, R.id.pp_xiangmu_goods_search, R.id.ll_single_left, 1);
        // Picking category row 1 changes cat_id to 2 in the request, and it also renames both the
        // toolbar and the category button.
        sent("{cat_id=2, sort_type=2}");
        TestSupport.waitFor(() -> count(a) == 1);
        assertEquals("隆鼻", a.getToolBarName().getText().toString());
        assertEquals("隆鼻", ((TextView) a.findViewById(R.id.pp_xiangmu_goods_search)).getText().toString());

        // The occurrence count of the exact query, one less than the number of pieces, must rise
        // after the pull. This shows the refresh resent the current filters instead of resetting
        // them.
        int before = TestSupport.serverLog().split("GoodsListSearchBy \\{cat_id=2, sort_type=2}").length;
        TestSupport.pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_goods_search));
        TestSupport.waitFor(() -> ShopScreens.log().split("GoodsListSearchBy \\{cat_id=2, sort_type=2}").length > before);
        TestSupport.waitFor(() -> count(a) == 1 && !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_goods_search)).isRefreshing());
    }

    /** Opened without a network the spinner stops; a swipe once the network is back loads the list and menus. */
    @Test
    public void swipeAfterStartWithoutNetworkLoadsTheList() throws Exception {
        TestSupport.awaitServer();
        // With the network off, the first load cannot complete, and the spinner must still be off
        // after settling.
        TestSupport.network(false);
        GoodsActivity a = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("cat_id", 1)).setup().get();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_goods_search);
        TestSupport.settle(100);
        assertFalse(swipe.isRefreshing());
        TestSupport.network(true);
        // After the network is back, one pull has to load both the list and the category title.
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> count(a) == 2 && !swipe.isRefreshing());
        assertEquals("双眼皮", a.getToolBarName().getText().toString());
    }

    private static int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** A reused left row of the two-column menu shows the highlight of its own position. */
    @Test
    public void doubleListReusedRowShowsItsOwnSelection() {
        DoubleListViewHolder holder = new DoubleListViewHolder();
        holder.refreshView(Arrays.asList(Arrays.asList("A", "B"), Arrays.asList("a"), Arrays.asList("b")));
        ListView left = (ListView) holder.getView().findViewById(R.id.ll_left);
        int on = UIUtils.getColor(R.color.normal_selected_color), off = UIUtils.getColor(R.color.normal_unselected_color);
        View row = left.getAdapter().getView(0, null, left);
        // Position 0 starts highlighted as the default selection.
        assertEquals(on, color(row));
        // The highlighted view is reused for position 1 and must switch to the unselected color.
        row = left.getAdapter().getView(1, row, left);
        assertEquals(off, color(row));
        left.performItemClick(row, 1, 1);
        assertEquals(on, color(row));
        // After row 1 is selected, reusing its view for position 0 must show the unselected color.
        // The highlight therefore follows the position, not the recycled view.
        assertEquals(off, color(left.getAdapter().getView(0, row, left)));
    }
}
