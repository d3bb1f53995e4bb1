/*
 * Robolectric tests for the hospital page and the screens it opens. These are its profile with a
 * photo gallery and pager, and the "more" screen, which lists the hospital's projects or its hot
 * doctors depending on the intent flags. The page helper starts a hospital or doctor activity with
 * an id extra and returns once the main list has an adapter. DoctorPageTest and
 * FollowLoginGateTest reuse it and followsToggle. The last test turns the network off and checks
 * that the more screen's refresh spinner stops without data.
 */
package com.ellerix.yunmei.hosiptal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.home.HomeScreens;
import com.ellerix.yunmei.hosiptal.activity.DoctorActivity;
import com.ellerix.yunmei.hosiptal.activity.HospDetailActivity;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.hosiptal.activity.PhotoViewActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ellerix.yunmei.home.HomeScreens.row;
import static com.ellerix.yunmei.TestSupport.shows;
import static com.ellerix.yunmei.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hospital page, its profile and photo pager, its "more" lists (also offline). */
@RunWith(RobolectricTestRunner.class)
public class HospitalPageTest {

    /** The hospital page as a diary book or goods detail opens it, once its data is bound. */
    static HospitalActivity hospital(int id) throws Exception {
        // The hospital id goes in under a literal extra key; page() does the starting and waiting.
        return page(HospitalActivity.class, "HOSPITAL_ID", id);
    }

    /** The page header's follow and a doctor row's follow each toggle on and off. */
    static void followsToggle(android.app.Activity page, View doctorRow) throws Exception {
        // The header must start in the unfollowed drawable, and the caller must be logged in, or
        // the tap opens the login screen instead of toasting.
        ImageView follow = (ImageView) page.findViewById(R.id.image_view_user_guan_zhu_hosp_info_activity);
        assertTrue(shows(follow, R.drawable.btn_baiguanzhu));
        // Each header tap is paired with its expected toast, and the drawable is checked only
        // after that toast shows.
        HomeScreens.tapForToast(follow, "关注成功");
        assertTrue(shows(follow, R.drawable.btn_yiguanzhu));
        HomeScreens.tapForToast(follow, "已取消关注");
        assertTrue(shows(follow, R.drawable.btn_baiguanzhu));
        // The doctor row's follow uses other drawables (btn_guanzhu when off) than the header's
        // btn_baiguanzhu.
        ImageView rowFollow = (ImageView) doctorRow.findViewById(R.id.image_view_attention_onclick_hot_doctor_hosp_info_activity);
        rowFollow.performClick();
        // The row raises no toast to wait on, so the test waits for the drawable itself to change.
        TestSupport.waitFor(() -> shows(rowFollow, R.drawable.btn_yiguanzhu));
        rowFollow.performClick();
        TestSupport.waitFor(() -> shows(rowFollow, R.drawable.btn_guanzhu));
    }

