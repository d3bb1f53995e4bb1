/*
 * Second step of writing a diary: shows the chosen time and tags, takes the diary text and a set
 * of extra images, and posts everything to the server. The publish button opens a blocking
 * progress dialog, then uploads the three photos from PostDiaryActivity one at a time through
 * NiuUtil, collecting the returned paths in mBeforePaths. After the third upload, setDataToNet
 * checks the text and extra images, uploads the extra images as a batch, and sends the diary with
 * the user's token and order id through CMnityRequst. Each failure or rejection closes the dialog
 * and shows a toast. Success opens DiaryDetailActivity for the new diary and closes this screen.
 */
package com.ellerix.yunmei.community.activity;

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
import com.ellerix.yunmei.common.utils.NiuUtil;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.GridScrollView;
import com.ellerix.yunmei.community.adapter.ImageGridAdapter;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PostDiaryFristActivity extends YunBaseActivity {


    /**
     * These keys differ in case from PostDiaryActivity's keys, so extras for this screen must be
     * written with setIntentData.
     */
    public static final String TAGS = "TAGS";
    public static final String TIME = "TIME";
    public static final String PATHS = "paths";
    public static final String ORDER_ID = "order_id";
    private String[] mTags;
    private String mTime;
    private String[] mPaths;
    private TextView mTimeView;
    private TagGroup mTagsView;
    private EditText mContent;
    private GridScrollView mSelectImg;
    private PostDiaryFristActivity mContext;
    /**
     * Request code whose result onActivityResult reads as the list of extra images.
     */
    private int REQUEST_CODE = 1000;
    private ImageGridAdapter mGridAdapter;
    /**
     * Extra images from the select_result extra; setDataToNet posts only when this list is
     * non-empty.
     */
    private ArrayList<String> mPathList;
    /**
     * Uploaded paths of the three photos: front, 45-degree, profile. Posting starts when the list
     * reaches three.
     */
    private ArrayList<String> mBeforePaths;
    private SweetAlertDialog mDialog;
    private int mOrderId;

    // 快速设置 intent
    public static void setIntentData(Intent intent, int orderid, String[] tags, String time, String[] paths) {
        // paths must hold at least three entries in the order front, 45-degree, profile, since
        // initCompress reads indexes 0 to 2.
        intent.putExtra(TAGS, tags);
        intent.putExtra(TIME, time);
        intent.putExtra(PATHS, paths);
        intent.putExtra(ORDER_ID, orderid);
    }

    // 获取 intent 之中的数据
    private void getIntentData() {
        mTags = getIntent().getStringArrayExtra(TAGS);
        mTime = getIntent().getStringExtra(TIME);
        mPaths = getIntent().getStringArrayExtra(PATHS);
        mOrderId = getIntent().getIntExtra(ORDER_ID, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true); // 改变actionBar 范式
        super.onCreate(savedInstanceState);
        mContext = this;

        // 状态栏接口适配器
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
                textView.setText("发表");
                textView.setBackgroundColor(UIUtils.getColor(R.color.mainText));
                toolBarIcon.addView(textView);
                // Layout params exist once addView has run, so the button's size is set after
                // adding it.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(25);
                layoutParams.width = UIUtils.dip2px(45);
                toolBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created before any upload starts because every callback
                        // that ends the flow calls dismissDialog on it.
                        initLoadDialog();
                        initCompress(mPaths);
                    }
                });
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("写日记");
            }
        }); // 状态栏接口适配器

        setContentView(R.layout.activity_post_diary_frist_activity);
        initFindView();
        initData();
        initView();
    }

    @Override
    public void initFindView() {
        mTimeView = (TextView) findViewById(R.id.tv_time_post_diary_frist_activity);
        mTagsView = (TagGroup) findViewById(R.id.tag_group_post_diary_first_activity);
        mContent = (EditText) findViewById(R.id.ed_des_post_first_diary_activity);
        mSelectImg = (GridScrollView) findViewById(R.id.grid_view_image_selection_first_diary_activity);

    }

    // ui 初始化
    private void initView() {
        mTimeView.setText(mTime + "做了");

        mTagsView.setTags(Arrays.asList(mTags));

        mGridAdapter = new ImageGridAdapter(this);
        mSelectImg.setAdapter(mGridAdapter);

    }

    // 压缩图片
    private void initCompress(final String[] paths) {
        // Indexes 0 to 2 need at least three paths. PostDiaryActivity only opens this screen with
        // all three photos set. They upload one after another, so each keeps its place.
        mBeforePaths = new ArrayList<String>();
        NiuUtil.compressUpImage(paths[0]);
        // One listener serves every step of the chain. Each success appends the uploaded path and
        // starts the photo at index size. Example: after the first success size is 1, so paths[1]
        // uploads next; after the third success size is 3, which calls setDataToNet.
        NiuUtil.setUpdataListenning(new NiuUtil.UpdataListenning() {
            @Override
            public void updataSuccess(String path) {
                mBeforePaths.add(path);
                // 三张图片上传完成之后,将数据发送到服务器
                if (mBeforePaths.size() == 3) {
                    setDataToNet();
                } else {
                    NiuUtil.compressUpImage(paths[mBeforePaths.size()]);
                }
            }

            @Override
            public void updataError() {
                dismissDialog();
                UIUtils.showToast("上传失败");
            }
        });
    }

    // 向网络发送数据
    private void setDataToNet() {
        // Built first but used only after the extra images have uploaded.
        BaseNetCallback<DiaryDetailBean> baseNetCallback = new BaseNetCallback<DiaryDetailBean>() {
            @Override
            public void hasFinished() {
                // A true status means the diary was created, and Data.ddtl_id identifies it for
                // the detail screen.
                DiaryDetailBean listBean = getFromGson(DiaryDetailBean.class);

                if (listBean.status) {

                    dismissDialog();
                    Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                    intent.putExtra(DiaryDetailActivity.DDTL_ID, listBean.Data.ddtl_id); // 日记id
                    startActivity(intent);
                    finish();
                } else {
                    dismissDialog();
                    UIUtils.showToast("发日记失败");

                }

            }

            @Override
            public void getNetError() {
                dismissDialog();
                UIUtils.showToast("发日记失败");
            }
        };

        // The text and extra images are checked here, after the three photo uploads have finished.
        // An empty value ends the flow with a toast, and nothing is posted.
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            UIUtils.showToast("内容不能为空");
            dismissDialog();
        } else if (mPathList != null && mPathList.size() != 0) {

            // Uploads all extra images as one batch; updatasSucces receives their uploaded URLs in
            // a list.
            NiuUtil.compressUpImages(mContext, mPathList);
            NiuUtil.setUpdatasListenning(new NiuUtil.UpdatasListenning() {
                @Override
                public void updatasSucces(ArrayList<String> list) {
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    // Posting needs a stored user with a non-empty token; without one the flow
                    // ends with a failure toast.
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                        // Arguments are the token, the order id, the three uploaded photos in
                        // their own order, the text, and the extra image URLs joined by commas.
                        CMnityRequst.postDiaryFristAdd(
                                useInfo.token,
                                mOrderId,
                                mBeforePaths.get(0),
                                mBeforePaths.get(1),
                                mBeforePaths.get(2),
                                mContent.getText().toString(),
                                UIUtils.getCommaString(list),
                                baseNetCallback
                        );
                    } else {
                        dismissDialog();
                        UIUtils.showToast("发表失败");
                    }
                }

                @Override
                public void updataError() {
                    dismissDialog();
                    UIUtils.showToast("发表失败");
                }
            });

        } else {
            UIUtils.showToast("照片不能为空");
            dismissDialog();
        }
    }

    @Override
    public void initData() {
        getIntentData();
    }

    @Override
    public void initRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_CODE result with RESULT_OK and data replaces the extra image list. A
        // cancelled pick keeps the previous selection.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                mPathList = data.getStringArrayListExtra("select_result");
                mGridAdapter.setList(mPathList);
            }
        }
    }

    // 上传的加载 dialog
    private void initLoadDialog() {
        // Not cancelable, so it stays up while uploads run until dismissDialog closes it.
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(UIUtils.getColor(R.color.mainText));
        mDialog.setTitleText("Loading");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    // 取消 dialog
    private void dismissDialog() {
        // Expects initLoadDialog to have run. Every caller is reached only from the publish tap,
        // which creates the dialog first.
        mDialog.dismiss();
    }

}
