/*
 * Checks the diary book screen against the test server: what its header rows show, where its rows
 * lead, the author follow toggle and pull-to-refresh, its failure toasts, and how its adapter
 * rebinds a reused entry row. The first test reaches the book through the home feed, so the intent
 * under test is the one the feed itself builds.
 */
package com.ellerix.yunmei.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.MainActivity;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.home.activity.DiaryInfoListActivity;
import com.ellerix.yunmei.home.adapter.HomeDiaryAdapter;
import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import static com.ellerix.yunmei.home.HomeScreens.row;
import static com.ellerix.yunmei.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The diary book opened from a feed row. */
@RunWith(RobolectricTestRunner.class)
public class DiaryBookTest {

    @Test
    public void bookShowsAuthorOrderPhotosAndEntriesAndOpensThem() throws Exception {
        MainActivity main = HomeScreens.homeTab();
        ListView feed = HomeScreens.feed(main);
        // Position 3 is the first diary, after the banner, ad column and diary header rows.
        AppHomeInfoBean.DiaryHomeInfo first = (AppHomeInfoBean.DiaryHomeInfo) feed.getAdapter().getItem(3);
        row(feed, 3).findViewById(R.id.linear_diary_list_info_diary_home_fragment).performClick();
        Intent intent = TestSupport.started(main, DiaryInfoListActivity.class);
        assertEquals(first.dbas_id, intent.getIntExtra(DiaryInfoListActivity.DBAS_ID, -1));
        // Logs in as user 2 when the author is user 1, and as user 1 otherwise, so the viewer is
        // never the author whose follow button is tested.
        TestSupport.login(first.user.ID == 1 ? 2 : 1);
        DiaryInfoListActivity book = TestSupport.start(intent);
        ListView list = (ListView) book.findViewById(R.id.list_view_activity_diary_info_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        List<String> author = TestSupport.texts(row(list, 0));
        assertTrue(author.contains(first.user.user_name));
        // The tag field is comma-separated, and only its first tag is checked.
        assertTrue(author.contains(first.tag.split(",")[0]));
        String where = ((TextView) row(list, 0).findViewById(R.id.tv_location_and_other_consult_detail_community_activity)).getText().toString();
        // Expects gender, age in years and the rest, with each part separated by two spaces.
        assertTrue(where.matches("[男女]  \\d+岁  .+"));
        String hospital = ((TextView) row(list, 1).findViewById(R.id.tv_des_items_diary_detail_activity)).getText().toString();
        List<String> goods = TestSupport.texts(row(list, 2));
        // The goods row repeats the hospital text from row 1 after five spaces.
        assertTrue(goods.stream().anyMatch(t -> t.endsWith("     " + hospital)));
        assertTrue(goods.stream().anyMatch(t -> t.startsWith("已预约：")));
        assertTrue(TestSupport.texts(row(list, 3)).get(0).startsWith("术前照片（"));
        DiaryDetailBean.DiaryDetailData entry = (DiaryDetailBean.DiaryDetailData) list.getAdapter().getItem(4);
        // Row 4 is the first entry, and its day label is built from after_days: for after_days 3
        // the text is 术后第3天.
        assertTrue(TestSupport.texts(row(list, 4)).contains("术后第" + entry.after_days + "天"));

        // Entries open through an item click, while the hospital and goods rows open by clicking
        // their own views.
        list.performItemClick(row(list, 4), 4, 4);
        assertEquals(entry.ddtl_id, TestSupport.started(book, DiaryDetailActivity.class).getIntExtra(DiaryDetailActivity.DDTL_ID, -1));
        row(list, 1).performClick();
        // Only checks that a positive id was passed, because the hospital and goods ids come from
        // server data.
        assertTrue(TestSupport.started(book, HospitalActivity.class).getIntExtra(HospitalActivity.HOSPITAL_ID, -1) > 0);
        row(list, 2).findViewById(R.id.include_goods_diray_header_other_goods_diray_activity).performClick();
        assertTrue(TestSupport.started(book, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0) > 0);

        // the author's follow button toggles both ways, then a pull reloads the book
        ImageButton follow = (ImageButton) row(list, 0).findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        // Reads the starting state from the drawable, so the test works whether or not the viewer
        // already follows the author.
        boolean followed = shows(follow, R.drawable.btn_yiguanzhu);
        HomeScreens.tapForToast(follow, followed ? "已取消关注" : "关注成功");
        assertTrue(shows(follow, followed ? R.drawable.btn_guanzhu : R.drawable.btn_yiguanzhu));
        // The second tap restores the starting state, so the server's follow data ends where it
        // began.
        HomeScreens.tapForToast(follow, followed ? "关注成功" : "已取消关注");
        // Counts earlier loads first, so the wait below requires exactly one more request.
        int loads = HomeScreens.requests("AppHomeDiaryDtlInfo");
        TestSupport.pull((SwipeRefreshLayout) book.findViewById(R.id.swipe_diary_info_list_activity));
        TestSupport.waitFor(() -> HomeScreens.requests("AppHomeDiaryDtlInfo") == loads + 1);
    }

    /** A book the server does not have, then a pull without network: the spinner stops and a toast says so. */
    @Test
    public void failedLoadsStopTheSpinnerAndSaySo() throws Exception {
        TestSupport.awaitServer();
        Context c = RuntimeEnvironment.getApplication();
        // Uses an id that has no book on the server, so the first load fails with the not-found
        // toast.
        DiaryInfoListActivity book = TestSupport.start(new Intent(c, DiaryInfoListActivity.class).putExtra(DiaryInfoListActivity.DBAS_ID, 9999));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) book.findViewById(R.id.swipe_diary_info_list_activity);
        TestSupport.waitFor(() -> "日记不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Checked after the toast, so the spinner must already be stopped once the failure is
        // reported.
        assertFalse(swipe.isRefreshing());
        TestSupport.network(false);
        TestSupport.pull(swipe);
        // There is no wait between the pull and these asserts, so the offline failure must already
        // have stopped the spinner and shown its toast.
        assertFalse(swipe.isRefreshing());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    /** A recycled entry row shows none of the previous entry's photos where the new entry has fewer. */
    @Test
    public void recycledEntryRowDropsPhotosTheNewEntryLacks() {
        // Builds two entries straight from JSON, the first with two photos and the second with
        // one; no server is involved.
        ArrayList<DiaryDetailBean.DiaryDetailData> entries = new Gson().fromJson("[{\"after_days\":3,\"diary_imgs\":"
                + "[\"https://api.app.example/img/a.png\",\"https://api.app.example/img/b.png\"]},{\"after_days\":9,\"diary_imgs\":"
                + "[\"https://api.app.example/img/c.png\"]}]", new TypeToken<ArrayList<DiaryDetailBean.DiaryDetailData>>() {
        }.getType());
        HomeDiaryAdapter adapter = new HomeDiaryAdapter(entries);
        // With a null parent the row is inflated without a list, which is enough for binding.
        View row = adapter.getView(0, null, null);
        ImageView photo45 = (ImageView) row.findViewById(R.id.image_view_before_45_img_before_items_diary_info_list_header);
        photo45.setImageResource(R.drawable.eye); // the first entry's 45° photo has loaded
        // The adapter must reuse the given convertView rather than inflate a new row.
        assertSame(row, adapter.getView(1, row, null));
        // Entry 2 has only one photo, so the slot filled for entry 1 must be cleared when the row
        // is bound again.
        assertNull(photo45.getDrawable());
    }
}
