/*
 * Shows one diary entry and its comments. On creation it posts a scan count for the id from the
 * launching Intent, and it requests the diary detail at two points: right away through
 * initRefresh, and again when the scan post succeeds. Each successful detail response refills five
 * ListView header views (author, a link to the author's diaries, hospital, goods card and diary
 * text) and the comment list, and rebinds the follow and praise buttons. Follow, praise and
 * comment clicks each check the locally stored login token, then either send a request or open the
 * login screen. The view changes only when the server reports status true. Pulling the swipe
 * layout repeats the detail request.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.ConsultDetailAdapter;
import com.ellerix.yunmei.community.domain.AskDetailBean;
import com.ellerix.yunmei.community.domain.DiaryInfoDateBean;
import com.ellerix.yunmei.community.domain.ListCommentBean;
import com.ellerix.yunmei.community.enums.CommunityKinds;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.CommentDialog;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.home.activity.DiaryInfoListActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

/**
 * The caller must put the diary detail id as an int extra under DDTL_ID; everything else on screen
 * comes from network responses.
 */
public class DiaryDetailActivity extends YunBaseActivity {

    /**
     * 日记详情的 ID
     */
    public static String DDTL_ID = "DDTL_ID";

    /**
     * Always this activity; anonymous listeners use it where a Context or the activity is needed.
     */
    private DiaryDetailActivity mContext;
    private SwipeRefreshLayout mSwipe;
    private ListView mListView;
    /**
     * 评论的数据
     */
    private ConsultDetailAdapter mConsultAdapter;
    /**
     * 用户的信息
     */
    private ImageView mUseLogo;
    private TextView mUserName;
    private TextView mUserOther;
    private ImageButton mImageButton;
    private TagGroup mTagLayout;
    /**
     * 关注的所有的数据处理
     */
    private boolean mFollow;
    /**
     * mUserID is the diary author's id, set on each successful detail load and sent by the follow
     * and cancel requests. mFollow above mirrors the server's is_follow and is flipped only after
     * a follow or cancel returns status true.
     */
    private int mUserID;
    /**
     * 屏幕
     */
    private View itemReadDiary;
    /**
     * itemReadDiary and itemsHosp inflate the same layout; the Integer tag 1 or 2 set in
     * initFindView is the only thing setItemsHeaderView uses to tell them apart.
     */
    private View itemsHosp;
    private View itemsOtherGooods;
    private View mDesDiaryDetail;
    /**
     * 评论
     */
    private TextView mCommetBas;
    /**
     * 点赞
     */
    private ImageView mPraise;
    private TextView mPraiseNumber;
    /**
     * 日记详细内容的头布局
     * 屏幕上方的第一个headerview
     */
    private View userHeader;


    /**
     * Handles every detail response, from initRefresh and from the scan callback. It is built in
     * initData, which onCreate calls before initRefresh, so it is never null when the first
     * request is sent.
     */
    private BaseNetCallback<DiaryInfoDateBean> callback;
    private BaseNetCallback<YunBaseJson> followCallback;
    /**
     * Null until the first successful detail load. After that the same list object is cleared and
     * refilled on each load and appended to by a posted comment, and the adapter holds this
     * object.
     */
    private ArrayList<AskDetailBean.ListComment> mListComment;
    /**
     * True only inside the first successful detail load, between creating mListComment and
     * creating its adapter.
     */
    private boolean isFristRefrsh = false;

    /**
     * 用户信息实体类
     */
    private UseInfo.UseInfoData mUseInfo;

    /**
     * 日记详情的ID
     */
    private int mDdtl_id;

    /**
     * 点赞的所有逻辑处理
     */
    private boolean mHasPraise = false;
    /**
     * mHasPraise above starts from the server's is_praise value and is flipped only when a praise
     * add or cancel returns status true; this callback is rebuilt on each detail load.
     */
    private BaseNetCallback<YunBaseJson> praiseCallback;

    /**
     * 评论的数据处理
     */
    private BaseNetCallback<ListCommentBean> commentAddCallback;


