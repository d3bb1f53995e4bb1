/*
 * Lets a logged-in user publish a question post with a title, body text, photos and tags. Photos
 * come back through onActivityResult into mPathList and the image grid. Tags come from
 * TagActivity, which is started with the current tag list and whose result replaces that list. The
 * publish button checks login, photo count, title, body and tags, then uploads the photos through
 * NiuUtil and sends everything with CMnityRequst.postAskAdd. A successful post opens
 * ConsultDetailActivity for the new question and closes this screen.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.NiuUtil;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.GridScrollView;
import com.ellerix.yunmei.community.adapter.ImageGridAdapter;
import com.ellerix.yunmei.community.domain.AskInfoBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;
import java.util.List;

public class PostQuestionActivity extends YunBaseActivity {

    private GridScrollView mSelectImg;
    /**
     * Request code for the photo selection result handled in onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Request code used to start TagActivity; onActivityResult matches it when the result returns.
     */
    public static final int REQUST_TAG = 2000;
    private List<String> mPathList;
    private ImageGridAdapter mGridAdapter;
    private EditText mTitle;
    private EditText mContent;
    private Context mContext;
    private View mTag;
    private TextView mTags;
    private int REQUEST_TAG = 3000;
    /**
     * The chosen tags. It stays one list object that is cleared and refilled, and it is passed to
     * TagActivity as the current selection.
     */
    private ArrayList<String> mTagString = new ArrayList<>();
    private SweetAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the flag is already set when the base class's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20));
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
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setText("发帖");
                textView.setBackgroundColor(UIUtils.getColor(R.color.mainText));
                toolBarIcon.addView(textView);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(25);
                layoutParams.width = UIUtils.dip2px(40);
                toolBarIcon.setPadding(0, 0, UIUtils.dip2px(20), 0);
                toolBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is judged only by whether stored user info exists; its token is
                        // captured here and used after the upload finishes.
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo == null) {
                            UIUtils.showToast("登入");
                            return;
                        } else {

                            // Validation order: at least three photos, a title of 1 to 18
                            // characters, a non-empty body, then at least one tag. Each failure
                            // shows a toast and stops before anything is uploaded. For example, a
                            // 19-character title gets the same toast as an empty one.
                            if (mPathList == null || mPathList.size() < 3) {
                                UIUtils.showToast("至少要有三张图片");
                                return;
                            }
                            String title = mTitle.getText().toString();
                            String content = mContent.getText().toString();
                            if (TextUtils.isEmpty(title) || title.length() > 18) {
                                UIUtils.showToast("标题不能为空");
                                return;
                            } else if (TextUtils.isEmpty(content)) {
                                UIUtils.showToast("内容不能为空");
                                return;
                            } else if (mTagString.size() == 0) {
                                UIUtils.showToast("至少要有一个标签");
                                return;
                            }
                            // The dialog appears only after validation passes, so every
                            // dismissDialog call below has a dialog to close.
                            initLoadDialog();
                            //开始压缩上传图片
                            NiuUtil.compressUpImages(mContext, mPathList);
                            NiuUtil.setUpdatasListenning(new NiuUtil.UpdatasListenning() {
                                @Override
                                public void updatasSucces(ArrayList<String> imgs) {
                                    // On success, the new question's ask_id goes to
                                    // ConsultDetailActivity and this activity finishes; a false
                                    // status or a network error closes the dialog and shows a
                                    // toast.
                                    BaseNetCallback<AskInfoBean> callback = new BaseNetCallback<AskInfoBean>() {
                                        @Override
                                        public void hasFinished() {
                                            AskInfoBean listBean = getFromGson(AskInfoBean.class);
                                            if (listBean.status) {
                                                LogD.d("显示有没有问题");
                                                dismissDialog();
                                                Intent intent = new Intent(mContext, ConsultDetailActivity.class);
                                                intent.putExtra(ConsultDetailActivity.ASK_ID, listBean.Data.ask_id);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                dismissDialog();
                                                UIUtils.showToast("发帖失败");
                                            }
                                        }

                                        @Override
                                        public void getNetError() {
                                            dismissDialog();
                                            UIUtils.showToast("发帖失败");
                                        }
                                    };
                                    // Title and body are read from the fields again at this point,
                                    // not taken from the values checked above. Images and tags are
                                    // both sent as comma-joined strings.
                                    CMnityRequst.postAskAdd(useInfo.token,
                                            mTitle.getText().toString(),
                                            mContent.getText().toString(),
                                            UIUtils.getCommaString(imgs),
                                            UIUtils.getCommaString(mTagString),
                                            callback);
                                }

                                // An upload failure only closes the dialog; the form stays filled,
                                // so publish can be tapped again.
                                @Override
                                public void updataError() {
                                    dismissDialog();
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("发帖");
            }
        });
        setContentView(R.layout.activity_post_question_community_fragment);
        initFindView();
        initView();
        initClick();
    }

    @Override
    public void initFindView() {
        mSelectImg = (GridScrollView) findViewById(R.id.grid_view_image_selection_community_fragment);
        mTag = findViewById(R.id.relative_tag_post_question_activity);
        mTags = (TextView) findViewById(R.id.tv_tags_tag_question_community);
        mTitle = (EditText) findViewById(R.id.et_title_post_question_community_fragment);
        mContent = (EditText) findViewById(R.id.ed_des_post_question_community_fragment);
    }

    public void initView() {
        mGridAdapter = new ImageGridAdapter(this);
        mSelectImg.setAdapter(mGridAdapter);
    }

    public void initClick() {
        mTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tags go in under TAG_QUEST_ARRAY, so TagActivity receives the
                // existing selection.
                Intent intent = new Intent(UIUtils.getContext(), TagActivity.class);
                intent.putExtra(TagActivity.TAG_QUEST_ARRAY, mTagString);
                PostQuestionActivity.this.startActivityForResult(intent, REQUST_TAG);
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo branch needs RESULT_OK and data; a cancelled pick leaves the previous list and
        // grid as they were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mPathList = data.getStringArrayListExtra("select_result");
            mGridAdapter.setList(mPathList);
        } else if (requestCode == REQUST_TAG && data != null) {
            LogD.d(data.toString());
            mTagString.clear();
            mTagString.addAll(data.getStringArrayListExtra(TagActivity.TAG_ARRAY_STRING));
            mTags.setText(UIUtils.getTagString(mTagString));
        }
    }


    private void initLoadDialog() {
        // Not cancelable, so the user cannot close it while the upload and request run; only the
        // callbacks dismiss it.
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(UIUtils.getColor(R.color.mainText));
        mDialog.setTitleText("Loading");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Assumes initLoadDialog has run; every call here comes from a callback started after the
     * dialog is shown.
     */
    private void dismissDialog() {
        mDialog.dismiss();
    }
}
