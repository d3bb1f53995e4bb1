/*
 * Shows one question by id: its author, tags, text, image HTML, view and comment counts, and its
 * comments as list rows under two header views, with like, follow and comment actions. onCreate
 * finds the views, then initData posts a view-count request; only a successful answer to it
 * triggers the detail request. The detail callback fills the headers, builds the adapter over the
 * returned comment list and wires the like and follow buttons. The like, follow and comment
 * callbacks share the fields holding current state (mHasPraise, praise_count, mFollow,
 * mListComment) and change that state only after a successful response. Pull-to-refresh repeats
 * only the detail request.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.mivobex.develibrary.webUtil.WebCacheUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;
import com.ellerix.yunmei.community.domain.AskDetailBean;
import com.ellerix.yunmei.community.domain.ListCommentBean;
import com.ellerix.yunmei.community.enums.CommunityKinds;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.CommentDialog;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;

public class ConsultDetailActivity extends YunBaseActivity {
    /**
     * Intent extra key for the int id of the question; initData falls back to -1 when the extra is
     * absent, and that -1 is then sent in every request.
     */
    public static String ASK_ID = "ASK_ID";
    /**
     * Detail callback, assigned in initData and shared by the view-count callback and every
     * pull-to-refresh, so all detail loads run the same handling.
     */
    private BaseNetCallback<AskDetailBean> callback;
    /**
     * Re-read from local storage each time a comment is sent; only its token is used.
     */
    private UseInfo.UseInfoData mUseInfo;
    private ConsultDetailActivity mContext;
    private ListView mListView;
    private ImageView mUseLogo;
    private TextView mUserName;
    private TextView mUserOther;
    private ImageButton mImageButton;
    private TagGroup mTagLayout;
    private TextView mAskTitle;
    private TextView mAskDes;
    private WebView mWebImg;
    private TextView mScanCount;
    private TextView mAnswerCount;
    private TextView mTime;
    /**
     * The same list object the adapter shows, so appending to it and notifying the adapter adds a
     * row; it is replaced on each successful detail load.
     */
    private ArrayList<AskDetailBean.ListComment> mListComment;
    private int mAskId;
    /**
     * Author id from ask.user_id, used for follow and unfollow; the avatar click passes user.ID
     * instead.
     */
    private int mUserID;
    private SwipeRefreshLayout mSwipeRefresh;
    private ConsultDetailAdapter mConsultAdapter;
    private ImageView mPraise;
    /**
     * Whether the current user has liked the question; set from the server on each load and
     * flipped only after a like or unlike request succeeds, so it picks which request the next tap
     * sends.
     */
    private boolean mHasPraise = false;

    private BaseNetCallback<YunBaseJson> praiseCallback;
    private TextView mPraiseNumber;

    /**
     * Follow state of the author, kept the same way as mHasPraise: loaded from the server, flipped
     * only on a successful follow or unfollow.
     */
    private boolean mFollow = false;
    private TextView mCommetBas;
    private BaseNetCallback<ListCommentBean> praiseAddCallback;
    /**
     * Like count on screen, held as a field so a toggle can step it by one; for example 5 becomes
     * 6 after a successful like and back to 5 after a successful unlike.
     */
    private int praise_count;
    private BaseNetCallback<YunBaseJson> followCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;

        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView img = new ImageView(UIUtils.getContext());
                img.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(img);
                // The padding is on the clickable container, which widens the area that takes the
                // back tap beyond the arrow image.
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
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("内容");
            }


        });
        // Order matters: initFindView must come first because the other steps use the views it
        // finds, and initData assigns callback, which the refresh listener set by initRefresh
        // reads.
        setContentView(R.layout.activity_consult_detail_community_fragment);
        initFindView();
        initData();
        initView();
        initRefresh();
    }

    @Override
    public void initFindView() {
        mListView = (ListView) findViewById(R.id.lv_consult_detail_community_fragment);
        View userHeader = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
        initUserHeader(userHeader);
        // Both headers are added here, before any adapter exists; the adapter is set only after
        // the detail loads, which keeps the order ListView needs on older platforms.
        mListView.addHeaderView(userHeader);
        View consultDesHeader = UIUtils.inflate(R.layout.header_community_consult_des_headr_community_detail);
        initConsult(consultDesHeader);
        mListView.addHeaderView(consultDesHeader);


        mPraise = (ImageView) findViewById(R.id.image_view_praise_add_detail_consult_detail_activity);
        mPraiseNumber = (TextView) findViewById(R.id.tv_number_praise_comment_layout);
        mCommetBas = (TextView) findViewById(R.id.tv_comment_edit_header_community_detail);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_consult_detail_activity);

    }

    private void initConsult(View view) {
        mAskTitle = (TextView) view.findViewById(R.id.tv_ask_title_header_consult_detail_activity);
        mAskDes = (TextView) view.findViewById(R.id.tv_ask_des_header_consult_detail_activity);
        mWebImg = (WebView) view.findViewById(R.id.web_img_header_consult_detail_community_activity);
        mScanCount = (TextView) view.findViewById(R.id.tv_eye_number_header_community_consult_des_header_community_detail);
        mAnswerCount = (TextView) view.findViewById(R.id.tv_answer_header_community_consult_des_header_community_detail);
        mTime = (TextView) view.findViewById(R.id.tv_time_consult_detail_activity_community);
    }

    private void initUserHeader(View view) {

        mUseLogo = (ImageView) view.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
        mUserName = (TextView) view.findViewById(R.id.tv_user_name_consult_detail_community_activity);
        mUserOther = (TextView) view.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
        mImageButton = (ImageButton) view.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        mTagLayout = (TagGroup) view.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment);


    }

    private void initView() {

        praiseAddCallback = new BaseNetCallback<ListCommentBean>() {
            @Override
            public void hasFinished() {
                // The returned comment is appended to the list handed to the adapter, then the
                // adapter is told to redraw. Before the first detail load there is no list yet;
                // the comment then shows with the detail.
                ListCommentBean listCommentBean = getFromGson(ListCommentBean.class);
                // mListComment is assigned only in the step that also creates mConsultAdapter, so
                // a non-null list means there is an adapter to notify. A false status leaves the
                // list unchanged and shows nothing.
                if (listCommentBean.status && mListComment != null) {
                    mListComment.add(listCommentBean.Data);
                    mConsultAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void getNetError() {
              UIUtils.showToast("发表评论失败");
            }
        };


        mCommetBas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each tap; its listener gets the typed text.
                final CommentDialog comDialog = new CommentDialog(mContext);
                comDialog.show();
                comDialog.setOnClickSetOutListenner(new CommentDialog.OnClickSetOutListenner() {
                    @Override
                    public void OnClick(String content) {
                        // Empty text is dropped with no message. Login is checked at send time,
                        // not when the dialog opens, so a user who has just logged in can comment
                        // without reopening the screen.
                        if (!TextUtils.isEmpty(content)) {
                            mUseInfo = UseLocalUtil.getUseInfo();
                            if (mUseInfo!=null&&!TextUtils.isEmpty(mUseInfo.token)) {
                                CMnityRequst.postAskCommentBasAdd(mUseInfo.token, mAskId, content, praiseAddCallback);


                            } else {
                                startActivity(new Intent(ConsultDetailActivity.this, LoginActivity.class));

                            }
                        }
                    }
                });
            }
        });


    }


    @Override
    public void initData() {
        // getIntExtra returns -1 when the extra is missing.
        mAskId = getIntent().getIntExtra(ASK_ID, -1);
        // The detail is only requested after the scan-count post succeeds. If that post fails, no
        // detail request is made from here; the spinner stops so a pull can ask for it.
        final BaseNetCallback<YunBaseJson> scanCountCallback = new BaseNetCallback<YunBaseJson>() {
            @Override
            public void hasFinished() {
                YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                if (yunBaseJson.status) {
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    // A missing user or empty token sends an empty token, so a logged-out user
                    // still gets the detail.
                    if (useInfo != null&&!TextUtils.isEmpty(useInfo.token)) {
                        CMnityRequst.getAskDetail(useInfo.token, mAskId, callback);
                    } else {
                        CMnityRequst.getAskDetail("", mAskId, callback);
                    }

                } else {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                mSwipeRefresh.setRefreshing(false);
            }
        };

        // The post is issued before callback is assigned just below; scanCountCallback reads the
        // callback field when its answer arrives, not when it is created.
        CMnityRequst.postAskScanCount(mAskId, scanCountCallback);


        callback = new BaseNetCallback<AskDetailBean>() {

            @Override
            public void hasFinished() {


                AskDetailBean askDetailBean = getFromGson(AskDetailBean.class);
                if (askDetailBean.status) {
                    mSwipeRefresh.setRefreshing(false);
                    // Each successful load builds a new adapter over the new list, so a refresh
                    // drops any locally appended comments in favour of the server's list.
                    mListComment = askDetailBean.Data.list_comment;
                    mConsultAdapter = new ConsultDetailAdapter(mContext, mListComment, CommunityKinds.ASK.getIndex());
                    mListView.setAdapter(mConsultAdapter);
                    final UseInfo.UseInfoData user = askDetailBean.Data.ask.user;
                    UIUtils.setImageCircular(mUseLogo, user.user_img);
                    mUseLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            intent.putExtra("USER_ID", user.ID);
                            startActivity(intent);
                        }
                    });
                    mUserName.setText(user.user_name);
                    // Gender 0 gives the first text; any other value, including unknown ones,
                    // gives the second.
                    if (user.user_gender == 0) {
                        mUserOther.setText("男  " + user.user_age + "岁  " + user.user_city);
                    } else {
                        mUserOther.setText("女  " + user.user_age + "岁  " + user.user_city);
                    }
                    // The tag string from the server is split into an array by
                    // UIUtils.convertStrToArray and handed to the tag view.
                    String[] tags = UIUtils.convertStrToArray(askDetailBean.Data.ask.ask_tag);
                    mTagLayout.setTags(tags);
                    AskDetailBean.AskInfo askInfo = askDetailBean.Data.ask;
                    mAskTitle.setText(askInfo.ask_title);
                    mAskDes.setText(askInfo.ask_content);
                    mScanCount.setText(askInfo.scan_count + "");
                    mAnswerCount.setText(askInfo.answer_count + " 个评论");
                    mTime.setText("发布于：" + askInfo.add_time);

                    new WebCacheUtil().initWebView(mContext, mWebImg);
                    // The image HTML is loaded as inline data with a null base URL, so it is not
                    // tied to any page address.
                    mWebImg.loadDataWithBaseURL(null, askInfo.ask_imgs_html, "text/html", "utf-8", null);


                    mHasPraise = askDetailBean.Data.ask.is_praise;
                    if (mHasPraise) {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                    } else {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                    }

                    praise_count = askDetailBean.Data.ask.praise_count;
                    mPraiseNumber.setText(praise_count + "");
                    // Recreated on each load, replacing the one the previous load made; it keeps
                    // reading the shared fields, so state carries over between loads.
                    praiseCallback = new BaseNetCallback<YunBaseJson>() {
                        @Override
                        public void hasFinished() {
                            YunBaseJson jsondata = getFromGson(YunBaseJson.class);
                            if (jsondata.status) {
                                // The direction is taken from mHasPraise when the answer arrives:
                                // if it was true, the request was an unlike, so the heart empties
                                // and the count drops, e.g. 6 to 5. A false status changes nothing
                                // and shows no message.
                                if (mHasPraise) {
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                                    mPraiseNumber.setText((--praise_count) + "");
                                } else {
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                                    mPraiseNumber.setText((++praise_count) + "");
                                }
                                // Flipped after the icon and count change, because both branches
                                // above read the old value.
                                mHasPraise = !mHasPraise;
                                UIUtils.showToast(jsondata.msg);


                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("点赞失败");
                        }
                    };
                    mPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                            if (useInfo!=null&&!TextUtils.isEmpty(useInfo.token)) {
                                // Not yet liked sends a like; already liked sends an unlike. Both
                                // share praiseCallback, which flips the state.
                                if (!mHasPraise) {
                                    CMnityRequst.postAskPraiseAdd(useInfo.token, mAskId, praiseCallback);

                                } else {
                                    CMnityRequst.postAskPraiseCancel(useInfo.token, mAskId, praiseCallback);

                                }

                            } else {
                                startActivity(new Intent(ConsultDetailActivity.this, LoginActivity.class));
                            }
                        }
                    });


                } else {
                    // A false status carries no detail to show.
                    mSwipeRefresh.setRefreshing(false);
                    return;
                }
                // Only reached when the status was true, since the other branch returns; a failed
                // load leaves the follow button without a click listener if none was set before.
                mFollow = askDetailBean.Data.ask.is_follow;
                mUserID = askDetailBean.Data.ask.user_id;

                if (mFollow) {
                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                } else {
                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                }
                followCallback = new BaseNetCallback<YunBaseJson>() {
                    @Override
                    public void hasFinished() {
                        YunBaseJson followJson = getFromGson(YunBaseJson.class);
                        // The server message is shown on success and failure alike; the icon and
                        // mFollow change only on success.
                        if (followJson.status) {
                            if (mFollow) {
                                mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                            } else {
                                mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                            }
                            mFollow = !mFollow;
                            UIUtils.showToast(followJson.msg);
                        } else {
                            UIUtils.showToast(followJson.msg);
                        }
                    }

                    @Override
                    public void getNetError() {
                        UIUtils.showToast("关注失败");
                    }
                };

                mImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo!=null&&!TextUtils.isEmpty(useInfo.token)) {
                            // Chooses follow or unfollow from the current mFollow, like the like
                            // button does with mHasPraise.
                            if (!mFollow) {
                                CMnityRequst.postFollowUser(useInfo.token, mUserID, followCallback);
                            } else {
                                CMnityRequst.postFollowUserCancel(useInfo.token, mUserID, followCallback);
                            }
                        } else {
                            startActivity(new Intent(ConsultDetailActivity.this, LoginActivity.class));

                        }
                    }
                });


            }

            @Override
            public void getNetError() {
                // A network failure only stops the spinner; the previous content, if any, stays on
                // screen.
                LogD.d("获取失败");
                mSwipeRefresh.setRefreshing(false);
            }
        };


    }

    @Override
    public void initRefresh() {
        // The spinner is on from the start and stays on until the view count or the first detail
        // load answers.
        mSwipeRefresh.setRefreshing(true);
        // The spinner colour comes from the app's main text colour resource.
        mSwipeRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The Handler is created on the thread running onRefresh and defers the request to
                // a later turn of its message loop.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh calls the detail request directly and skips the view-count post,
                        // so pulling does not repeat that post. The token is read anew, so a login
                        // made since the screen opened takes effect.
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo!=null&&!TextUtils.isEmpty(useInfo.token)) {

                            CMnityRequst.getAskDetail(useInfo.token, mAskId,callback);
                        } else {
                            CMnityRequst.getAskDetail("", mAskId,callback);
                        }
                    }
                });
            }
        });

    }
}