    /**
     * Praise count shown in the diary text header. It is found in setDesDiaryHeaderView, before
     * praiseCallback exists, so praiseCallback can update it together with mPraiseNumber.
     */
    private TextView praiseNumberOther;
    /**
     * Shared count for both praise text views. It is set from the response just before
     * setDesDiaryHeaderView reads it, and it changes by exactly one per successful praise toggle.
     */
    private int praise_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("内容");
            }

            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // The 20dp padding on every side widens the tapped area around the back arrow,
                // since the click listener sits on the padded layout.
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
        });
        setContentView(R.layout.activity_consult_detail_community_fragment);
        mContext = this;
        // Order matters. initFindView binds the views every later step touches, initData builds
        // callback and starts the scan post, initView wires the comment bar and swipe listener,
        // and initRefresh sends the first detail request.
        initFindView();
        initData();
        initView();
        initRefresh();
    }


    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_consult_detail_activity);
        mListView = (ListView) findViewById(R.id.lv_consult_detail_community_fragment);
        userHeader = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
        itemReadDiary = UIUtils.inflate(R.layout.items_diray_header_diray_deatil_activity);
        // The tags are boxed Integers and are read back with a cast in setItemsHeaderView.
        itemReadDiary.setTag(1);
        itemsHosp = UIUtils.inflate(R.layout.items_diray_header_diray_deatil_activity);
        itemsHosp.setTag(2);
        itemsOtherGooods = UIUtils.inflate(R.layout.items_diray_header_other_goods_diray_deatil_activity);
        mDesDiaryDetail = UIUtils.inflate(R.layout.items_diray_des_header_diray_detail_activity);
        // The headers are set up here, before either detail request (initRefresh's or the scan
        // callback's) can answer.
        initUserHeader(userHeader);
        // Headers show top to bottom in this order above the comments, and all are added before
        // any adapter is set on the list.
        mListView.addHeaderView(userHeader);
        mListView.addHeaderView(itemReadDiary);
        mListView.addHeaderView(itemsHosp);
        mListView.addHeaderView(itemsOtherGooods);
        mListView.addHeaderView(mDesDiaryDetail);
        mCommetBas = (TextView) findViewById(R.id.tv_comment_edit_header_community_detail);
        mPraise = (ImageView) findViewById(R.id.image_view_praise_add_detail_consult_detail_activity);
        mPraiseNumber = (TextView) findViewById(R.id.tv_number_praise_comment_layout);
    }


    /**
     * 设计OTHERGOODS
     */
    private void setOtherGoodsView(View view, final GoodsData goods) {
        // Fills the goods card inside the given header from the order's goods. It runs on each
        // successful load, so the click listener is replaced each time.
        View layoutGoods = view.findViewById(R.id.include_goods_diray_header_other_goods_diray_activity);
        layoutGoods.setBackgroundColor(UIUtils.getColor(R.color.list_brack_grouder));
        ImageView goodsLogo = (ImageView) layoutGoods.findViewById(R.id.sv_goods_img_goods_search_list);
        TextView goodsName = (TextView) layoutGoods.findViewById(R.id.tv_goods_name_goods_search_list);
        TextView hospName = (TextView) layoutGoods.findViewById(R.id.tv_dorctor_name_and_hosp_list_view);
        TextView shop_price = (TextView) layoutGoods.findViewById(R.id.tv_goods_price_goods_search_list_view);
        TextView marketView = (TextView) layoutGoods.findViewById(R.id.tv_market_price_goods_search_list_view);
        TextView goodsSearch = (TextView) layoutGoods.findViewById(R.id.tv_yuyue_goods_search_list_view);

        UIUtils.setImageView(goodsLogo, goods.goods_img);
        goodsName.setText(goods.goods_name);
        shop_price.setText("￥" + goods.shop_price);
        hospName.setText(goods.doctor_name + "     " + goods.hosp_name);
        marketView.setText("￥" + goods.market_price);
        // OR-ing the strike-through flag keeps the paint's other flags, and repeating it on a
        // later load changes nothing more.
        marketView.getPaint().setFlags(marketView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goodsSearch.setText("已预约：" + goods.order_count);
        layoutGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiaryDetailActivity.this, NewGoodsDetailActivity.class);
                // The goods screen receives the id under the plain string key "goods_id".
                intent.putExtra("goods_id", goods.goods_id);
                startActivity(intent);
            }
        });
    }


    /**
     * 设计items
     */
    private void setItemsHeaderView(View view, final DiaryInfoDateBean.DiaryInfoData data) {
        // The Integer tag picks the content. Tag 1 becomes the link to the author's diary list,
        // showing order_diary_count. Tag 2 becomes the hospital link from the order's goods. Any
        // other tag leaves the view unchanged.
        ImageView mLogoView = (ImageView) view.findViewById(R.id.image_view_logo_items_diary_detail_activity);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_des_items_diary_detail_activity);
        if ((Integer) view.getTag() == 1) {
            mLogoView.setImageDrawable(UIUtils.getDrawable(R.drawable.riji));
            mTextView.setText("查看楼主日记" + data.diary.order_diary_count + "篇");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiaryDetailActivity.this, DiaryInfoListActivity.class);
                    intent.putExtra(DiaryInfoListActivity.DBAS_ID, data.diary.dbas_id);
                    startActivity(intent);
                }
            });
        } else if ((Integer) view.getTag() == 2) {
            mLogoView.setImageDrawable(UIUtils.getDrawable(R.drawable.yiyaun));
            mTextView.setText(data.order.goods.hosp_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiaryDetailActivity.this, HospitalActivity.class);
                    // The hospital screen receives the id under the plain string key
                    // "HOSPITAL_ID".
                    intent.putExtra("HOSPITAL_ID", data.order.goods.hosp_id);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设计DES
     */
    private void setDesDiaryHeaderView(DiaryInfoDateBean.DiaryInfoData data) {
        // Fills the diary text header from the response. The praise text view found here is kept
        // in a field so later praise responses can update it.
        TextView dayNumber = (TextView) mDesDiaryDetail.findViewById(R.id.tv_tag_day_num_diary_des_header_diary_detail_activity);
        TextView mDes = (TextView) mDesDiaryDetail.findViewById(R.id.tv_diary_des_diary_des_header_diary_detail_activity);
        WebView webView = (WebView) mDesDiaryDetail.findViewById(R.id.web_view_diary_des_header_diary_detail_activity);
        TextView scanNumber = (TextView) mDesDiaryDetail.findViewById(R.id.tv_scan_number_diary_des_header_diary_detail_activity);
        praiseNumberOther = (TextView) mDesDiaryDetail.findViewById(R.id.tv_praise_number_diary_des_header_diary_detail_activity);
        TextView commentNumber = (TextView) mDesDiaryDetail.findViewById(R.id.tv_comment_numeber_diary_des_header_diary_detail_activity);
        TextView tiemView = (TextView) mDesDiaryDetail.findViewById(R.id.tv_time_day_diary_des_header_diary_detail_activity);

        dayNumber.setText("术后第" + data.diary.after_days + "天");
        mDes.setText(data.diary.diary_content);
        // The images arrive as an HTML fragment. With a null base URL the page loads as
        // about:blank, so only absolute image URLs in it resolve.
        webView.loadDataWithBaseURL(null, data.diary.diary_imgs_html, "text/html", "utf-8", null);
        scanNumber.setText("" + data.diary.scan_count);
        // Reads the field praise_count, not data, so the caller has to set praise_count before
        // calling this method.
        praiseNumberOther.setText("" + praise_count);
        commentNumber.setText("" + data.diary.comment_count);
        tiemView.setText("发布于：" + data.diary.add_time);

    }


    /**
     * Caches the author header's views in fields. It runs from initFindView before any detail
     * request is sent, because the detail callback writes into these fields directly.
     */
    private void initUserHeader(View view) {
        mUseLogo = (ImageView) view.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
        mUserName = (TextView) view.findViewById(R.id.tv_user_name_consult_detail_community_activity);
        mUserOther = (TextView) view.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
        mImageButton = (ImageButton) view.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        mTagLayout = (TagGroup) view.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment);
    }


    /**
     * 主要是处理评论
     */
    private void initView() {
        //评论列表
        commentAddCallback = new BaseNetCallback<ListCommentBean>() {
            @Override
            public void hasFinished() {
                ListCommentBean listCommentBean = getFromGson(ListCommentBean.class);
                // A new comment is appended locally only when status is true; the list is not
                // refetched. A false status shows no message. Before the first detail load there
                // is no list yet; the comment then shows with the detail.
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
        // Each tap opens a new CommentDialog; its listener receives the entered text when the user
        // sends it.
        mCommetBas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog commentDialog = new CommentDialog(mContext);
                commentDialog.show();
                commentDialog.setOnClickSetOutListenner(new CommentDialog.OnClickSetOutListenner() {
                    @Override
                    public void OnClick(String des) {
                        // Empty or null text is ignored without any message.
                        if (!TextUtils.isEmpty(des)) {
                            //先确认登录没
                            mUseInfo = UseLocalUtil.getUseInfo();
                            // Without a stored non-empty token the login screen opens. The entered
                            // text is not kept, so the user must write it again after logging in.
                            if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) {
                                //添加评论
                                CMnityRequst.postDiaryCommentAdd(mUseInfo.token, mDdtl_id, des, commentAddCallback);
                            } else {
                                //进入登录页面
                                startActivity(new Intent(DiaryDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
            }
        });
        // A pull calls initRefresh, which reuses the callback built in initData and so refreshes
        // headers, buttons and comments together.
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefresh();
            }
        });
    }

    @Override
    public void initData() {
        // Read once per activity; the detail, scan, comment and praise requests all send this
        // value.
        mDdtl_id = getIntent().getIntExtra(DDTL_ID, -1);
        callback = new BaseNetCallback<DiaryInfoDateBean>() {
            @Override
            public void hasFinished() {
                DiaryInfoDateBean diaryInfoBean = getFromGson(DiaryInfoDateBean.class);

                if (diaryInfoBean.status) {
                    // The spinner is stopped here, on the failure branch below and in getNetError.
                    mSwipe.setRefreshing(false);
                    //每次刷新的以后，adapter一定是崭新的
                    mConsultAdapter = new ConsultDetailAdapter(mContext, mListComment, CommunityKinds.DIRAY.getIndex());
                    // On the first load mListComment is still null here, so this adapter gets a
                    // null list and is replaced further down. On later loads it wraps the existing
                    // list, which is refilled below.
                    mListView.setAdapter(mConsultAdapter);
                    final UseInfo.UseInfoData user = diaryInfoBean.Data.diary.user;
                    //设计HEADER  USER_INFO
                    UIUtils.setImageCircular(mUseLogo, user.user_img);
                    // The avatar listener is replaced on every load and passes the author's id
                    // under "USER_ID".
                    mUseLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            intent.putExtra("USER_ID", user.ID);
                            startActivity(intent);
                        }
                    });
                    mUserName.setText(user.user_name);
                    //用户的基本信息  /1.gemdrd 0 nan  1 nv    2.age 3.用户所在城市
                    if (user.user_gender == 0) {
                        // Gender 0 shows for example "男  25岁  " followed by the city. Any other
                        // value, not only 1, shows 女.
                        mUserOther.setText("男  " + user.user_age + "岁  " + user.user_city);
                    } else {
                        mUserOther.setText("女  " + user.user_age + "岁  " + user.user_city);
                    }
                    //关注用户
                    mFollow = diaryInfoBean.Data.diary.is_follow;
                    mUserID = diaryInfoBean.Data.diary.user.ID;
                    // The icon follows the server's state on every load, replacing whatever the
                    // last local toggle showed.
                    if (mFollow) {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                    } else {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                    }

                    //用户关注的接口
                    followCallback = new BaseNetCallback<YunBaseJson>() {
                        // The icon flips from the state held before the request, then mFollow
                        // flips. For example, mFollow false and a follow that succeeds gives
                        // btn_yiguanzhu and mFollow true. The server's msg is shown whether status
                        // is true or false.
                        @Override
                        public void hasFinished() {
                            YunBaseJson data = getFromGson(YunBaseJson.class);
                            if (data.status) {
                                if (mFollow) {
                                    //已经关注，取消操作
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                                } else {
                                    //未设关注
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                }
                                mFollow = !mFollow;
                                UIUtils.showToast(data.msg);
                            } else {
                                UIUtils.showToast(data.msg);
                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("关注失败");
                        }
                    };

                    // The request is chosen from mFollow as it stands at click time: follow when
                    // false, cancel when true. mFollow changes only after a response arrives.
                    mImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                            //执行关注或者取消关注的操作
                            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {   //登录了
                                if (!mFollow) {//未关注
                                    CMnityRequst.postFollowUser(useInfo.token, mUserID, followCallback);
                                } else {//已关注
                                    CMnityRequst.postFollowUserCancel(useInfo.token, mUserID, followCallback);
                                }
                            } else {//未登录,登录操作
                                startActivity(new Intent(DiaryDetailActivity.this, LoginActivity.class));
                            }
                        }
                    });
                    // The tag string is split by UIUtils.convertStrToArray and handed to the
                    // TagGroup as an array.
                    String[] tags = UIUtils.convertStrToArray(diaryInfoBean.Data.diary.tag);
                    mTagLayout.setTags(tags);
                    // Both item headers get the same data; their tags decide which part of it they
                    // show.
                    setItemsHeaderView(itemReadDiary, diaryInfoBean.Data);
                    setItemsHeaderView(itemsHosp, diaryInfoBean.Data);
                    // Data.order.goods feeds both the hospital header above and this goods card.
                    setOtherGoodsView(itemsOtherGooods, diaryInfoBean.Data.order.goods);
                    // This has to come before setDesDiaryHeaderView, which reads praise_count.
                    praise_count = diaryInfoBean.Data.diary.praise_count;
                    mPraiseNumber.setText("" + praise_count);
                    setDesDiaryHeaderView(diaryInfoBean.Data);
                    //点赞的操作
                    mHasPraise = diaryInfoBean.Data.diary.is_praise;
                    if (mHasPraise) {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                    } else {
                        mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                    }
                    praiseCallback = new BaseNetCallback<YunBaseJson>() {
                        // Worked case: praise_count 5 and mHasPraise false. An add that succeeds
                        // shows 6 in both views and sets mHasPraise true; a later cancel that
                        // succeeds brings both back to 5. A false status changes nothing and shows
                        // no message.
                        @Override
                        public void hasFinished() {
                            YunBaseJson data = getFromGson(YunBaseJson.class);
                            if (data.status) {
                                if (mHasPraise) {  //已经点过赞
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                                    mPraiseNumber.setText("" + --praise_count);
                                    praiseNumberOther.setText("" + praise_count);
                                } else { //未点过赞
                                    mPraise.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                                    mPraiseNumber.setText("" + ++praise_count);
                                    praiseNumberOther.setText("" + praise_count);
                                }
                                mHasPraise = !mHasPraise;
                                UIUtils.showToast(data.msg);
                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("点赞失败");
                        }
                    };
                    // Add or cancel is chosen from mHasPraise at click time; without a stored
                    // token the login screen opens instead.
                    mPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                                //已经登录了
                                if (!mHasPraise) { //没点过赞
                                    CMnityRequst.postDiaryDtlPraisedAdd(useInfo.token, mDdtl_id, praiseCallback);
                                } else {
                                    CMnityRequst.postDiaryDtlPraisedCancel(useInfo.token, mDdtl_id, praiseCallback);
                                }
                            } else {
                                //未登录的
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                        }
                    });
                    //评论
                    if (mListComment == null) {
                        // Reached only on the first successful load; the flag lets the adapter
                        // below be rebuilt around the new list.
                        isFristRefrsh = true;
                        mListComment = new ArrayList<>();
                    }
                    // Clearing and refilling keeps the list object the adapter holds. The server's
                    // comments therefore replace the old ones, including any appended locally by
                    // commentAddCallback.
                    mListComment.clear();
                    mListComment.addAll(diaryInfoBean.Data.list_comment);
                    if (isFristRefrsh) {
                        isFristRefrsh = false;
                        // Rebuilt only on the first load, now with a non-null list. Later loads
                        // keep the adapter made above, which already wraps this list.
                        mConsultAdapter = new ConsultDetailAdapter(mContext, mListComment, CommunityKinds.DIRAY.getIndex());
                    }
                    mConsultAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mConsultAdapter);
                } else {
                    // A false status keeps the previously shown content and only stops the
                    // spinner.
                    UIUtils.showToast("访问数据失败");
                    mSwipe.setRefreshing(false);
                }

            }

            @Override
            public void getNetError() {
                // A network error only stops the spinner, with no message.
                mSwipe.setRefreshing(false);
            }
        };
        //完成扫描的接口
        BaseNetCallback<YunBaseJson> scanCountCallback = new BaseNetCallback<YunBaseJson>() {
            @Override
            public void hasFinished() {
                // When the scan post reports status true, the detail is requested with the stored
                // token, or with an empty string when not logged in. A false status or a network
                // error skips this request, leaving only the one sent by initRefresh.
                YunBaseJson fromGson = getFromGson(YunBaseJson.class);
                if (fromGson.status) {
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {   //登录
                        CMnityRequst.postDiaryDetail(useInfo.token, mDdtl_id, callback);
                    } else {
                        CMnityRequst.postDiaryDetail("", mDdtl_id, callback);
                    }
                }
            }

            @Override
            public void getNetError() {

            }
        };

        // The scan count is posted first. The detail request happens only when that post reports
        // status true.
        CMnityRequst.postDiaryScanAdd(mDdtl_id, scanCountCallback);
    }

    @Override
    public void initRefresh() {  //更新屏幕的
        // An empty string is sent as the token when no user is logged in, so the detail still
        // loads without a login.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {   //登录
            CMnityRequst.postDiaryDetail(useInfo.token, mDdtl_id, callback);
        } else {
            CMnityRequst.postDiaryDetail("", mDdtl_id, callback);
        }
    }
}
