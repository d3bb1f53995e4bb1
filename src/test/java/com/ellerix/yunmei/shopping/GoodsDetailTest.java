/*
 * Exercises the goods detail screen against the test server. It covers opening the screen from the
 * shop banner or directly with a goods_id extra, the goods and hospital fields and info dialogs it
 * fills, and its links to the hospital, doctors and other goods. It also covers the diary tab,
 * pull-to-refresh, collecting, sharing, and the login gate. detail() and loaded() treat the swipe
 * spinner turning off as the end of the goods load. page() waits until a tab fragment has inflated
 * content. Outcomes are read from ShopScreens.log, toasts, dialogs and the intents the screen
 * starts.
 */
package com.ellerix.yunmei.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.fragment.DirayFragment;
import com.ellerix.yunmei.shopping.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, collection, share; the login gate of the detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /** The detail of that goods as BannerOnClick opens it, once loaded. */
    static NewGoodsDetailActivity detail(int goodsId) throws Exception {
        TestSupport.awaitServer();
        // The goods_id extra is the only input the detail needs to load a goods.
        NewGoodsDetailActivity a = Robolectric.buildActivity(NewGoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
        loaded(a);
        return a;
    }

    private static void loaded(NewGoodsDetailActivity a) throws Exception {
        // Every read of goods fields must come after this wait, because the spinner stays on until
        // the load has finished.
        TestSupport.waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_new_goods_detail_activity)).isRefreshing());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View page(NewGoodsDetailActivity a, Class<?> kind) throws Exception {
        TestSupport.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists and has at least one child, so an
                // empty container does not end the wait.
                if (kind.isInstance(f) && f.getView() != null && ((ViewGroup) f.getView()).getChildCount() > 0) return true;
            }
            return false;
        });
        // Returns the view of the first fragment of that kind; the null is reached only when no
        // such fragment exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void detailFromShopBannerShowsGoodsHospitalTabsAndDialogs() throws Exception {
        MainActivity main = ShopScreens.tab(R.id.rb_shopping_main_activity);
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.vp_main_top_carousel);
        // The banner's first child is its pager, whose adapter is set only after the banner data
        // arrives.
        TestSupport.waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // TestSupport.started takes the intent that main started, and TestSupport.start launches
        // it as a real activity.
        NewGoodsDetailActivity a = TestSupport.start(TestSupport.started(main, NewGoodsDetailActivity.class));
        loaded(a);
        assertEquals("韩式精雕双眼皮", text(a.getWindow().getDecorView(), R.id.tv_goods_name_goods_detail));
        assertEquals("￥3800元", text(a.getWindow().getDecorView(), R.id.tv_goods_price_goods_detail));
        assertEquals("市场价：6800元", text(a.getWindow().getDecorView(), R.id.tv_market_price_goods_goods_detail));
        assertEquals("江苏  南京", text(a.getWindow().getDecorView(), R.id.tv_city_goods_detail));
        assertEquals("南京美丽人生医疗美容医院", text(a.getWindow().getDecorView(), R.id.tv_hosp_name_goods_detail));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_doctor_header2_shop_goods_detail).getVisibility());
        // The footer shows the same price as the header, but formatted with a decimal and no
        // currency sign.
        assertEquals("3800.0元", text(a.getWindow().getDecorView(), R.id.tv_yuyue_price_footer_goods_detail));
        ViewPager gallery = (ViewPager) ((ViewGroup) a.findViewById(R.id.vp_ad_goods_detail_header)).getChildAt(0);
        assertTrue(gallery.getAdapter().getCount() > 0);

        // These three arrays run in parallel: the i-th info row, the title its dialog must show,
        // and the string resource of its description.
        int[] infos = {R.id.shu_hou_layout_goods_details, R.id.shandian_tui_layout_goods_details, R.id.fenxiang_layout_goods_detail};
        String[] titles = {"术后保障", "闪电退", "分享返现10%"};
        int[] texts = {R.string.shu_hou_bao_zhang, R.string.shan_dian_tui, R.string.fen_xiang_fan_xian};
        for (int i = 0; i < 3; i++) {
            a.findViewById(infos[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], text(dialog.getWindow().getDecorView(), R.id.tv_name_dialog_detail));
            assertEquals(a.getString(texts[i]), text(dialog.getWindow().getDecorView(), R.id.tv_des_dialog_detail));
            // Each dialog is closed before the next click, so getLatestDialog returns the dialog
            // that was just opened.
            dialog.findViewById(R.id.dialog_pre_entry_close).performClick();
            assertFalse(dialog.isShowing());
        }
        a.findViewById(R.id.header2_shop_goods_detail_new_goods_detail_activity).performClick();
        // The hospital header opens the hospital screen with the goods' hospital id, 1.
        assertEquals(1, TestSupport.started(a, HospitalActivity.class).getIntExtra("HOSPITAL_ID", -1));

        View web = page(a, WebFragment.class);
        WebView html = (WebView) web.findViewById(R.id.web_view_header_web_fragment_shopping_activity);
        // Non-empty HTML passed to loadDataWithBaseURL shows the goods description reached the web
        // view.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.length() > 0);
        assertEquals("伊婉玻尿酸1ml", text(web.findViewById(R.id.include_first_list_items_goods_search), R.id.tv_goods_name_goods_search_list));
        web.findViewById(R.id.include_first_list_items_goods_search).performClick();
        // The first related goods row opens another detail for goods 3.
        assertEquals(3, TestSupport.started(a, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
        web.findViewById(R.id.tv_show_more_new_diary_detail_fragment_activity).performClick();
        Intent more = TestSupport.started(a, HospDoctorMoreActivity.class);
        assertEquals(1, more.getFlags());
        assertEquals(1, more.getIntExtra("hosp_id", -1));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.scroll_indicator_view_scrollable_layout_new_goods_detail_activity)).getChildAt(0);
        // Tab 1 switches to the diary fragment. The wait needs more than one diary entry in its
        // list.
        tabs.getChildAt(1).performClick();
        ListView diaries = (ListView) page(a, DirayFragment.class).findViewById(R.id.listView_new_goods_detail_web_fragment);
        TestSupport.waitFor(() -> diaries.getAdapter() != null && diaries.getAdapter().getCount() > 1);

        // Splitting on the request name gives one more piece than there are occurrences. A larger
        // count after the pull proves a new detail request was sent, and the fields are checked
        // again after the reload.
        int loads = ShopScreens.log().split("GoodsDetailBy").length;
        TestSupport.pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_new_goods_detail_activity));
        TestSupport.waitFor(() -> ShopScreens.log().split("GoodsDetailBy").length > loads);
        loaded(a);
        assertEquals("韩式精雕双眼皮", text(a.getWindow().getDecorView(), R.id.tv_goods_name_goods_detail));
    }

    /** A goods without a doctor hides the doctor rows. */
    @Test
    public void goodsWithoutDoctorHidesDoctorRows() throws Exception {
        NewGoodsDetailActivity a = detail(7);
        // Goods 7 has no doctor, so both doctor rows must be GONE.
        assertEquals(View.GONE, a.findViewById(R.id.linear_doctor_header2_shop_goods_detail).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_doctor_fun_header2_shop_goods_detail).getVisibility());
    }

    @Test
    public void collectAndUncollectWhenLoggedIn() throws Exception {
        TestSupport.login(3);
        // Logged in as user 3, the star starts unchecked for goods 2.
        NewGoodsDetailActivity a = detail(2);
        CheckBox star = (CheckBox) a.findViewById(R.id.shou_chang_goods_detail);
        assertFalse(star.isChecked());
        star.performClick();
        ShopScreens.toast("收藏成功");
        assertTrue(ShopScreens.log().contains("GoodsToShiplist {token=tk3-9e4c58, goods_id=2} -> {\"status\":true"));
        // Each call to detail(2) opens a new screen, so the star reflects the collected state
        // reported by the server rather than the earlier click.
        CheckBox again = (CheckBox) detail(2).findViewById(R.id.shou_chang_goods_detail);
        assertTrue(again.isChecked());
        again.performClick();
        ShopScreens.toast("已取消收藏");
        // The test ends with goods 2 uncollected, the same state it started from.
        assertFalse(((CheckBox) detail(2).findViewById(R.id.shou_chang_goods_detail)).isChecked());
    }

    /** Logged out, the star and the booking button open the login screen instead. */
    @Test
    public void loggedOutStarAndBookOpenLogin() throws Exception {
        NewGoodsDetailActivity a = detail(2);
        CheckBox star = (CheckBox) a.findViewById(R.id.shou_chang_goods_detail);
        star.performClick();
        // Both the star and the booking button must start LoginActivity when no one is logged in.
        TestSupport.started(a, LoginActivity.class);
        assertFalse(star.isChecked());
        a.findViewById(R.id.tv_enter_shop_goods_detail).performClick();
        TestSupport.started(a, LoginActivity.class);
        // No collect request with an empty token may reach the server.
        assertFalse(ShopScreens.log().contains("GoodsToShiplist {token=, goods_id=2}"));
    }

    @Test
    public void shareToEachPlatformReportsTheOutcome() throws Exception {
        NewGoodsDetailActivity a = detail(1);
        // Idling past half a second lets the screen's delayed share setup run before the share
        // button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int[] icons = {R.id.image_qq_share_goods_detail_activity, R.id.image_wechat_share_goods_detail_activity, R.id.image_sina_share_goods_detail_activity};
        for (int i = 0; i < 3; i++) {
            // Toasts are counted on each pass, so every platform must add exactly one new toast.
            int toasts = ShadowToast.shownToastCount();
            a.findViewById(R.id.check_box_share_goods_detail).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(icons[i]).performClick();
            // Picking a platform dismisses the popup before the outcome is reported. In the test
            // environment each share ends in the failure toast.
            assertFalse(pop.isShowing());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Leaving within half a second of opening builds no share popup for the gone window. */
    @Test
    public void leavingSoonAfterOpeningBuildsNoPopup() throws Exception {
        TestSupport.awaitServer();
        // each drawn frame moves the clock on (15 ms by default); short frames keep it below the 500 ms
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ActivityController<NewGoodsDetailActivity> c = Robolectric.buildActivity(NewGoodsDetailActivity.class, new Intent().putExtra("goods_id", 1)).setup();
        loaded(c.get());
        // The screen is destroyed before the half-second delay has passed.
        c.pause().stop().destroy();
        // Idling past the delay lets any pending task run after the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // this screen's own popup, so that no other test's screen can answer for it
        Field pop = NewGoodsDetailActivity.class.getDeclaredField("mPop");
        pop.setAccessible(true);
        // A null mPop means the destroyed screen never built its popup.
        assertNull(pop.get(c.get()));
    }
}
