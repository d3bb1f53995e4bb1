/*
 * Lets the user pick tags from the goods category names loaded from the server, then hands the
 * picked list back to the caller. onCreate builds the title bar. initFindView then finds the two
 * TagGroup views, and initData starts the category request; the real setup happens in that
 * request's callback. mNoTagGroup lists every loaded name and mHasTagGroup shows the current
 * picks, and both are kept in step through the shared mTagString list. Tapping the confirm text
 * returns mTagString under TAG_ARRAY_STRING with RESULT_OK, while the back arrow just finishes.
 */
package com.ellerix.yunmei.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.shopping.domain.CategoryData;

import java.util.ArrayList;

/**
 * 这是标签页面
 */
public class TagActivity extends YunBaseActivity {
    /**
     * Intent extra key under which the chosen tags are returned to the caller in the result.
     */
    public static String TAG_ARRAY_STRING = "tag_array_string";
    /**
     * Intent extra key the caller uses to pass in tags that should start out selected; it is read
     * only after the categories have loaded.
     */
    public static String TAG_QUEST_ARRAY = "tag_quest_array";
    private TagGroup mHasTagGroup, mNoTagGroup;
    /**
     * Category names from the last response; the list stays empty when the response status is
     * false.
     */
    private ArrayList<String> mTags;
    /**
     * The current selection, changed by the listeners of both tag groups and passed as is to
     * mHasTagGroup.setTags; this same list is returned on confirm.
     */
    private ArrayList<String> mTagString = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is already in place when the base activity's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);

        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                leftBarIcon.setPadding(UIUtils.dip2px(20),UIUtils.dip2px(20),UIUtils.dip2px(20),UIUtils.dip2px(20));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void setRightBarIcon(LinearLayout toolBarIcon) {
                TextView textView = new TextView(UIUtils.getContext());
                textView.setTextColor(UIUtils.getColor(R.color.mainText));
                textView.setTextSize(13f);
                textView.setGravity(Gravity.CENTER);
                textView.setText("确认");
                toolBarIcon.addView(textView);
                // addView has already given the text view default layout params, so they can be
                // edited in place here; the new size applies at the next layout pass.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(25);
                layoutParams.width = UIUtils.dip2px(40);
                toolBarIcon.setPadding(0,0,UIUtils.dip2px(20),0);
                toolBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this path sets RESULT_OK; leaving through the back arrow finishes
                        // without a result, so the caller sees RESULT_CANCELED.
                        Intent intent = new Intent();
                        intent.putExtra(TAG_ARRAY_STRING,mTagString);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("标签");
            }
        });

        setContentView(R.layout.activity_tag_community_fragment);
        // The group views must be found before initData, because its callback writes to both
        // groups.
        initFindView();
        initData();
        initView();
    }

    @Override
    public void initFindView() {
        mHasTagGroup = (TagGroup) findViewById(R.id.tag_group_has_selection_tag_activity);
        mNoTagGroup = (TagGroup) findViewById(R.id.tag_group_no_selection_tag_activity);
    }

    private void initView() {

    }

    @Override
    public void initData() {
        // Everything below runs only when the category request finishes; on getNetError nothing is
        // filled in and the preselected tags from the intent are never applied.
        BaseNetCallback<CategoryData> callback = new BaseNetCallback<CategoryData>() {
            @Override
            public void hasFinished() {
                CategoryData category = getFromGson(CategoryData.class);
                ArrayList<CategoryData.Catgory> catgories = category.Data;
                mTags = new ArrayList<>();
                if (category.status){
                    for (CategoryData.Catgory data : catgories) {
                        mTags.add(data.cat_name);
                    }
                }
                if (mTags != null) {
                    mNoTagGroup.setTags(mTags);
                }

                // Deleting a tag from the picked group drops it from mTagString and unchecks the
                // same name in the full list, so the two groups agree.
                mHasTagGroup.setInputUseDefineTagOnClickListenning(new TagGroup.InputUseDefineTagOnClick() {
                    @Override
                    public void isClick(String s) {
                    }

                    @Override
                    public void noClick(String s) {

                    }

                    @Override
                    public void deleteOnClick(String s) {
                        mNoTagGroup.getTagView(s);
                        if (mTagString.contains(s)){
                            mTagString.remove(s);
                            // When the last pick is removed, tagCount on the picked group is reset
                            // to 0.
                            if (mTagString.size() == 0){
                                mHasTagGroup.tagCount = 0;
                            }
                        }
                        mNoTagGroup.getTagView(s).setChecked(false);
                    }
                });
                // Checking a name in the full list appends it to mTagString and redraws the picked
                // group; unchecking removes it, resets tagCount to 0 once the list is empty, and
                // redraws.
                mNoTagGroup.setInputUseDefineTagOnClickListenning(new TagGroup.InputUseDefineTagOnClick() {
                    @Override
                    public void isClick(String s) {
                        mTagString.add(s);
                        mHasTagGroup.setTags(mTagString);
                    }

                    @Override
                    public void noClick(String s) {
                        if (mTagString.contains(s)){
                            mTagString.remove(s);
                            if (mTagString.size() == 0){
                                mHasTagGroup.tagCount = 0;
                            }
                            mHasTagGroup.setTags(mTagString);
                        }

                    }

                    @Override
                    public void deleteOnClick(String s) {

                    }
                });
                // Runs after mNoTagGroup.setTags, so the category tags are in place when
                // getTagView(s) is asked for each preselected name; each such tag is then checked
                // and its state recorded in the full list.
                mTagString.addAll(getIntent().getStringArrayListExtra(TAG_QUEST_ARRAY));
                if (mTagString.size() !=0 ){
                    mHasTagGroup.setTags(mTagString);
                    for (String s : mTagString) {
                        mNoTagGroup.getTagView(s).setChecked(true);
                        mNoTagGroup.setTagsStates( s, true);
                    }
                }

            }

            @Override
            public void getNetError() {

            }
        };
        CMnityRequst.getGoodsCategory(callback);
    }



    @Override
    public void initRefresh() {

    }
}
