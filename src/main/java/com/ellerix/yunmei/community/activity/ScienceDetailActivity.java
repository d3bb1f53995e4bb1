/*
 * Shows one science article: the author header, the HTML body in a WebView, praise and follow
 * controls, and its comments in a ListView. On start it posts a view-count increment for the id
 * passed under S_ID. Only when that post succeeds does it request the detail, whose handler fills
 * both list headers, wires the follow and praise buttons, and loads comments into a list shared
 * with the adapter. Pull-to-refresh requests the detail again without the view count. Follow,
 * praise and comment actions reread the stored login on each tap, send its token, and open the
 * login screen when there is none; local state flips only after the server reports success.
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
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;
import com.ellerix.yunmei.community.domain.AskDetailBean;
import com.ellerix.yunmei.community.domain.ListCommentBean;
import com.ellerix.yunmei.community.domain.ScienceDetailBean;
import com.ellerix.yunmei.community.domain.ScienceListBean;
import com.ellerix.yunmei.community.enums.CommunityKinds;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.CommentDialog;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;

/**
 * 文档详情
 */
public class ScienceDetailActivity extends YunBaseActivity {

    /**
     * Intent extra key for the article id; callers put an int under it, and initData reads it
     * back.
     */
    public static String S_ID = "s_id";
    private ListView mListView;
    private ScienceDetailActivity mContext;
    /**
     * Detail handler, built in initData and shared by the first load and by every pull-to-refresh,
     * so it must be assigned before either request completes.
     */
    private BaseNetCallback<ScienceDetailBean> callback;
    private ConsultDetailAdapter mScienceAdapter;
    private int mSID;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView mUserName;
    private TextView mUserOther;
    private ImageButton mImageButton;
    private BaseNetCallback<YunBaseJson> followCallback;
    /**
     * Whether the current user follows the author, as loaded or as flipped after a successful
     * follow or unfollow; it picks which of the two requests the button sends.
     */
    private boolean mFollow;
    /**
     * Reread from local storage on each click rather than cached at start, so a login made after
     * opening the page is picked up.
     */
    private UseInfo.UseInfoData mUseInfo;
    private ImageView mUseLogo;
    private BaseNetCallback<YunBaseJson> praiseCallback;
    /**
     * Praise state and praise_count start from the loaded detail and change only in praiseCallback
     * after a successful request.
     */
    private boolean mHasPraise = false;
    private ImageView mPraise;
    private int praise_count;
    private TextView mPraiseNumber;
    private TextView mCommetBas;
    private BaseNetCallback<ListCommentBean> commentAddCallback;
    /**
     * Comment list shared by reference with the adapter: it is cleared and refilled in place on
     * refresh, appended to after posting, and the adapter is then notified. Null until the first
     * successful detail load.
     */
    private ArrayList<AskDetailBean.ListComment> mListComment;
    /**
     * True only during the first successful load, to mark that the adapter must be rebuilt around
     * the newly created list.
     */
    private boolean isFristRefrsh = false;
    private WebView mWebViewDes;
    private TextView mScanView;
    private TextView mPraiseView;
    private TextView mCommentView;
    private TextView mAddTimeView;
    private TagGroup mTagLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;

