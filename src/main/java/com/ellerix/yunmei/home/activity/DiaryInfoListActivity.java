/*
 * Shows one diary book in a pull-to-refresh list: four header views (author info, hospital strip,
 * other goods, pre-operation photos), then the book's daily entries, then an empty footer.
 * onCreate sets up the title bar, then initFindView adds the headers, initData builds the shared
 * network callback, and initView posts the first refresh. Each refresh sends the DBAS_ID extra
 * through initRefresh, and the callback fills the headers, the follow button and the entry list.
 * initData must run before initView, because the posted refresh hands callback to the request and
 * would otherwise pass null.
 */
package com.ellerix.yunmei.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.domain.DiaryInfoDateBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.TagGroup;
import com.ellerix.yunmei.home.adapter.HomeDiaryAdapter;
import com.ellerix.yunmei.home.domain.DiaryHomeListBean;
import com.ellerix.yunmei.home.https.HomeRequst;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

/**
 * 功能  首页日志内容列表的 Activity
 */
public class DiaryInfoListActivity extends YunBaseActivity {
    /**
     * Intent extra key under which callers pass the diary book id; initRefresh reads it with a
     * default of -1.
     */
    public static String DBAS_ID = "dbas_id";
    private ListView mListView;
    private SwipeRefreshLayout mSwipe;
    /**
     * Backing list handed once to HomeDiaryAdapter; each successful load clears and refills this
     * same instance, so the adapter always reads current entries after notifyDataSetChanged.
     */
    private ArrayList<DiaryDetailBean.DiaryDetailData> mDiaryDtl = new ArrayList<>();
    private BaseNetCallback<DiaryHomeListBean> callback;
    private HomeDiaryAdapter mInfoAdapter;

