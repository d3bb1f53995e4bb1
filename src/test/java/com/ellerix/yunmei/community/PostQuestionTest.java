/*
 * Robolectric tests for posting a question. PostQuestionActivity is opened from a circle page and
 * filled with photos from the selector, a tag chosen in TagActivity, a title and text; its right
 * button posts to AskAdd and leads to the new question's detail page. setUp only waits for the
 * server and prepares the media store, so each test logs in itself where it needs to. The refusal
 * test checks the messages in the order the screen validates them. The tag test drives TagActivity
 * alone through its two tag groups.
 */
package com.ellerix.yunmei.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.TestSupport;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.HotDetailActivity;
import com.ellerix.yunmei.community.activity.PostQuestionActivity;
import com.ellerix.yunmei.community.activity.TagActivity;
import com.ellerix.yunmei.community.view.TagGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ellerix.yunmei.community.PostSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a question (photos from the selector, tags from TagActivity), and its rules. */
@RunWith(RobolectricTestRunner.class)
public class PostQuestionTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.awaitServer();
        mediaStore();
    }

    /** A circle's post button, three photos, a tag, title and text; the new question opens. */
    @Test
    public void postsQuestionFromCircle() throws Exception {
        TestSupport.login(1);
        for (int i = 0; i < 3; i++) addImage(40, 30);
        Intent in = new Intent();
        // The circle is opened by its tag name, with the two other fields empty.
        HotDetailActivity.setIntentTo(in, "双眼皮", "", "");
        HotDetailActivity circle = Robolectric.buildActivity(HotDetailActivity.class, in).setup().get();
        circle.findViewById(R.id.linear_write_hot_detail_activity).performClick();
        PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, next(circle, PostQuestionActivity.class)).setup().get();
        pickImages(post, (GridView) post.findViewById(R.id.grid_view_image_selection_community_fragment), 3);

        post.findViewById(R.id.relative_tag_post_question_activity).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        // TagActivity is built from the very intent PostQuestionActivity asked for, and its result
        // code and intent are fed back with receiveResult, linking the two screens by hand.
        TagActivity tags = Robolectric.buildActivity(TagActivity.class, asked.intent).setup().get();
        TagGroup all = (TagGroup) tags.findViewById(R.id.tag_group_no_selection_tag_activity);
        TestSupport.waitFor(() -> all.getChildCount() > 0);
        // The first tag offered is read before the click, so it can be compared with the post
        // page's label, which adds a leading #, and with the ask_tag parameter, which has none.
        String tag = ((TagGroup.TagView) all.getChildAt(0)).getText().toString();
        all.getChildAt(0).performClick();
        tapRight(tags);
        shadowOf(post).receiveResult(asked.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("#" + tag, text(post, R.id.tv_tags_tag_question_community));

        type(post, R.id.et_title_post_question_community_fragment, "术后一周能化妆吗");
        type(post, R.id.ed_des_post_question_community_fragment, "刚做完双眼皮，想问问大家");
        tapRight(post);
        Intent opened = next(post, ConsultDetailActivity.class);
        String req = lastRequest("/api/Community/AskAdd");
        assertEquals(tag, param(req, "ask_tag"));
        assertEquals(3, param(req, "ask_imgs").split(",").length);

        ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, opened).setup().get();
        // The detail page must show the new title somewhere in its window once it has loaded.
        TestSupport.waitFor(() -> TestSupport.texts(detail.getWindow().getDecorView()).contains("术后一周能化妆吗"));
    }

    /** Logged out, too few photos, a title of 0 or 19 characters, no text, no tag: each refused with its message. */
    @Test
    public void refusesIncompleteQuestion() throws Exception {
        int asked = requests("/api/Community/AskAdd");
        PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class).setup().get();
        GridView grid = (GridView) post.findViewById(R.id.grid_view_image_selection_community_fragment);
        // This first tap comes before logging in and must be refused with the login message.
        tapRight(post);
        assertEquals("登入", toast());
        TestSupport.login(1);
        // Each row gives the photo count, title, text and expected message. The two-photo row with
        // an empty title reports photos, so photos are checked before the title. Titles of 0 and
        // 19 characters are refused, while 18 passes on to the text and tag checks.
        String[][] steps = {
                {"2", "", "", "至少要有三张图片"},
                {"3", "", "", "标题不能为空"},
                {"3", "一二三四五六七八九十一二三四五六七八九", "内容", "标题不能为空"},
                {"3", "一二三四五六七八九十一二三四五六七八", "", "内容不能为空"},
                {"3", "一二三四五六七八九十一二三四五六七八", "内容", "至少要有一个标签"}};
        for (String[] s : steps) {
            // subList takes the first n of the three paths and is copied into a new ArrayList
            // before being passed as the selector's answer.
            answerPhotos(post, grid, new ArrayList<>(Arrays.asList("/a.png", "/b.png", "/c.png").subList(0, Integer.parseInt(s[0]))));
            type(post, R.id.et_title_post_question_community_fragment, s[1]);
            type(post, R.id.ed_des_post_question_community_fragment, s[2]);
            tapRight(post);
            assertEquals(s[3], toast());
        }
        TestSupport.settle(300);
        // No refused attempt may have sent an AskAdd request.
        assertEquals(asked, requests("/api/Community/AskAdd"));
    }

    /** TagActivity: the caller's tags come ticked; ticking adds, unticking and deleting remove; confirm returns the choice. */
    @Test
    public void choosesTags() throws Exception {
        Intent in = new Intent().putExtra(TagActivity.TAG_QUEST_ARRAY, new ArrayList<>(Arrays.asList("隆鼻")));
        TagActivity tags = Robolectric.buildActivity(TagActivity.class, in).setup().get();
        TagGroup all = (TagGroup) tags.findViewById(R.id.tag_group_no_selection_tag_activity);
        TagGroup chosen = (TagGroup) tags.findViewById(R.id.tag_group_has_selection_tag_activity);
        // The full group fills in asynchronously, so the checks wait until it has children.
        TestSupport.waitFor(() -> all.getChildCount() > 0);
        assertTrue(all.getTagView("隆鼻").isChecked());
        assertEquals(1, chosen.getChildCount());
        all.getTagView("双眼皮").performClick();
        all.getTagView("玻尿酸").performClick();
        // Clicking the same tag twice undoes it, so after these three clicks the chosen group
        // holds two tags: the preset one and 玻尿酸.
        all.getTagView("双眼皮").performClick();
        assertEquals(2, chosen.getChildCount());
        // Clicking a tag in the chosen group removes it and also unticks it in the full group.
        chosen.getTagView("隆鼻").performClick();
        assertFalse(all.getTagView("隆鼻").isChecked());
        assertFalse(all.getTagView("双眼皮").isChecked());
        tapRight(tags);
        assertTrue(tags.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // Only the tag still chosen is returned, as a string list under TAG_ARRAY_STRING with
        // RESULT_OK.
        assertEquals(Arrays.asList("玻尿酸"), shadowOf(tags).getResultIntent().getStringArrayListExtra(TagActivity.TAG_ARRAY_STRING));
    }
}