        //工具栏
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // The 20dp padding on each side of the container, which holds the click listener,
                // gives the small arrow a larger tap area.
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20),
                        UIUtils.dip2px(20));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

        setContentView(R.layout.activity_science_detail_community_fragment);
        // Order matters: initFindView fills the view fields the others use, initData creates the
        // detail callback and starts loading, and initRefresh passes that same callback to refresh
        // requests.
        initFindView();
        initData();
        initView();
        initRefresh();
    }

    @Override
    public void initFindView() {
        mListView = (ListView) findViewById(R.id.lv_science_detail_community_fragment);
        View userHeader = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
        initUserHeader(userHeader);
        // Both headers are added before any adapter is set; on older platform versions ListView
        // refuses headers added after setAdapter. The user header is added first, so it sits above
        // the article header.
        mListView.addHeaderView(userHeader);

        View scienceDesHeader = UIUtils.inflate(R.layout.header_community_science_des_headr_community_detail);
        initScienceHeader(scienceDesHeader);
        mListView.addHeaderView(scienceDesHeader);


        // The praise icon, its counter and the comment bar come from the activity layout, not from
        // the list headers.
        mPraise = (ImageView) findViewById(R.id.image_view_praise_add_detail_consult_detail_activity);
        mPraiseNumber = (TextView) findViewById(R.id.tv_number_science_praise_comment_layout);

        mCommetBas = (TextView) findViewById(R.id.tv_comment_edit_header_community_detail);

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_science_detail_activity);


    }

    /**
     * 文档简介
     *
     * @param view
     */
    private void initScienceHeader(View view) {
        // These header fields are written again by the detail handler on every successful load.
        mWebViewDes = (WebView) view.findViewById(R.id.web_view_science_detail_header_community);
        mScanView = (TextView) view.findViewById(R.id.tv_eye_science_header_community_detail);
        mPraiseView = (TextView) view.findViewById(R.id.tv_praise_science_header_community_detail);
        mCommentView = (TextView) view.findViewById(R.id.tv_comment_science_header_community_detail);
        mAddTimeView = (TextView) view.findViewById(R.id.tv_science_detail_add_time_header);
    }

    /**
     * 用户资料
     *
     * @param view
     */
    private void initUserHeader(View view) {
        mUseLogo = (ImageView) view.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
        mUserName = (TextView) view.findViewById(R.id.tv_user_name_consult_detail_community_activity);
        mUserOther = (TextView) view.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
        mImageButton = (ImageButton) view.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);

        mTagLayout = (TagGroup) view.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment);
    }

    private void initView() {
        // Reads the response status and takes the new comment from its Data field, so posting
        // updates the list without refetching the detail.
        commentAddCallback = new BaseNetCallback<ListCommentBean>() {
            @Override
            public void hasFinished() {
                ListCommentBean listCommentBean = getFromGson(ListCommentBean.class);
                if (listCommentBean.status && mListComment != null) {
                    // The new comment is appended to the local list and shown without reloading
                    // the whole detail. Before the first detail load there is no list yet; the
                    // comment then shows with the detail.
                    mListComment.add(listCommentBean.Data);
                    mScienceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("发表评论失败");
            }
        };

        mCommetBas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so text typed into a dismissed dialog is not
                // kept.
                CommentDialog commentDialog = new CommentDialog(mContext);
                commentDialog.show();
                commentDialog.setOnClickSetOutListenner(new CommentDialog.OnClickSetOutListenner() {
                    @Override
                    public void OnClick(String des) {
                        // Empty or null text is dropped without any request. Login is checked only
                        // after text is entered; without a token the login screen opens and the
                        // typed text is not carried over.
                        if (!TextUtils.isEmpty(des)) {
                            mUseInfo = UseLocalUtil.getUseInfo();
                            if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) {
                                CMnityRequst.postScienceCommentBasAdd(mUseInfo.token, mSID, des, commentAddCallback);
                            } else {
                                startActivity(new Intent(ScienceDetailActivity.this, LoginActivity.class));
                            }

                        }
                    }
                });
            }
        });
    }


    @Override
    public void initData() {
        // Falls back to -1 when the extra is absent, and that value is then sent as is in every
        // request.
        mSID = getIntent().getIntExtra(S_ID, -1);

        //需先访问浏览统计接口
        BaseNetCallback<YunBaseJson> scanCountCallback = new BaseNetCallback<YunBaseJson>() {
            @Override
            public void hasFinished() {
                YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                if (yunBaseJson.status) {
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    // Guests send an empty token instead of none; the refresh handler repeats the
                    // same branch.
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                        CMnityRequst.getScienceDetailtRequst(useInfo.token, mSID, callback);
                    } else {
                        CMnityRequst.getScienceDetailtRequst("", mSID, callback);
                    }

                }
            }

            @Override
            public void getNetError() {

            }
        };
        // The post starts before callback is assigned below; its handler reads the callback field
        // only when it runs, not when it is created.
        CMnityRequst.postScienceScanAdd(mSID, scanCountCallback);

        // Runs for the first load and every refresh, so it rebuilds the follow and praise
        // callbacks and click listeners each time; the avatar and follow listeners capture that
        // load's user.
        callback = new BaseNetCallback<ScienceDetailBean>() {
            @Override
            public void hasFinished() {
                ScienceDetailBean detailBean = getFromGson(ScienceDetailBean.class);
                if (detailBean.status) {

                    // A fresh adapter is set on every successful load. On the first load
                    // mListComment is still null here, so this adapter is replaced further down
                    // once the list exists; on later loads it wraps the existing list and is the
                    // one kept.
                    mScienceAdapter = new ConsultDetailAdapter(mContext, mListComment, CommunityKinds.SCIENCE.getIndex());
                    mListView.setAdapter(mScienceAdapter);


                    //资料
                    final UseInfo.UseInfoData user = detailBean.Data.science.user;
                    UIUtils.setImageCircular(mUseLogo, user.user_img);
                    mUseLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            intent.putExtra("USER_ID", user.ID);
                            startActivity(intent);
                        }
                    });
                    mUserName.setText(user.user_name);

                    // Tags arrive as a single string and are turned into an array by the helper
                    // before the tag group shows them.
                    String[] tags = UIUtils.convertStrToArray(detailBean.Data.science.tags);
                    mTagLayout.setTags(tags);

                    // The location and other-info line is hidden for articles.
                    mUserOther.setVisibility(View.GONE);


                    mFollow = detailBean.Data.science.is_follow;
                    if (mFollow) {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                    } else {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                    }

                    // On success the icon and mFollow flip together. For example, with mFollow
                    // false a tap sends postFollowUser; success sets the followed icon and mFollow
                    // to true, and the next tap sends the cancel request. On a failed status only
                    // the server message is shown.
                    followCallback = new BaseNetCallback<YunBaseJson>() {
                        @Override
                        public void hasFinished() {
                            YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                            if (yunBaseJson.status) {
                                if (mFollow) {
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                                } else {
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                }
                                mFollow = !mFollow;
                                UIUtils.showToast(yunBaseJson.msg);
                            } else {
                                UIUtils.showToast(yunBaseJson.msg);
                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("关注失败");
                        }
                    };
                    mImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUseInfo = UseLocalUtil.getUseInfo();
                            if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) {
                                if (!mFollow) {
                                    CMnityRequst.postFollowUser(mUseInfo.token, user.ID, followCallback);
                                } else {
                                    CMnityRequst.postFollowUserCancel(mUseInfo.token, user.ID, followCallback);
                                }
                            } else {
                                startActivity(new Intent(ScienceDetailActivity.this, LoginActivity.class));
                            }
                        }
                    });

                    //赞
                    praise_count = detailBean.Data.science.praise_count;
                    mPraiseNumber.setText(praise_count + "");

                    mHasPraise = detailBean.Data.science.is_praise;
                    if (mHasPraise) {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                    } else {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                    }
                    // Adjusts praise_count by one on success and writes it to both the bottom
                    // counter and the header counter. For example, with a count of 5 and no praise
                    // yet, a successful add makes both show 6 and sets mHasPraise true. On a
                    // failed status nothing changes and no message is shown.
                    praiseCallback = new BaseNetCallback<YunBaseJson>() {
                        @Override
                        public void hasFinished() {
                            YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                            if (yunBaseJson.status) {
                                if (mHasPraise) {
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                                    mPraiseNumber.setText(--praise_count + "");

                                    mPraiseView.setText(praise_count + "");
                                } else {
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                                    mPraiseNumber.setText(++praise_count + "");
                                    mPraiseView.setText(praise_count + "");
                                }

                                mHasPraise = !mHasPraise;
                                UIUtils.showToast(yunBaseJson.msg);
                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("点赞失败");
                        }
                    };
                    mPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                                if (!mHasPraise) {
                                    // Praise requests use the article id, while follow requests
                                    // use the author's ID.
                                    CMnityRequst.postSciencePraiseAdd(useInfo.token, mSID, praiseCallback);
                                } else {
                                    CMnityRequst.postSciencePraiseCancel(useInfo.token, mSID, praiseCallback);
                                }
                            } else {
                                startActivity(new Intent(ScienceDetailActivity.this, LoginActivity.class));
                            }
                        }
                    });


                    //文章
                    ScienceListBean.ScienceListData science = detailBean.Data.science;

                    //Web
                    new WebCacheUtil().initWebView(mContext, mWebViewDes);
                    // The body is loaded as an HTML string with a null base URL, so relative links
                    // and resource paths inside it have no site to resolve against.
                    mWebViewDes.loadDataWithBaseURL(null, science.s_content, "text/html", "utf-8", null);

                    mScanView.setText(" " + science.scan_count);
                    mCommentView.setText(" " + science.comment_count);
                    mPraiseView.setText(" " + praise_count);
                    mAddTimeView.setText("发布于：" + science.add_time);

                    // First load only: creates the shared list and flags that the adapter built
                    // above, which was given null, must be replaced.
                    if (mListComment == null) {
                        isFristRefrsh = true;
                        mListComment = new ArrayList<AskDetailBean.ListComment>();
                    }
                    // Clearing and refilling in place keeps any adapter holding this same list
                    // object in step with the new data.
                    mListComment.clear();
                    mListComment.addAll(detailBean.Data.list_comment);
                    if (isFristRefrsh) {
                        isFristRefrsh = false;
                        mScienceAdapter = new ConsultDetailAdapter(mContext, mListComment, CommunityKinds.SCIENCE.getIndex());
                    }
                    mScienceAdapter.notifyDataSetChanged();
                    // The adapter is set again after notifying, so on the first load the list view
                    // switches to the adapter that holds the new list.
                    mListView.setAdapter(mScienceAdapter);
                    // The refresh indicator is stopped in every outcome of the detail request:
                    // success, failed status and network error.
                    mSwipeRefresh.setRefreshing(false);
                } else {
                    UIUtils.showToast("加载失败..");
                    mSwipeRefresh.setRefreshing(false);
                }


            }

            @Override
            public void getNetError() {
                mSwipeRefresh.setRefreshing(false);
            }
        };
    }

    @Override
    public void initRefresh() {
        mSwipeRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is queued on the main thread rather than sent inside the listener
                // call; a Handler created with no arguments binds to the looper of the creating
                // thread, here the UI thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh requests the detail alone; the view count is posted only once,
                        // in initData.
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                            CMnityRequst.getScienceDetailtRequst(useInfo.token, mSID, callback);
                        } else {
                            CMnityRequst.getScienceDetailtRequst("", mSID, callback);
                        }
                    }
                });
            }
        });
    }
}
