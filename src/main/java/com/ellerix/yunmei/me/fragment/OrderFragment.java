/*
 * Shows one tab of the user's order list, where the POSITION argument 0–4 picks one of five paged
 * order endpoints in xGetRequest, with pull-to-refresh and load-more paging. onCreateViewLazy
 * builds the views and adapter first. onFragmentStartLazy then reads the token and position,
 * creates both callbacks in initData and starts the first fetch. mPage is the shared paging
 * cursor: onLoadMore raises it before asking for the next page, and moreCallBackPage lowers it
 * again on failure. A refresh reloads mPage*mPageSize items from page 1 in one request. isRun
 * keeps a second load-more from starting until moreCallBackPage.onFinished clears it.
 */
package com.ellerix.yunmei.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.mivobex.develibrary.recyclerUtil.DividerItemDecoration;
import com.shizhefei.fragment.LazyFragment;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.adapter.OrderRefreshRecycleAdapter;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.http.xGetRequest;

import java.util.ArrayList;

public class OrderFragment extends LazyFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {
    /**
     * Argument keys read in onFragmentStartLazy; TOKEN is also read in initListView to build the
     * adapter.
     */
    public static final String TOKEN = "TOKEN";
    public static final String POSITION = "POSITION";
    private String token;
    /**
     * Tab index 0–4 that selects the endpoint in getDataFromNet and onLoadMore; any other value
     * sends no request.
     */
    private int position;
    private TextView mTextProgress;
    private ImageView mNoOrder;
    private SwipeRefreshRecycleView mListView;
    private FrameLayout mFrame;
    /**
     * Null until the first successful refresh; after that the same list object is cleared and
     * refilled on each refresh.
     */
    private ArrayList<Order.OrderData> mDatas;
    private BaseCommCallBack<Order> callBack;
    private OrderRefreshRecycleAdapter mOrderPageAdapter;
    private BaseCommCallBack<Order> moreCallBackPage;
    /**
     * Index of the last page requested, starting at 1 for the first page loaded by getDataFromNet.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private int mNumber;
    /**
     * True while a load-more request is outstanding.
     */
    private boolean isRun = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_me_order_goods);
        initFindView();
        initListView();
    }

    private void initFindView() {
        mTextProgress = (TextView) findViewById(R.id.tv_me_order_show_progress_is_success);
        mNoOrder = (ImageView) findViewById(R.id.no_order_image_me_order_goods);
        mListView = (SwipeRefreshRecycleView) findViewById(R.id.list_view_fragment_order_goods);
        mListView.getRecycle().addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mFrame = (FrameLayout) findViewById(R.id.show_text_progress_me_order_goods);
    }

    /**
     * Builds the refresh callback, which replaces the whole list, and the load-more callback,
     * which appends one page; both fields stay null until this runs from onFragmentStartLazy.
     */
    private void initData() {
        callBack = new BaseCommCallBack<Order>() {
            @Override
            public void onFinished() {
                // On error or a refused request the list is hidden and a failure message is shown in its place.
                if (hasError || !getFromGson(result, Order.class).status) {
                    mFrame.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mTextProgress.setText("数据加载失败..");
                    mNoOrder.setVisibility(View.GONE);

                } else {
                    Order order = getFromGson(result, Order.class);
                    // The first result's Data list becomes mDatas itself; later refreshes clear it
                    // and copy the new orders in, so mDatas keeps one identity.
                    if (mDatas != null) {
                        mDatas.clear();
                        mDatas.addAll(order.Data);
                    } else {
                        mDatas = order.Data;
                    }
                    // An empty result hides the list and shows the frame with the no-order image
                    // and its notice.
                    if (mDatas.size() == 0){
                        mFrame.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mTextProgress.setText("您还没有相关订单哦");
                        mNoOrder.setVisibility(View.VISIBLE);
                    }else{
                        mFrame.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mOrderPageAdapter.setShowFoot(5,mDatas.size());
                        mOrderPageAdapter.setList(mDatas);
                    }
                }
            }
        };
        // callBack must already be assigned here, since getDataFromNet passes it to every request.
        getDataFromNet();
        moreCallBackPage = new BaseCommCallBack<Order>() {
            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    Order orderPage = getFromGson(result, Order.class);
                    // A false status reports a load-more error and steps the page back, so a retry
                    // asks for the same page; an empty page tells the adapter there is nothing more.
                    if (orderPage.status){
                        if (orderPage.Data.size() > 0){
                            mOrderPageAdapter.appendList(orderPage.Data);
                        }else{
                            mOrderPageAdapter.loadNoMore();
                        }
                    }else{
                        mPage--;
                        mOrderPageAdapter.loadMoreError();
                    }
                } else {
                    mPage--;
                    mOrderPageAdapter.loadMoreError();
                    mTextProgress.setText("数据加载失败..");
                    mNoOrder.setVisibility(View.GONE);
                }
                // Cleared on every outcome, so onLoadMore can send the next request.
                isRun = false;
            }
        };
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Bundle bundle = getArguments();
        // getArguments() must hold TOKEN and POSITION before the fragment starts; with no Bundle
        // set, this line throws a NullPointerException.
        token = bundle.getString(TOKEN);
        position = bundle.getInt(POSITION);
        initData();
        initOnClick();
    }

    private void initOnClick() {
    }

    public void getDataFromNet() {
        // A refresh fetches everything loaded so far as one page from index 1. After two
        // load-mores mPage is 3, so it asks for 30 items.
        mNumber = mPage*mPageSize;
        // The page index stays 1 and only the size grows, so callBack replaces the list rather
        // than appending to it.
        switch (position) {
            case 0:
                xGetRequest.getOrderPage(token,1,mNumber,callBack);
                break;
            case 1:
                xGetRequest.getOrderPrePayPage(token, 1,mNumber, callBack);
                break;
            case 2:
                xGetRequest.getOrderPreUsePage(token, 1,mNumber, callBack);
                break;
            case 3:
                xGetRequest.getOrderUsedPage(token,1,mNumber, callBack);
                break;
            case 4:
                xGetRequest.getOrderRefundPage(token,1, mNumber,callBack);
                break;
        }
    }

    private void initListView() {
        // The view is made before onFragmentStartLazy reads the arguments, so the token is read here.
        mOrderPageAdapter = new OrderRefreshRecycleAdapter(getActivity(), getArguments().getString(TOKEN));
        mOrderPageAdapter.setLoadMoreListener(this);
        mOrderPageAdapter.setLoadMoreListener(this);
        // Load-more starts enabled; moreCallBackPage calls loadNoMore when a page comes back
        // empty.
        mOrderPageAdapter.setHasMore(true);
        mListView.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mOrderPageAdapter);
        mListView.setOnRefreshListener(this);
    }



    @Override
    public void onRefresh() {
        getDataFromNet();
        // The refresh indicator is stopped as soon as the request is sent, not when callBack
        // finishes.
        mListView.setRefresh(false);
    }

    @Override
    public void onLoadMore() {
        // Ignores load-more while one is in flight, so mPage advances at most once per response.
        if (!isRun){
            isRun = true;
            // Advanced before the request: from 1 it asks for page 2 with size 10, and
            // moreCallBackPage steps it back if that fails.
            mPage++;
            switch (position) {
                case 0:
                    xGetRequest.getOrderPage(token,mPage,mPageSize,moreCallBackPage);
                    break;
                case 1:
                    xGetRequest.getOrderPrePayPage(token, mPage,mPageSize, moreCallBackPage);
                    break;
                case 2:
                    xGetRequest.getOrderPreUsePage(token, mPage,mPageSize, moreCallBackPage);
                    break;
                case 3:
                    xGetRequest.getOrderUsedPage(token,mPage,mPageSize, moreCallBackPage);
                    break;
                case 4:
                    xGetRequest.getOrderRefundPage(token,mPage, mPageSize,moreCallBackPage);
                    break;

            }
        }

    }
}
