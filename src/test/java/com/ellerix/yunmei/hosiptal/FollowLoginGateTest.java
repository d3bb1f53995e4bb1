/*
 * Logged out, each follow button on the hospital page, the doctor page and a diary book page must
 * open the login screen. The server's count of "Follow" requests is read before the taps and
 * compared afterwards, so any follow request that went out fails the test. The list pages come
 * from the helpers in HospitalPageTest and DoctorPageTest.
 */
package com.ellerix.yunmei.hosiptal;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.home.HomeScreens;
import com.ellerix.yunmei.home.activity.DiaryInfoListActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ellerix.yunmei.home.HomeScreens.row;
import static org.junit.Assert.assertEquals;

/** Logged out, every follow button of the hospital, doctor and diary book pages opens the login and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class FollowLoginGateTest {

    /**
     * A tap passes only if the next started activity is LoginActivity.
     */
    private static void tapOpensLogin(Activity page, ListView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        TestSupport.started(page, LoginActivity.class);
    }

    @Test
    public void followButtonsOpenTheLoginWhenLoggedOut() throws Exception {
        // The server must be up before its request count is read as the baseline.
        TestSupport.awaitServer();
        int follows = HomeScreens.requests("Follow");
        for (Activity page : new Activity[]{HospitalPageTest.hospital(1), DoctorPageTest.doctor(2)}) {
            ListView list = (ListView) page.findViewById(R.id.lv_main_hospital_activity);
            // Position 0 is the page header with its own follow button.
            tapOpensLogin(page, list, 0, R.id.image_view_user_guan_zhu_hosp_info_activity);
            // Position 2 is the doctors header, whose first doctor row carries its own follow
            // button.
            tapOpensLogin(page, list, 2, R.id.image_view_attention_onclick_hot_doctor_hosp_info_activity);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryInfoListActivity.class).putExtra(DiaryInfoListActivity.DBAS_ID, 1);
        DiaryInfoListActivity book = TestSupport.start(intent);
        ListView list = (ListView) book.findViewById(R.id.list_view_activity_diary_info_list);
        // The diary list binds after its data arrives, so rows are read only once its adapter is
        // set.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        tapOpensLogin(book, list, 0, R.id.image_button_guan_zhu_consult_detail_community_activity);
        // This gives any late request time to reach the server before the counts are compared.
        TestSupport.settle(200);
        assertEquals(follows, HomeScreens.requests("Follow"));
    }
}