    // header view 里的控件
    private ImageView mUseLogo;
    private TextView mUserName;
    private TextView mUserOther;
    private TagGroup mTagLayout;
    private View itemsHosp;
    private View itemsOtherGooods;
    private View mFirstOperation;
    private View mDayOperation;
    private ImageButton mImageButton;
    /**
     * Whether the current user follows the author, taken from each load and flipped only after a
     * follow or unfollow request succeeds; it decides which request the button sends next and
     * which icon to show.
     */
    private boolean mFollow = false;
    private BaseNetCallback<YunBaseJson> followCallback;  // 关注
    /**
     * Author id from diary_bas.user_id, the target of follow and unfollow requests.
     */
    private int mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // 20dp of padding on every side widens the tap area, and the listener sits on the
                // container, so taps on the padding also close the screen.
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
        setContentView(R.layout.activity_diary_info_list);
        // Views are looked up first because the callback built in initData writes into them, and
        // initView runs last because its posted refresh uses that callback.
        initFindView();
        initData();
        initView();
    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_diary_info_list_activity);
        mListView = (ListView) findViewById(R.id.list_view_activity_diary_info_list);
        // 初始化用户信息头插入listView
        View userHeader = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
        initUserHeader(userHeader);
        // Headers are added in a fixed order that sets list positions 0 to 3: user info, hospital
        // strip, other goods, pre-operation photos; the item click handler subtracts 4 and must
        // change if a header is added or removed.
        mListView.addHeaderView(userHeader);
        // 订单服务
        itemsHosp = UIUtils.inflate(R.layout.items_diray_header_diray_deatil_activity);
        // 如果是 医院 就显示 否则就不显示
        itemsHosp.setTag(1);
        mListView.addHeaderView(itemsHosp);
        // 设置其他的商品
        itemsOtherGooods = UIUtils.inflate(R.layout.items_diray_header_other_goods_diray_deatil_activity);
        mListView.addHeaderView(itemsOtherGooods);
        // 术前、术后 操作内容
        mFirstOperation = UIUtils.inflate(R.layout.items_diray_info_list_header_first_diary_info_list_activity);
        mListView.addHeaderView(mFirstOperation);
        // 添加一个空的 footer
        mListView.addFooterView(new TextView(this));
    }

    /**
     * 初始化用户信息头布局View 及动作
     *
     * @param view View
     */
    private void initUserHeader(View view) {
        // Only caches the header's child views in fields; they stay empty until the first
        // successful load fills them.
        mUseLogo = (ImageView) view.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
        mUserName = (TextView) view.findViewById(R.id.tv_user_name_consult_detail_community_activity);
        mUserOther = (TextView) view.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
        mImageButton = (ImageButton) view.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
        mTagLayout = (TagGroup) view.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment);
    }

    private void initView() {
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        // 手势初始化
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(true);
                // 加载第一页数据
                initRefresh();
            }
        });
        // 内容刷新
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefresh();
            }
        });
    }

    @Override
    public void initData() {
        // One callback object serves every refresh; hasFinished parses the response into
        // DiaryHomeListBean and updates the whole screen.
        callback = new BaseNetCallback<DiaryHomeListBean>() {
            @Override
            public void getNetError() {
                mSwipe.setRefreshing(false);
                UIUtils.showToast("获取数据失败");
            }

            @Override
            public void hasFinished() {
                // Declared final because the item click listener captures it; each load installs a
                // new listener bound to that load's entries.
                final DiaryHomeListBean listBean = getFromGson(DiaryHomeListBean.class);
                if (listBean.status) {
                    // 初始化 适配器
                    if (mInfoAdapter == null) {
                        mInfoAdapter = new HomeDiaryAdapter(mDiaryDtl);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    mSwipe.setRefreshing(false);
                    // 设置用户 信息 (taken from the first entry; a book without entries has none)
                    final UseInfo.UseInfoData user = listBean.Data.diary_dtl.isEmpty() ? null : listBean.Data.diary_dtl.get(0).user;
                    if (user != null) {
                        UIUtils.setImageCircular(mUseLogo, user.user_img);
                        mUserName.setText(user.user_name);
                        // Gender 0 gives 男 and any other value gives 女; for example age 25 in city
                        // C gives "男  25岁  C".
                        if (user.user_gender == 0) {
                            mUserOther.setText("男  " + user.user_age + "岁  " + user.user_city);
                        } else {
                            mUserOther.setText("女  " + user.user_age + "岁  " + user.user_city);
                        }
                    }
                    // 设置标签
                    String[] tags = UIUtils.convertStrToArray(listBean.Data.order.tag);
                    mTagLayout.setTags(tags);
                    // 订单条
                    setItemsHeaderView(itemsHosp, listBean.Data.order);
                    // 商品
                    setOtherGoodsView(itemsOtherGooods, listBean.Data.order.goods);
                    // 术前 术后 条目
                    setBeforeOperation(listBean.Data.diary_bas);
                    // item 点击条目
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 前 4 项为 header，末尾的 footer 不对应内容条目
                            if (position >= 4 && position - 4 < listBean.Data.diary_dtl.size()) {
                                int c_position = position - 4;
                                // 启动每天的内容详情页
                                Intent intent = new Intent(DiaryInfoListActivity.this, DiaryDetailActivity.class);
                                intent.putExtra(DiaryDetailActivity.DDTL_ID, listBean.Data.diary_dtl.get(c_position).ddtl_id);
                                startActivity(intent);
                            }
                        }
                    });
                    // 关注的回调处理
                    mFollow = listBean.Data.is_follow;
                    mUserID = listBean.Data.diary_bas.user_id;
                    if (mFollow) {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                    } else {
                        mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                    }
                    // Rebuilt on every load and shared by both follow and unfollow requests. On
                    // success it sets the icon opposite to the old mFollow and then flips it: from
                    // false, a successful follow shows btn_yiguanzhu and sets mFollow true. On
                    // failure only the server message is shown and the state stays the same.
                    followCallback = new BaseNetCallback<YunBaseJson>() {
                        @Override
                        public void getNetError() {
                            UIUtils.showToast("关注失败");
                        }

                        @Override
                        public void hasFinished() {
                            YunBaseJson data = getFromGson(YunBaseJson.class);
                            if (data.status) {
                                // 请求成功
                                if (mFollow) {
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                                } else {
                                    mImageButton.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                }
                                mFollow = !mFollow;
                                UIUtils.showToast(data.msg);
                            } else {
                                UIUtils.showToast(data.msg);
                            }
                        }
                    };
                    mImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 关注按钮点击操作
                            UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                            // A stored user with a non-empty token sends follow or unfollow
                            // depending on mFollow; otherwise the login screen opens and no
                            // request is sent.
                            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                                if (!mFollow) {
                                    // 关注
                                    CMnityRequst.postFollowUser(useInfo.token, mUserID, followCallback);
                                } else {
                                    // 取消关注
                                    CMnityRequst.postFollowUserCancel(useInfo.token, mUserID, followCallback);
                                }
                            } else {
                                // 请登录
                                startActivity(new Intent(DiaryInfoListActivity.this, LoginActivity.class));
                            }
                        }
                    });
                    // 内容条目
                    mDiaryDtl.clear();
                    mDiaryDtl.addAll(listBean.Data.diary_dtl);
                    mInfoAdapter.notifyDataSetChanged();
                } else {
                    // On a status of false the spinner stops and the server's msg is shown; the
                    // previous headers and entries stay on screen.
                    mSwipe.setRefreshing(false);
                    UIUtils.showToast(listBean.msg);
                }
            }
        };
    }

    /**
     * 设置术前 术后信息 条目
     *
     * @param data 术前 术后 数据
     */
    private void setBeforeOperation(DiaryHomeListBean.DiaryBefroeData data) {
        // 隐藏不需要显示的布局
        mFirstOperation.findViewById(R.id.linaer_hide_in_first_diary_info_list_header_activity).setVisibility(View.GONE);
        // 顶部描述TextView重新设置
        TextView mShowOperation = (TextView) mFirstOperation.findViewById(R.id.tv_des_and_operation_before_items_diary_info_list_header);
        // setTextSize with a plain float is in sp, so the caption is 15sp.
        mShowOperation.setTextSize(15);
        mShowOperation.setText("术前照片（" + data.add_time + "）");
        // 图片控件重新赋值
        ImageView mBeforeImage = (ImageView) mFirstOperation.findViewById(R.id.image_view_before_front_img_before_items_diary_info_list_header);
        ImageView m45Image = (ImageView) mFirstOperation.findViewById(R.id.image_view_before_45_img_before_items_diary_info_list_header);
        ImageView mProfileImage = (ImageView) mFirstOperation.findViewById(R.id.image_view_before_profile_img_before_items_diary_info_list_header);
        UIUtils.setImageView(mBeforeImage, data.before_front_img);
        UIUtils.setImageView(m45Image, data.before_45angle_img);
        UIUtils.setImageView(mProfileImage, data.before_profile_img);
        // 浏览、点赞、评论 数量
        TextView mScanView = (TextView) mFirstOperation.findViewById(R.id.tv_scan_number_items_app_info_list_diary_info_show_home_fragment);
        TextView mPraiseView = (TextView) mFirstOperation.findViewById(R.id.tv_praise_number_items_app_info_list_diary_info_show_home_fragment);
        TextView mComment = (TextView) mFirstOperation.findViewById(R.id.tv_comment_number_items_app_info_list_diary_info_show_home_fragment);
        // Counts are turned into strings with "" + first, because passing an int straight to
        // setText would treat it as a string resource id.
        mScanView.setText("" + data.scan_count_sum);
        mPraiseView.setText("" + data.praise_count_sum);
        mComment.setText("" + data.comment_count_sum);
    }

    @Override
    public void initRefresh() {
        // With no extra the id is -1, and it is still sent to the server.
        int dbasID = getIntent().getIntExtra(DBAS_ID, -1);
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        // A logged-in user's token goes with the request; without one, null is passed instead.
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            HomeRequst.getAppHomeDiaryInfo(useInfo.token, dbasID, callback);
        } else {
            HomeRequst.getAppHomeDiaryInfo(null, dbasID, callback);
        }
        // With no network no request runs and no callback stops the spinner.
        if (!NetWorkConnection.isNetworkConnected()) callback.getNetError();
    }

    /**
     * 设置订单 条
     *
     * @param view View
     */
    private void setItemsHeaderView(View view, final DiaryInfoDateBean.OrderForBai data) {
        ImageView mLogoView = (ImageView) view.findViewById(R.id.image_view_logo_items_diary_detail_activity);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_des_items_diary_detail_activity);
        // 如果是 医院 就显示 否则就不显示
        int isHosy = (int) view.getTag();
        if (isHosy == 1) {
            mLogoView.setImageDrawable(UIUtils.getDrawable(R.drawable.yiyaun));
            mTextView.setText(data.goods.hosp_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击转到 医院详情页
                    Intent intent = new Intent(DiaryInfoListActivity.this, HospitalActivity.class);
                    // The hospital id is passed under the literal key "HOSPITAL_ID", which must
                    // match the key the hospital screen reads.
                    intent.putExtra("HOSPITAL_ID", data.goods.hosp_id);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置其他商品的 信息
     *
     * @param view view
     */
    private void setOtherGoodsView(View view, final GoodsData goods) {
        // The goods card is an included layout inside the header, so its fields are looked up on
        // layoutGoods rather than on view.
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
        // Doctor and hospital names share one TextView, separated by five spaces.
        hospName.setText(goods.doctor_name + "     " + goods.hosp_name);
        marketView.setText("￥" + goods.market_price);
        // Strike-through is added to the paint's other flags.
        marketView.getPaint().setFlags(marketView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        goodsSearch.setText("已预约：" + goods.order_count);
        layoutGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiaryInfoListActivity.this, NewGoodsDetailActivity.class);
                // The goods id is passed under the literal key "goods_id" to the goods detail
                // screen.
                intent.putExtra("goods_id", goods.goods_id);
                startActivity(intent);
            }
        });
    }
}
