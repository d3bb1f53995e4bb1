/*
 * Lists the user's orders fetched with the token passed in the USER_INFO extra, and when an order
 * is tapped fetches its detail and opens a diary posting screen for it, then closes. The order
 * list kept in data is shared by the load callback and the tap handler. Orders whose is_diary is
 * false open PostDiaryActivity, and those whose is_diary is true open PostDiraySecondActivity,
 * both given the same goods, time, tag and order values. Pull-to-refresh reloads the whole list;
 * load-more does nothing.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.recyclerUtil.DividerItemDecoration;
import com.mivobex.develibrary.recyclerUtil.RecyclerViewClickListener;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.domain.COrderDetailBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.adapter.OrderRefreshRecycleAdapter;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.http.xGetRequest;
import com.ellerix.yunmei.shopping.domain.GoodsData;

import java.util.ArrayList;

public class MysUsedIndentActivity extends YunBaseActivity implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {

    private MysUsedIndentActivity mContext;
    private SwipeRefreshRecycleView mSwipe;
    private BaseNetCallback<Order> mCallback;
    private OrderRefreshRecycleAdapter mAdapter;
    private ArrayList<Order.OrderData> data;
    private String mToken;
    public static String USER_INFO = "USER_INFO";
    public static int HAS_USED = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView imageView = new ImageView(UIUtils.getContext());
                imageView.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(imageView);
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
                toolBarName.setText("订单");
            }
        });
        setContentView(R.layout.activity_my_used_indent_activity);
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshRecycleView) findViewById(R.id.swipe_refresh_my_used_indent_activity);
        mSwipe.getRecycle().addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new OrderRefreshRecycleAdapter(mContext, mToken);
        mAdapter.setBottom(false);
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setLayoutManager(new LinearLayoutManager(this));
        // This activity receives both refresh and load-more events; only onRefresh does any work.
        mSwipe.setOnRefreshListener(this);
        mSwipe.setAdapter(mAdapter);
        mSwipe.getRecycle().addOnItemTouchListener(new RecyclerViewClickListener(mContext, mSwipe.getRecycle(), new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No order list yet, or the footer row: the tap is ignored.
                if (data == null || position >= data.size()) {
                    return;
                }
                // Read before the request is sent, so the screen chosen depends on the order as it
                // was at tap time, even if a refresh replaces data before the detail arrives.
                final boolean is_diary = data.get(position).is_diary;

                BaseNetCallback<COrderDetailBean> callback = new BaseNetCallback<COrderDetailBean>() {
                    @Override
                    public void hasFinished() {
                        final COrderDetailBean detailData = getFromGson(COrderDetailBean.class);
                        // A false status, or a network error (getNetError is empty), leaves the
                        // user on this list with no message.
                        if (detailData.status) {
                            GoodsData goods = detailData.Data.goods;
                            if (!is_diary) {
                                Intent intent = new Intent(mContext, PostDiaryActivity.class);
                                PostDiaryActivity.setIntentToDiary(intent, goods.goods_name, goods.hosp_name, goods.doctor_name, detailData.Data.add_time, detailData.Data.tag, detailData.Data.order_id);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, PostDiraySecondActivity.class);
                                PostDiraySecondActivity.setIntentToDiary(intent, goods.goods_name, goods.hosp_name, goods.doctor_name, detailData.Data.add_time, detailData.Data.tag, detailData.Data.order_id);
                                startActivity(intent);
                            }
                            // Finishing after the start means leaving the diary screen doesn't
                            // return to this list.
                            finish();
                        }
                    }

                    @Override
                    public void getNetError() {

                    }
                };

                // The detail request uses the token from the intent and the tapped order's id.
                CMnityRequst.getCOrderDetail(mToken, data.get(position).order_id, callback);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void initData() {
        // The token comes only from the USER_INFO extra. Null or empty means getDataFromNet never
        // sends a request and only stops the spinner.
        mToken = getIntent().getStringExtra(USER_INFO);
        mCallback = new BaseNetCallback<Order>() {
            @Override
            public void hasFinished() {
                Order mDatas = getFromGson(Order.class);
                if (mDatas.status) {
                    // The whole list arrives in one response, so the footer is set from its size
                    // and the adapter is told no more items follow.
                    data = mDatas.Data;
                    mAdapter.setList(data);
                    mAdapter.setShowFoot(data.size(), data.size());
                    mAdapter.setHasMore(false);
                    mSwipe.setRefresh(false);
                } else {
                    mSwipe.setRefresh(false);
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("网络数据获取失败");
                mSwipe.setRefresh(false);
            }
        };
        getDataFromNet();
    }

    /**
     * Every path ends with the spinner stopped: the callback stops it after a request, and the
     * else branch stops it at once when there is no token.
     */
    private void getDataFromNet() {
        if (!TextUtils.isEmpty(mToken)) {
            xGetRequest.getOrderUsedPat(mToken, mCallback);
        } else {
            mSwipe.setRefresh(false);
        }
    }

    /**
     * Left empty; the refresh listener and colors are already set in initFindView, and onCreate
     * never calls this.
     */
    @Override
    public void initRefresh() {

    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
            // A pull reloads the full list through the same token check, so with no token it only
            // stops the spinner.
            getDataFromNet();
    }

    @Override
    public void onLoadMore() {

    }
}
