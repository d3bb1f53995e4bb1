/*
 * Robolectric tests for writing a first diary about a used order. PostDiaryActivity takes three
 * pre-op photos, and its right button opens PostDiaryFristActivity for the text and photos;
 * publishing posts to DiaryFirstAdd and opens the diary detail page. Before each test, the setup
 * prepares the media store and logs in account 1. pickBefore answers each photo request directly
 * through the Robolectric shadow. The last test checks that the used-order list stops its spinner
 * when the server refuses the token.
 */
package com.ellerix.yunmei.community;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.MysUsedIndentActivity;
import com.ellerix.yunmei.community.activity.PostDiaryActivity;
import com.ellerix.yunmei.community.activity.PostDiaryFristActivity;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.ellerix.yunmei.community.PostSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a first diary about a used order, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class PostDiaryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.awaitServer();
        mediaStore();
        TestSupport.login(1);
    }

    /** Answers PostDiaryActivity's three ACTION_PICK requests (front, 45°, profile) with these images. */
    private static void pickBefore(PostDiaryActivity diary, Uri... photos) {
        // Views are clicked in this order, so photos[i] goes to views[i]; more than three URIs
        // would index past the array.
        int[] views = {R.id.image_front_image_post_diary_activity, R.id.image_profile_45_image_post_diary_activity, R.id.image_profile_image_post_diary_actvity};
        for (int i = 0; i < photos.length; i++) {
            diary.findViewById(views[i]).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(diary).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            // The reply uses result code -1, the value of Activity.RESULT_OK, with the URI as the
            // intent data.
            shadowOf(diary).receiveResult(asked.intent, -1, new Intent().setData(photos[i]));
        }
    }

    /** Write menu, a used order without a diary, three pre-op photos, text and two photos; the entry opens. */
    @Test
    public void writesFirstDiary() throws Exception {
        // Each pre-op image gets its own width (60, 40, 20), so the request checks below can tell
        // which file went to which field.
        Uri front = addImage(60, 20), angle = addImage(40, 20), profile = addImage(20, 20);
        // These two further images are for the diary photos on the text screen.
        addImage(30, 30);
        addImage(30, 30);
        Intent first = chooseOrder(openUsedOrders(), false);
        PostDiaryActivity diary = Robolectric.buildActivity(PostDiaryActivity.class, first).setup().get();
        pickBefore(diary, front, angle, profile);
        tapRight(diary);
        PostDiaryFristActivity text = Robolectric.buildActivity(PostDiaryFristActivity.class, next(diary, PostDiaryFristActivity.class)).setup().get();
        // The date shown is the one of the order chosen in the list, followed by fixed suffix
        // text.
        assertEquals("2017-05-20做了", text(text, R.id.tv_time_post_diary_frist_activity));
        pickImages(text, (GridView) text.findViewById(R.id.grid_view_image_selection_first_diary_activity), 2);
        type(text, R.id.ed_des_post_first_diary_activity, "第一天，肿得厉害");
        tapRight(text);
        Intent opened = next(text, DiaryDetailActivity.class);

        String req = lastRequest("/api/Community/DiaryFirstAdd");
        // The image named by each pre-op parameter must have the width given to addImage for that
        // slot.
        assertEquals(60, widthAt(param(req, "before_front_img")));
        assertEquals(40, widthAt(param(req, "before_45angle_img")));
        assertEquals(20, widthAt(param(req, "before_profile_img")));
        assertEquals(2, param(req, "diary_imgs").split(",").length);
        // The trailing comma keeps a longer ddtl_id that starts with the opened id from matching.
        assertTrue(req.contains("\"ddtl_id\":" + opened.getIntExtra(DiaryDetailActivity.DDTL_ID, -1) + ","));
    }

    /** Next needs all three pre-op photos; publishing needs text, then photos, each refusal leaving a retry possible. */
    @Test
    public void refusesIncompleteFirstDiary() throws Exception {
        Uri a = addImage(20, 20), b = addImage(20, 20), c = addImage(20, 20);
        Intent in = new Intent();
        PostDiaryActivity.setIntentToDiary(in, "韩式双眼皮", "医院", "医生", "2017-05-20", "双眼皮", 4);
        PostDiaryActivity diary = Robolectric.buildActivity(PostDiaryActivity.class, in).setup().get();
        // The third answer is a downloads-provider URI instead of an added image, and the right
        // tap must be refused with the three-photos message; pickBefore is then run again with
        // valid images.
        pickBefore(diary, a, b, Uri.parse("content://com.android.providers.downloads.documents/document/7"));
        tapRight(diary);
        assertEquals("请上传三张照片", toast());
        pickBefore(diary, a, b, c);
        tapRight(diary);
        PostDiaryFristActivity text = Robolectric.buildActivity(PostDiaryFristActivity.class, next(diary, PostDiaryFristActivity.class)).setup().get();
        // Counted only after reaching the text screen, so just the publishing attempts are
        // compared.
        int posted = requests("/api/Community/DiaryFirstAdd");
        tapRight(text);
        TestSupport.waitFor(() -> "内容不能为空".equals(toast()));
        type(text, R.id.ed_des_post_first_diary_activity, "内容");
        tapRight(text);
        TestSupport.waitFor(() -> "照片不能为空".equals(toast()));
        assertEquals(posted, requests("/api/Community/DiaryFirstAdd"));
    }

    /** The used-order list with a token the server no longer knows: a pull ends with the spinner stopped. */
    @Test
    public void usedOrdersStopSpinnerOnRefusal() throws Exception {
        int asked = requests("/api/My/OrderUsedGet");
        // The USER_INFO extra carries the token tk-expired.
        MysUsedIndentActivity used = Robolectric.buildActivity(MysUsedIndentActivity.class,
                new Intent().putExtra(MysUsedIndentActivity.USER_INFO, "tk-expired")).setup().get();
        SwipeRefreshRecycleView swipe = (SwipeRefreshRecycleView) used.findViewById(R.id.swipe_refresh_my_used_indent_activity);
        // Waits up to about 10 seconds for the first load request, then a further 300 ms, so the
        // pull comes after the first refused load.
        for (int i = 0; i < 500 && requests("/api/My/OrderUsedGet") == asked; i++) Thread.sleep(20);
        TestSupport.settle(300);
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // Two requests are expected: the load when the screen starts and the one from the pull.
        assertEquals(asked + 2, requests("/api/My/OrderUsedGet"));
    }
}
