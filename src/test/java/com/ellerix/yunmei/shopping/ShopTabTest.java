/*
 * Robolectric tests of the launcher's shop tab. Each test opens the tab with ShopScreens.tab,
 * finds the ShoppingFragment's view, waits for the category grid to load, then clicks the grid,
 * the list or the banner and checks the intents that follow for GoodsActivity,
 * NewGoodsDetailActivity and WebActivity. Other tests cover the refresh spinner when there is no
 * network, and the grid's "查看全部" toggle, which switches between ten and all categories.
 */
package com.ellerix.yunmei.shopping;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.common.activity.WebActivity;
import com.ellerix.yunmei.shopping.activity.GoodsActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab and the web page it opens; the grid's expand and fold rule. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /**
     * Returns the view of the first ShoppingFragment held by the launcher, and fails the test if
     * the shop tab was never added.
     */
    private static View shopView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingFragment) return f.getView();
        }
        throw new AssertionError("no shop tab");
    }

    @Test
    public void shopTabOpensListDetailAndWebPage() throws Exception {
        MainActivity main = ShopScreens.tab(R.id.rb_shopping_main_activity);
        View root = shopView(main);
        GridView grid = (GridView) root.findViewById(R.id.gv_shop_Goods);
        ListView list = (ListView) root.findViewById(R.id.lv_shop_fragment);
        // Ten is the grid's folded size, so this waits until the categories have loaded.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getCount() == 10);
        assertEquals(1 + 3, list.getCount());
        // The ViewPager is the first child of the carousel container; its adapter holds three
        // pages.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.vp_main_top_carousel)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        // Grid position 2 opens GoodsActivity with TYPE_INDEX 2, the same as the position, and
        // cat_id 3 from the loaded category at that position.
        grid.performItemClick(null, 2, 2);
        Intent intent = TestSupport.started(main, GoodsActivity.class);
        assertEquals(3, intent.getIntExtra("cat_id", 0));
        assertEquals(2, intent.getIntExtra(GoodsActivity.TYPE_INDEX, -1));
        // List position 2 opens the detail screen of goods 11.
        list.performItemClick(null, 2, 2);
        assertEquals(11, TestSupport.started(main, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        // Banner page 0 opens the same category as grid position 2. The GoodsActivity toolbar
        // shows that category's name once it has loaded (310).
        intent = TestSupport.started(main, GoodsActivity.class);
        assertEquals(3, intent.getIntExtra("cat_id", 0));
        GoodsActivity goods = TestSupport.start(intent);
        TestSupport.waitFor(() -> "玻尿酸".equals(goods.getToolBarName().getText().toString()));

        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        // Banner page 2 opens a web page instead of a category, and the WebView loads the same
        // address that the intent carries (317).
        intent = TestSupport.started(main, WebActivity.class);
        assertEquals("https://api.app.example/img/shop_guide.png", intent.getStringExtra("URL"));
        WebActivity web = TestSupport.start(intent);
        WebView page = (WebView) web.findViewById(R.id.web_view_web_activity);
        assertEquals("https://api.app.example/img/shop_guide.png", shadowOf(page).getLastLoadedUrl());
        // List position 3 also opens a WebActivity, with its own address.
        list.performItemClick(null, 3, 3);
        assertEquals("https://api.app.example/img/shop_notice.png", TestSupport.started(main, WebActivity.class).getStringExtra("URL"));
    }

    /** Without a network the spinner stops with a message; a pull once the network is back loads the shop. */
    @Test
    public void noNetworkStopsSpinnerAndPullLoads() throws Exception {
        // The network is turned off before the tab opens, so the first load fails at once.
        TestSupport.network(false);
        View root = shopView(ShopScreens.tab(R.id.rb_shopping_main_activity));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_shop_home);
        // The failed load leaves the spinner stopped and shows a network error toast, so the tab
        // is not left loading.
        assertFalse(swipe.isRefreshing());
        ShopScreens.toast("网络连接异常");
        TestSupport.network(true);
        // A pull after the network is back starts a reload, which ends with a full grid and a
        // stopped spinner.
        TestSupport.pull(swipe);
        GridView grid = (GridView) root.findViewById(R.id.gv_shop_Goods);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getCount() == 10 && !swipe.isRefreshing());
    }

    /** The grid shows ten categories, all of them after "查看全部", ten again after "点击收回" or a refresh. */
    @Test
    public void gridExpandsFoldsAndRefreshFolds() throws Exception {
        View root = shopView(ShopScreens.tab(R.id.rb_shopping_main_activity));
        GridView grid = (GridView) root.findViewById(R.id.gv_shop_Goods);
        TextView label = (TextView) root.findViewById(R.id.tv_show_all_shop_goods);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getCount() == 10);
        View toggle = root.findViewById(R.id.layout_show_all_shop_goods);
        toggle.performClick();
        // Expanded, the grid shows all twelve loaded categories, and the label changes to "点击收回".
        assertEquals(12, grid.getCount());
        assertEquals("点击收回", label.getText().toString());
        toggle.performClick();
        assertEquals(10, grid.getCount());
        assertEquals("查看全部", label.getText().toString());
        // The grid is expanded once more so the refresh below has something to fold.
        toggle.performClick();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_shop_home);
        TestSupport.pull(swipe);
        // The label returns to "查看全部" right after the pull, and the grid shows ten again once the
        // reload ends.
        assertEquals("查看全部", label.getText().toString());
        TestSupport.waitFor(() -> grid.getCount() == 10 && !swipe.isRefreshing());
    }
}
