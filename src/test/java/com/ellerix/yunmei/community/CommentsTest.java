/*
 * Tests comment actions on the ask, diary and science detail pages. The row helper binds a fresh
 * view for a comment id through the page's ConsultDetailAdapter, and the item helper reads that
 * comment's data. likeAndUnlike and reply click on bound row views, then wait for the item data to
 * show the server's answer. The tests check replies to a comment and to its reply with the right
 * from and to users, likes, deleting an own comment, and that it is still gone after reopening.
 * They also check the diary and science endpoints seen in the server log, and login prompts when
 * logged out.
 */
package com.ellerix.yunmei.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;
import com.ellerix.yunmei.community.domain.AskDetailBean;
import com.ellerix.yunmei.me.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The comments of the three detail pages (reply, reply to a reply, delete an own comment, like). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The row of the comment with that id, bound as the list binds it. */
    private static View row(Activity page, int cbId) {
        // Each call binds a new view with a null convertView, so the result is detached from the
        // list. The tests rely on its click handlers acting through the adapter anyway.
        ConsultDetailAdapter rows = Screens.comments(page);
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i).cb_id == cbId) return rows.getView(i, null, Screens.list(page));
        }
        // Throws when no row has the id, whereas item returns null. The tests use item's null
        // result to detect a deletion.
        throw new AssertionError("no comment " + cbId);
    }

    private static AskDetailBean.ListComment item(Activity page, int cbId) {
        ConsultDetailAdapter rows = Screens.comments(page);
        for (int i = 0; i < rows.getCount(); i++) {
            // Null entries are skipped, and a missing id returns null so that waits can detect a
            // removed comment.
            if (rows.getItem(i) != null && rows.getItem(i).cb_id == cbId) return rows.getItem(i);
        }
        return null;
    }

    /** Likes the comment and takes the like back: the heart flag follows the server each time. */
    private static void likeAndUnlike(Activity page, int cbId) throws Exception {
        // The starting state is saved, so the helper works whether the comment begins liked or
        // not.
        boolean liked = item(page, cbId).is_praise;
        // The row is bound anew before each click because the item's like state changes in
        // between.
        row(page, cbId).findViewById(R.id.image_prasie_comment_community_adapter).performClick();
        // The wait reads is_praise from the item data as updated from the server, not from the
        // row's image.
        TestSupport.waitFor(() -> item(page, cbId).is_praise != liked);
        row(page, cbId).findViewById(R.id.image_prasie_comment_community_adapter).performClick();
        TestSupport.waitFor(() -> item(page, cbId).is_praise == liked);
    }

    /** Replies to the comment's text (to its author) or to its first reply (to that reply's writer). */
    private static AskDetailBean.DtlComment reply(Activity page, int cbId, boolean toReply, String text) throws Exception {
        View row = row(page, cbId);
        // With toReply, the target is the description of the first child in the row's reply
        // container; otherwise it is the comment's own text. Tapping either one opens the reply
        // input.
        View target = toReply ? ((ViewGroup) row.findViewById(R.id.linear_comment_dlt_content_community)).getChildAt(0)
                .findViewById(R.id.tv_des_comment_dtl_comment_view) : row.findViewById(R.id.tv_comment_text_des_user_community_adapter);
        target.performClick();
        Screens.send(page, text);
        // The list reference is taken once, so the wait relies on the new reply being appended to
        // this same list object.
        List<AskDetailBean.DtlComment> replies = item(page, cbId).comment_dtl;
        TestSupport.waitFor(() -> text.equals(replies.get(replies.size() - 1).comment));
        return replies.get(replies.size() - 1);
    }

    @Test
    public void repliesLikesAndDeletesOwnComment() throws Exception {
        TestSupport.login(2);
        ConsultDetailActivity page = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 1);
        // comment 1 is user 1's, its first reply is user 3's
        AskDetailBean.DtlComment answer = reply(page, 1, false, "我也想知道");
        // Logged-in user 2 wrote the reply, addressed to comment 1's author, user 1.
        assertEquals(2, answer.from_user_id);
        assertEquals(1, answer.to_user_id);
        AskDetailBean.DtlComment answerToReply = reply(page, 1, true, "谢谢你的回复");
        // A reply to the first reply is addressed to that reply's writer, user 3.
        assertEquals(3, answerToReply.to_user_id);
        View shown = row(page, 1).findViewById(R.id.linear_comment_dlt_content_community);
        assertTrue(TestSupport.texts(shown).contains("谢谢你的回复"));
        likeAndUnlike(page, 1);

        // Comment 1 belongs to user 1, so logged-in user 2 gets no delete button on it.
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.tv_delete_comment_community_adapter).getVisibility());
        Screens.addComment(page, "自己的评论");
        ConsultDetailAdapter rows = Screens.comments(page);
        // The newly added comment is taken to be the adapter's last row.
        int own = rows.getItem(rows.getCount() - 1).cb_id;
        View delete = row(page, own).findViewById(R.id.tv_delete_comment_community_adapter);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestSupport.waitFor(() -> item(page, own) == null);
        // Reopening the page loads the comments again, so the absence is confirmed from fresh data
        // rather than only from the local list.
        ConsultDetailActivity again = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 1);
        assertEquals(null, item(again, own));
    }

    /** The page's kind picks the Diary or Science comment endpoints (the server refuses another kind's comment). */
    @Test
    public void diaryAndScienceCommentsUseTheirOwnEndpoints() throws Exception {
        TestSupport.login(2);
        // The log length now marks where this test's requests begin, and the substring below reads
        // only those.
        int log = TestSupport.serverLog().length();
        DiaryDetailActivity diary = Screens.detail(DiaryDetailActivity.class, DiaryDetailActivity.DDTL_ID, 55);
        likeAndUnlike(diary, 7);
        // This replies to comment 7's first reply, and the writer is the logged-in user 2.
        assertEquals(2, reply(diary, 7, true, "同感").from_user_id);
        ScienceDetailActivity science = Screens.detail(ScienceDetailActivity.class, ScienceDetailActivity.S_ID, 2);
        likeAndUnlike(science, 10);
        // This replies to comment 10 itself, whose author is user 3.
        assertEquals(3, reply(science, 10, false, "有道理").to_user_id);
        Screens.addComment(science, "删掉这条");
        ConsultDetailAdapter rows = Screens.comments(science);
        int own = rows.getItem(rows.getCount() - 1).cb_id;
        row(science, own).findViewById(R.id.tv_delete_comment_community_adapter).performClick();
        TestSupport.waitFor(() -> item(science, own) == null);
        String calls = TestSupport.serverLog().substring(log);
        for (String endpoint : new String[]{"DiaryCommentPraiseAdd", "DiaryCommentPraiseCancel", "DiaryCommentDtlAdd",
                "ScienceCommentPraiseAdd", "ScienceCommentPraiseCancel", "ScienceCommentDtlAdd", "ScienceCommentBasDelete"}) {
            // The trailing space makes the endpoint name end there, so a longer name that begins
            // the same way doesn't count as a match.
            assertTrue(endpoint, calls.contains("/api/Community/" + endpoint + " "));
        }
        // No Ask endpoint may appear, because the diary and science pages must use only their own
        // comment endpoints.
        assertFalse(calls.contains("/api/Community/Ask"));
    }

    /** Logged out: no delete buttons; reply, comment like, writing, like and follow open the login screen. */
    @Test
    public void loggedOutActionsAskForLogin() throws Exception {
        // No login happens in this test, so it relies on starting logged out.
        ConsultDetailActivity page = Screens.detail(ConsultDetailActivity.class, ConsultDetailActivity.ASK_ID, 1);
        ListView list = Screens.list(page);
        ConsultDetailAdapter rows = Screens.comments(page);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every bound row must hide its delete button.
            assertEquals(View.GONE, rows.getView(i, null, list).findViewById(R.id.tv_delete_comment_community_adapter).getVisibility());
        }
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.tv_comment_text_des_user_community_adapter).performClick();
        // Sending the reply, not opening the input, is what asks for login. That request is
        // checked after the others array is set up.
        Screens.send(page, "回复");
        // The header's write box, the page's like button and the follow button.
        int[] others = {R.id.tv_comment_edit_header_community_detail, R.id.image_view_praise_add_detail_consult_detail_activity,
                R.id.image_button_guan_zhu_consult_detail_community_activity};
        assertEquals(LoginActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        row.findViewById(R.id.image_prasie_comment_community_adapter).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        for (int id : others) {
            page.findViewById(id).performClick();
            // The header write box opens an input first, and login is asked for only when text is
            // sent.
            if (id == R.id.tv_comment_edit_header_community_detail) Screens.send(page, "评论");
            assertEquals(LoginActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        }
    }
}
