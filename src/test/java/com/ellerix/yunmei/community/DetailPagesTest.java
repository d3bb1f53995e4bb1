/*
 * Robolectric tests that open the question, diary-entry and science-article detail screens for a
 * fixed id, read their header views, and drive the like, follow and comment controls.
 * Screens.detail opens a page. The private helpers text and number read a TextView either as
 * trimmed text or as the integer left once every non-digit is removed. likeAndUnlike and
 * followAndBack each tap twice, so the page ends in the state it started in. Most tests call
 * TestSupport.login with an account number first. The last two tests start pages whose data is
 * missing or not yet loaded, and count requests per API path through PostSupport.requests.
 */
package com.ellerix.yunmei.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.home.activity.DiaryInfoListActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Question, diary entry and science article detail pages: views, like, follow, comment. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * The view found by id is cast to TextView, so an id that names another kind of view throws
     * ClassCastException; trimming lets the prefix and pattern checks ignore surrounding
     * whitespace.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static int number(Activity a, int id) {
        // Every non-digit is removed before parsing, so digits from separate parts of a label are
        // joined, e.g. a label holding 1 and 23 parses as 123; a label with no digits makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(text(a, id).replaceAll("\\D", ""));
    }

    /** Taps the heart twice: liked (count + 1, full heart), then back. */
    private static void likeAndUnlike(Activity page, int countId) throws Exception {
        ImageView heart = (ImageView) page.findViewById(R.id.image_view_praise_add_detail_consult_detail_activity);
        // The count before tapping is the reference for both waits: with 7 likes, the first tap
        // must show 8 and the second must bring it back to 7.
        int before = number(page, countId);
        heart.performClick();
        TestSupport.waitFor(() -> number(page, countId) == before + 1);
        // The heart drawable is checked only after the count has changed, so the icon check sees
        // the state after that tap.
        assertTrue(TestSupport.shows(heart, R.drawable.aixin));
        heart.performClick();
        TestSupport.waitFor(() -> number(page, countId) == before);
        assertTrue(TestSupport.shows(heart, R.drawable.kongxin));
    }

    /** Taps follow twice: the icon flips and flips back. */
    private static void followAndBack(Activity page) throws Exception {
        ImageView follow = (ImageView) page.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        // The starting state is read from the icon rather than assumed, so the helper works
        // whether or not the account already follows the author: a followed page must switch to
        // the unfollowed icon and back, an unfollowed one the other way round.
        boolean followed = TestSupport.shows(follow, R.drawable.btn_yiguanzhu);
        follow.performClick();
        TestSupport.waitFor(() -> TestSupport.shows(follow, followed ? R.drawable.btn_guanzhu : R.drawable.btn_yiguanzhu));
        follow.performClick();
        TestSupport.waitFor(() -> TestSupport.shows(follow, followed ? R.drawable.btn_yiguanzhu : R.drawable.btn_guanzhu));
    }

    @Test
    public void questionCountsAViewLikesFollowsAndComments() throws Exception {
        TestSupport.login(2);
        // Account 2 opens question 5; the view count read next is the reference for both checks
        // below.
        ConsultDetailActivity page = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 5);
        assertTrue(text(page, R.id.tv_ask_title_header_consult_detail_activity).length() > 0);
        assertTrue(text(page, R.id.tv_time_consult_detail_activity_community).startsWith("发布于："));
        int views = number(page, R.id.tv_eye_number_header_community_consult_des_header_community_detail);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_consult_detail_activity);
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // A pull-to-refresh must leave the view count unchanged, while opening the page a second
        // time must add exactly one, e.g. 40 stays 40 after the pull and reads 41 on the new page.
        assertEquals(views, number(page, R.id.tv_eye_number_header_community_consult_des_header_community_detail));
        ConsultDetailActivity again = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 5);
        assertEquals(views + 1, number(again, R.id.tv_eye_number_header_community_consult_des_header_community_detail));

        // The like-count id passed here belongs to the comment layout, while the heart id is the
        // one hard-coded in likeAndUnlike.
        likeAndUnlike(page, R.id.tv_number_praise_comment_layout);
        followAndBack(page);
        Screens.addComment(page, "请问恢复期多久？");
    }

    @Test
    public void diaryEntryShowsItsBookHospitalGoodsAndLikesFollowsComments() throws Exception {
        TestSupport.login(1);
        // Account 1 opens diary entry 54; its author name is checked against fixed text and its
        // post-op day label against a day-number pattern.
        DiaryDetailActivity page = Screens.detail(DiaryDetailActivity.class, DiaryDetailActivity.DDTL_ID, 54);
        assertEquals("大伟", text(page, R.id.tv_user_name_consult_detail_community_activity));
        assertTrue(text(page, R.id.tv_tag_day_num_diary_des_header_diary_detail_activity).matches("术后第\\d+天"));
        // Adapter positions 1 and 2 are inflated directly, with no view to recycle, to get the
        // rows that link to the diary book and to the hospital.
        View[] rows = {Screens.list(page).getAdapter().getView(1, null, Screens.list(page)),
                Screens.list(page).getAdapter().getView(2, null, Screens.list(page))};
        assertTrue(text(page, R.id.tv_des_items_diary_detail_activity).matches("查看楼主日记\\d+篇"));
        rows[0].performClick();
        // Each tap must start the expected activity with the fixed ids of entry 54 (book 20,
        // hospital 1, goods 1); the -1 and 0 defaults make a missing extra fail the comparison.
        Intent book = Screens.next(page);
        assertEquals(DiaryInfoListActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(20, book.getIntExtra(DiaryInfoListActivity.DBAS_ID, -1));
        rows[1].performClick();
        Intent hospital = Screens.next(page);
        assertEquals(HospitalActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals(1, hospital.getIntExtra("HOSPITAL_ID", -1));
        page.findViewById(R.id.include_goods_diray_header_other_goods_diray_activity).performClick();
        Intent goods = Screens.next(page);
        assertEquals(NewGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));

        // The header like count is read before liking through the bottom bar, and must be back at
        // that value once the like has been undone.
        int header = number(page, R.id.tv_praise_number_diary_des_header_diary_detail_activity);
        likeAndUnlike(page, R.id.tv_number_praise_comment_layout);
        assertEquals(header, number(page, R.id.tv_praise_number_diary_des_header_diary_detail_activity));
        followAndBack(page);
        Screens.addComment(page, "恢复得真快");
    }

    @Test
    public void scienceArticleLikesFollowsAndComments() throws Exception {
        TestSupport.login(3);
        // Account 3 opens article 4; this page has its own like-count id but uses the same heart
        // and follow ids as the other pages.
        ScienceDetailActivity page = Screens.detail(ScienceDetailActivity.class, ScienceDetailActivity.S_ID, 4);
        assertTrue(text(page, R.id.tv_science_detail_add_time_header).startsWith("发布于："));
        likeAndUnlike(page, R.id.tv_number_science_praise_comment_layout);
        followAndBack(page);
        Screens.addComment(page, "学习了");
    }

    /** A question that is gone: the view count and the detail fail, the spinner stops each time. */
    @Test
    public void missingQuestionStopsTheSpinner() throws Exception {
        TestSupport.awaitServer();
        // The final check requires exactly one more detail request than this count, covering both
        // the opening load and the pull.
        int asked = PostSupport.requests("/api/Community/AskDetailGet");
        // The page is started by class name with the unknown id 999, bypassing Screens.detail, and
        // the spinner must stop after the failed load and again after the pull.
        ConsultDetailActivity page = TestSupport.start(new Intent().setClassName("com.ellerix.yunmei", ConsultDetailActivity.class.getName())
                .putExtra(ConsultDetailActivity.ASK_ID, 999));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_consult_detail_activity);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        TestSupport.pull(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals(asked + 1, PostSupport.requests("/api/Community/AskDetailGet"));
    }

    /** A comment sent as the page opens, before it has loaded, shows once the page is there. */
    @Test
    public void commentSentBeforeThePageLoadsShowsWithIt() throws Exception {
        TestSupport.awaitServer();
        TestSupport.login(2);
        // Each row gives the activity class, the extra key, an id, and the name that goes into the
        // comment path, e.g. Ask gives /api/Community/AskCommentBasAdd.
        Object[][] pages = {{ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 6, "Ask"},
                {ScienceDetailActivity.class, ScienceDetailActivity.S_ID, 3, "Science"},
                {DiaryDetailActivity.class, DiaryDetailActivity.DDTL_ID, 53, "Diary"}};
        for (Object[] p : pages) {
            String path = "/api/Community/" + p[3] + "CommentBasAdd";
            int sent = PostSupport.requests(path);
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) p[0], new Intent().putExtra((String) p[1], (int) p[2])).create().get();
            page.findViewById(R.id.tv_comment_edit_header_community_detail).performClick();
            Screens.send(page, "先占个座");
            // Polls for up to 500 rounds of 20 ms, about 10 seconds, until the comment request
            // count rises; the loop ends without failing if it never does, and a fixed 300 ms
            // sleep follows.
            for (int i = 0; i < 500 && PostSupport.requests(path) == sent; i++) Thread.sleep(20);
            Thread.sleep(300);
            // The check passes only once the list has an adapter and its last comment item is the
            // text just sent, so the early comment must appear at the end of the loaded list.
            TestSupport.waitFor(() -> Screens.list(page).getAdapter() != null && Screens.comments(page).getCount() > 0
                    && "先占个座".equals(Screens.comments(page).getItem(Screens.comments(page).getCount() - 1).comment));
        }
    }
}
