/*
 * Robolectric tests for the doctor page, opened through HospitalPageTest.page with a doctor id
 * extra. They check the header, project and recommended-doctor rows of its main list, the follow
 * toggles and the intents its taps start. They also open the doctor's own project list and profile
 * screen. The doctor helper returns only after the list adapter is set, so the tests read rows
 * once the data is bound.
 */
package com.ellerix.yunmei.hosiptal;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.hosiptal.activity.DoctorActivity;
import com.ellerix.yunmei.hosiptal.activity.DoctorDetailActivity;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.ellerix.yunmei.home.HomeScreens.row;
import static com.ellerix.yunmei.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctor page with its own projects' "more", the doctor profile. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPageTest {

    /** The doctor page as the hospital page opens it, once its data is bound. */
    static DoctorActivity doctor(int id) throws Exception {
        // The extra key is passed as a literal string; the helper waits for the server and for the
        // main list's adapter before returning.
        return HospitalPageTest.page(DoctorActivity.class, "DOCTOR_ID", id);
    }

    @Test
    public void doctorPageShowsFollowsAndListsItsOwnProjects() throws Exception {
        // The test logs in first, so the follow taps in followsToggle reach the server instead of
        // opening the login screen, which FollowLoginGateTest checks for the logged-out case.
        TestSupport.login(3);
        DoctorActivity page = doctor(2);
        ListView list = (ListView) page.findViewById(R.id.lv_main_hospital_activity);
        List<String> head = TestSupport.texts(row(list, 0));
        assertTrue(head.containsAll(Arrays.asList("刘晓雯", "医生资料", "南京市鼓楼区中山北路100号")));
        // Row 1 holds this doctor's projects and row 2 the recommended doctors; row() lays the
        // list out first, so these positions map to real child views.
        assertTrue(TestSupport.texts(row(list, 1)).containsAll(Arrays.asList("伊婉玻尿酸1ml", "衡力瘦脸针100单位")));
        // recommended doctors: the same hospital's first
        View recommended = row(list, 2).findViewById(R.id.include_hot_doctor_item_first_hosp_info_activity);
        assertTrue(TestSupport.texts(recommended).contains("陈明华"));

        // followsToggle switches both the header follow and this row's follow on and then off
        // again, so the follow state ends as it began.
        HospitalPageTest.followsToggle(page, recommended);
        recommended.performClick();
        // The recommended doctor has id 1, not the page's id 2, so the tap starts a second
        // DoctorActivity for a different doctor.
        assertEquals(1, started(page, DoctorActivity.class).getIntExtra(DoctorActivity.DOCTOR_ID, -1));
        row(list, 2).findViewById(R.id.tv_hot_doctor_more_hosp_info_activity).performClick();
        Intent doctors = started(page, HospDoctorMoreActivity.class);
        // The list mode travels in the intent flags, not in an extra: DOCTOR_HOT selects the
        // doctor list, and hosp_id 1 names the doctor's hospital.
        assertEquals(HospDoctorMoreActivity.DOCTOR_HOT, doctors.getFlags());
        assertEquals(1, doctors.getIntExtra("hosp_id", -1));

        // "more" projects lists this doctor's own (goods 3, 4 and 10), not the whole hospital's
        row(list, 1).findViewById(R.id.tv_project_more_header_center_hosp_info_activity).performClick();
        // Unlike the doctors link above, this screen is actually started and bound, so its row
        // count can be checked.
        HospDoctorMoreActivity more = TestSupport.start(started(page, HospDoctorMoreActivity.class));
        ListView goods = (ListView) more.findViewById(R.id.lv_more_hosp_more_activity);
        TestSupport.waitFor(() -> goods.getAdapter() != null);
        // Three rows, against more than two for the whole hospital in HospitalPageTest, show that
        // the list is limited to goods 3, 4 and 10.
        assertEquals(3, goods.getAdapter().getCount());
        assertTrue(TestSupport.texts(row(goods, 2)).contains("额头除皱"));
        // Position 0 is the first of this doctor's projects, so the started detail screen must
        // carry goods_id 3.
        goods.performItemClick(row(goods, 0), 0, 0);
        assertEquals(3, started(more, NewGoodsDetailActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void profileShowsNameDutySpecialityAndDescription() throws Exception {
        // No login is done here, and the profile opens without one.
        DoctorActivity page = doctor(1);
        page.findViewById(R.id.items_header_hosp_info_header_hosp_info_activity).performClick();
        DoctorDetailActivity profile = TestSupport.start(started(page, DoctorDetailActivity.class));
        // All texts under the profile's root view are collected, so the check holds wherever the
        // title, name, duty, specialities and description sit in the layout.
        assertTrue(TestSupport.texts(profile.findViewById(R.id.tv_doctor_name_doctor_detail_activity).getRootView()).containsAll(
                Arrays.asList("医生资料", "陈明华", "主任医师", "双眼皮、眼袋、开眼角", "从事眼部整形二十年，主刀眼部手术上万例。")));
    }
}
