/*
 * Robolectric tests for the follow-up diary screen, PostDiraySecondActivity. Before each test, the
 * setup waits for the server, adds media-store support through PostSupport and logs in account 1.
 * One test reaches the screen through the used-order list, fills in the day, the text and two
 * photos, and checks the request sent to DiarySecondAdd. The other builds the screen directly and
 * taps the right button after each missing field, checking the toast messages in order.
 */
package com.ellerix.yunmei.community;

import android.content.Intent;
import android.widget.GridView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.PostDiraySecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;

import static com.ellerix.yunmei.community.PostSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a follow-up diary entry (post-op day from the date picker), and its rules. */
@RunWith(RobolectricTestRunner.class)
public class PostDiarySecondTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.awaitServer();
        mediaStore();
        TestSupport.login(1);
    }

    /** Opens the date picker and confirms the day it offers (today). */
    private static void pickDay(PostDiraySecondActivity diary) {
        // After tapping the time icon, the confirm button is found by its label anywhere in the
        // activity's decor view.
        diary.findViewById(R.id.image_view_selection_time_post_second_diary_activity).performClick();
        withText(diary.getWindow().getDecorView(), "确定").performClick();
    }

    /** Write menu, an order that has a diary, today's post-op day, text and two photos; the entry opens. */
    @Test
    public void writesFollowUpEntry() throws Exception {
        addImage(30, 30);
        addImage(30, 30);
        // Passing true to chooseOrder picks an order that already has a diary, which leads to this
        // follow-up screen rather than the first-diary one.
        Intent second = chooseOrder(openUsedOrders(), true);
        PostDiraySecondActivity diary = Robolectric.buildActivity(PostDiraySecondActivity.class, second).setup().get();
        pickDay(diary);
        // The expected day counts whole days from the order's fixed surgery date to today, e.g. a
        // today 12 days after that date gives day 12.
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2017-05-20"), LocalDate.now());
        assertEquals("术后第" + days + "天", text(diary, R.id.tv_day_post_second_activity));
        pickImages(diary, (GridView) diary.findViewById(R.id.grid_view_image_selection_secoend_diary_activity), 2);
        type(diary, R.id.ed_des_post_second_diary_activity, "消肿了");
        tapRight(diary);
        Intent opened = next(diary, DiaryDetailActivity.class);
        String req = lastRequest("/api/Community/DiarySecondAdd");
        // after_days is compared as text with the same day count, and diary_imgs must hold two
        // comma-separated entries, one per picked photo.
        assertEquals(days + "", param(req, "after_days"));
        assertEquals(2, param(req, "diary_imgs").split(",").length);
        // The trailing comma in the match stops an id that merely starts with the opened one, e.g.
        // 54 against 5, from passing.
        assertTrue(req.contains("\"ddtl_id\":" + opened.getIntExtra(DiaryDetailActivity.DDTL_ID, -1) + ","));
    }

    /** Day, text and photos are checked in that order; photos dropped by a cancelled selection are not sent. */
    @Test
    public void refusesIncompleteFollowUp() throws Exception {
        Intent in = new Intent();
        // Built directly with no day chosen, so the first tap must report the missing time before
        // any other field.
        PostDiraySecondActivity.setIntentToDiary(in, "韩式双眼皮", "医院", "医生", "2017-05-20", "双眼皮", 1);
        PostDiraySecondActivity diary = Robolectric.buildActivity(PostDiraySecondActivity.class, in).setup().get();
        GridView grid = (GridView) diary.findViewById(R.id.grid_view_image_selection_secoend_diary_activity);
        int posted = requests("/api/Community/DiarySecondAdd");
        tapRight(diary);
        assertEquals("请选择时间", toast());
        pickDay(diary);
        tapRight(diary);
        assertEquals("内容不能为空", toast());
        type(diary, R.id.ed_des_post_second_diary_activity, "内容");
        tapRight(diary);
        assertEquals("照片不能为空", toast());
        answerPhotos(diary, grid, new ArrayList<>(Arrays.asList("/a.png", "/b.png")));
        // Tapping the first cell opens the selector again; answering it with result code 0 and no
        // data must leave the grid with a single item, and the next tap is still refused for
        // missing photos.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_grid_view_image_selection_community_fragment).performClick();
        shadowOf(diary).receiveResult(shadowOf(diary).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(1, grid.getAdapter().getCount());
        tapRight(diary);
        assertEquals("照片不能为空", toast());
        TestSupport.settle(300);
        // After a 300 ms settle, the request count must equal the one taken before the first tap,
        // so none of the four refusals reached the server.
        assertEquals(posted, requests("/api/Community/DiarySecondAdd"));
    }
}