    /** The hospital or doctor page with that id, once its data is bound. */
    static <T extends android.app.Activity> T page(Class<T> cls, String extra, int id) throws Exception {
        // The page requests its data when it starts, so the server must already be answering.
        TestSupport.awaitServer();
        T page = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(extra, id));
        ListView list = (ListView) page.findViewById(R.id.lv_main_hospital_activity);
        // The adapter is set once the page's data is bound, so callers can read rows straight
        // after this returns.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return page;
    }

    @Test
    public void hospitalPageShowsFollowsAndOpensItsParts() throws Exception {
        // Logging in as user 3 lets the follow taps reach the server.
        TestSupport.login(3);
        HospitalActivity page = hospital(1);
        ListView list = (ListView) page.findViewById(R.id.lv_main_hospital_activity);
        List<String> head = TestSupport.texts(row(list, 0));
        assertTrue(head.contains("南京美丽人生医疗美容医院"));
        assertTrue(head.contains("南京市鼓楼区中山北路100号"));
        assertTrue(TestSupport.texts(row(list, 1)).containsAll(java.util.Arrays.asList("韩式精雕双眼皮", "伊婉玻尿酸1ml")));
        // Row 2 lists both doctors of hospital 1.
        assertTrue(TestSupport.texts(row(list, 2)).containsAll(java.util.Arrays.asList("陈明华", "刘晓雯")));
        // headers: info, projects, doctors, diary title; then the diaries and an empty footer
        assertTrue(list.getAdapter().getCount() > 5);

        // The first doctor row is doctor 1, which the click below must open.
        View doctor = row(list, 2).findViewById(R.id.include_hot_doctor_item_first_hosp_info_activity);
        followsToggle(page, doctor);
        doctor.performClick();
        assertEquals(1, started(page, DoctorActivity.class).getIntExtra(DoctorActivity.DOCTOR_ID, -1));
        // The first project item opens goods 1 through the detail screen's goods_id extra.
        row(list, 1).findViewById(R.id.include_item_project_first_item_hosp_activity).performClick();
        assertEquals(1, started(page, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
        row(list, 1).findViewById(R.id.tv_project_more_header_center_hosp_info_activity).performClick();
        Intent more = started(page, HospDoctorMoreActivity.class);
        // HOSP_PROJECT in the flags asks for the hospital's projects; the doctors link below sets
        // DOCTOR_HOT instead.
        assertEquals(HospDoctorMoreActivity.HOSP_PROJECT, more.getFlags());
        assertEquals(1, more.getIntExtra("hosp_id", -1));
        row(list, 2).findViewById(R.id.tv_hot_doctor_more_hosp_info_activity).performClick();
        assertEquals(HospDoctorMoreActivity.DOCTOR_HOT, started(page, HospDoctorMoreActivity.class).getFlags());

        // the title bar: hidden over the header, "医院" once the list has scrolled past it
        TextView title = (TextView) page.findViewById(R.id.tv_tool_name_activity_hospital);
        // With the header in view, the title bar text is hidden.
        assertFalse(title.isShown());
        // Position 4 is past the info, projects, doctors and diary-title headers, so the header
        // has scrolled out of view.
        list.setSelection(4);
        // This lets the scroll handling run before the title's visibility is checked.
        TestSupport.settle(50);
        assertTrue(title.isShown());
        assertEquals("医院", title.getText().toString());
        // The back button finishes the page rather than starting another screen.
        page.findViewById(R.id.back_hosp_activity).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void profileShowsTextsAndGalleryAndPagesPhotos() throws Exception {
        HospitalActivity page = hospital(1);
        // Tapping the header's info item opens the hospital profile.
        page.findViewById(R.id.items_header_hosp_info_header_hosp_info_activity).performClick();
        HospDetailActivity profile = TestSupport.start(started(page, HospDetailActivity.class));
        List<String> texts = TestSupport.texts(profile.findViewById(R.id.tv_name_hosp_detail_activity).getRootView());
        assertTrue(texts.contains("南京美丽人生医疗美容医院"));
        assertTrue(texts.contains("医院类型：医疗美容医院"));
        // The description is matched by its prefix only, since the full text is long.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("医院简介：南京美丽人生")));
        GridView gallery = (GridView) profile.findViewById(R.id.grid_view_hosp_des_hosp_detail_activity);
        // The gallery holds four photos, and the pager's "n/4" label below counts from them.
        assertEquals(4, gallery.getAdapter().getCount());

        // Tapping index 1 opens the pager on that photo; the label shows position plus one over
        // the count, so index 1 of 4 reads "2/4".
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        PhotoViewActivity photos = TestSupport.start(started(profile, PhotoViewActivity.class));
        TextView number = (TextView) photos.findViewById(R.id.tv_photo_number);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.view_pager_photo_view_activity);
        assertEquals("2/4", number.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Moving to index 3 makes the label read "4/4", so it follows page changes and not only
        // the start position.
        pager.setCurrentItem(3);
        assertEquals("4/4", number.getText().toString());
    }

    @Test
    public void moreListsShowAllDoctorsAndProjectsAndOpenThem() throws Exception {
        HospitalActivity page = hospital(1);
        ListView list = (ListView) page.findViewById(R.id.lv_main_hospital_activity);
        row(list, 2).findViewById(R.id.tv_hot_doctor_more_hosp_info_activity).performClick();
        // Here the doctors screen is actually started and bound, unlike in the first test.
        HospDoctorMoreActivity doctors = TestSupport.start(started(page, HospDoctorMoreActivity.class));
        ListView rows = (ListView) doctors.findViewById(R.id.lv_more_hosp_more_activity);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // The toolbar title shows the mode chosen by the DOCTOR_HOT flag.
        assertEquals("热门医生", doctors.getToolBarName().getText().toString());
        // Two rows match the two doctors on the hospital page; row 1 is doctor 2.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(TestSupport.texts(row(rows, 1)).contains("刘晓雯"));
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(2, started(doctors, DoctorActivity.class).getIntExtra(DoctorActivity.DOCTOR_ID, -1));

        row(list, 1).findViewById(R.id.tv_project_more_header_center_hosp_info_activity).performClick();
        HospDoctorMoreActivity projects = TestSupport.start(started(page, HospDoctorMoreActivity.class));
        ListView goods = (ListView) projects.findViewById(R.id.lv_more_hosp_more_activity);
        TestSupport.waitFor(() -> goods.getAdapter() != null);
        // More than two projects shows that the list covers the whole hospital, while
        // DoctorPageTest gets three for a single doctor.
        assertTrue(goods.getAdapter().getCount() > 2);
        assertTrue(TestSupport.texts(row(goods, 2)).contains("衡力瘦脸针100单位"));
        // Position 2 is goods 4.
        goods.performItemClick(row(goods, 2), 2, 2);
        assertEquals(4, started(projects, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
        // The server's goods-list requests are counted so the pull below can be shown to send
        // exactly one more.
        int asked = HomeScreens.requests("GoodsListAllGetBy {");
        TestSupport.pull((SwipeRefreshLayout) projects.findViewById(R.id.refresh_hosp_more_activity));
        TestSupport.waitFor(() -> HomeScreens.requests("GoodsListAllGetBy {") == asked + 1);
    }

    @Test
    public void moreListWithoutNetworkStopsItsSpinner() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // With the network off no data arrives, so the spinner has to stop both after the screen
        // opens and after a pull.
        TestSupport.network(false);
        HospDoctorMoreActivity more = TestSupport.start(new Intent(c, HospDoctorMoreActivity.class)
                .setFlags(HospDoctorMoreActivity.DOCTOR_HOT).putExtra("hosp_id", 1));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) more.findViewById(R.id.refresh_hosp_more_activity);
        // This lets the start-up work run before the spinner is checked.
        TestSupport.settle(100);
        assertFalse(refresh.isRefreshing());
        TestSupport.pull(refresh);
        TestSupport.settle(100);
        assertFalse(refresh.isRefreshing());
    }
}
