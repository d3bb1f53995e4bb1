/*
 * Shows the signed-in user's coupon list in a pull-to-refresh list, fetched page by page through
 * MeRequset.getOrderCoupon with the locally stored token. onCreate builds a toolbar with a back
 * icon and title, then initFindView wires the list and its refresh and load-more listener, and
 * initData builds the first-page callback and starts the first load. The first load and each
 * pull-to-refresh go through getDatafromNet, which restarts at page 1 and replaces the rows.
 * Load-more requests the next page and appends it. Both paths share page_index and open
 * LoginActivity instead when no token is stored.
 */
package com.ellerix.yunmei.me.activity;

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
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.adapter.TicketAdapter;
import com.ellerix.yunmei.me.domain.TicketBean;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.https.MeRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class MyTicket extends YunBaseActivity {

    private SwipeRefreshRecycleView mSwipeRefresh;
    private TicketAdapter mTicketAdapter;
    /**
     * Rebuilt on every load-more, so each request gets a fresh callback that appends to the
     * adapter.
     */
    private BaseNetCallback<TicketBean> moreCallabck;
    /**
     * Built once in initData and reused by the first load and every refresh; initFindView runs
     * first, so the adapter and list it touches already exist.
     */
    private BaseNetCallback<TicketBean> callback;
    /**
     * 1-based page last asked for: getDatafromNet resets it to 1, load-more raises it before
     * sending and lowers it again when that request fails.
     */
    private int page_index = 1;
    /**
     * Rows asked for per request; a page shorter than this marks the end, e.g. 13 rows back from a
     * request for 20.
     */
    private int page_size = 20;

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
                leftBarIcon.setPadding(
                        UIUtils.dip2px(20), UIUtils.dip2px(20),
                        UIUtils.dip2px(20), UIUtils.dip2px(20));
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
                toolBarName.setText("酱美券");
            }
        });
        setContentView(R.layout.activity_my_ticket);

        initFindView();
        initData();
    }

    @Override
    public void initFindView() {

        mSwipeRefresh = (SwipeRefreshRecycleView) findViewById(R.id.swipe_refresh_my_ticket_activity);
        mSwipeRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipeRefresh.setLayoutManager(new LinearLayoutManager(this));
        // The spinner shows at once because initData starts the first load; its response or error
        // turns it off.
        mSwipeRefresh.setRefresh(true);
        mTicketAdapter = new TicketAdapter();
        mSwipeRefresh.setAdapter(mTicketAdapter);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshRecycleView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                getDatafromNet();
            }

            @Override
            public void onLoadMore() {
                moreCallabck = new BaseNetCallback<TicketBean>() {
                    @Override
                    public void hasFinished() {
                        TicketBean ticketBean = getFromGson(TicketBean.class);
                        if (ticketBean.status) {
                            mTicketAdapter.appendList(ticketBean.Data);
                            // A full page (20 of 20) may be followed by more, so load-more stays
                            // on; a short page (13 < 20) turns it off.
                            if (page_size > ticketBean.Data.size()) {
                                mTicketAdapter.setHasMore(false);
                            } else {
                                mTicketAdapter.setHasMore(true);
                            }
                            mSwipeRefresh.setRefresh(false);
                        } else {
                            // Undoes the increment made before sending, so the next load-more asks
                            // for the same page again.
                            page_index--;
                            mTicketAdapter.loadMoreError();
                        }
                    }

                    @Override
                    public void getNetError() {
                        page_index--;
                        mTicketAdapter.loadMoreError();
                    }
                };
                // Read again on every load-more, so signing out between pages sends the user to
                // log in instead of requesting.
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                    // Advanced only when a request is actually sent, so a missing token leaves the
                    // page number unchanged; a failed request steps it back.
                    page_index++;
                    MeRequset.getOrderCoupon(useInfo.token, page_index, page_size, moreCallabck);
                } else {
                    startActivity(new Intent(MyTicket.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void initData() {

        callback = new BaseNetCallback<TicketBean>() {
            @Override
            public void hasFinished() {
                TicketBean ticketBean = getFromGson(TicketBean.class);
                if (ticketBean.status) {
                    // setList replaces the rows, unlike appendList on load-more, so a refresh
                    // drops pages loaded earlier.
                    mTicketAdapter.setList(ticketBean.Data);
                    // A short first page takes the setShowFoot path instead of setHasMore; a full
                    // first page leaves load-more on.
                    if (page_size > ticketBean.Data.size()) {
                        mTicketAdapter.setShowFoot(10, ticketBean.Data.size());
                    } else {
                        mTicketAdapter.setHasMore(true);
                    }
                    mSwipeRefresh.setRefresh(false);
                } else {
                    mSwipeRefresh.setRefresh(false);
                }
            }

            @Override
            public void getNetError() {
                mSwipeRefresh.setRefresh(false);
            }
        };

        getDatafromNet();
    }

    /**
     * Shared by the first load and pull-to-refresh; without a stored token it opens LoginActivity
     * and sends nothing.
     */
    private void getDatafromNet() {

        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();

        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            // Reset so the next load-more continues from page 2.
            page_index = 1;
            MeRequset.getOrderCoupon(useInfo.token, page_index, page_size, callback);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void initRefresh() {

    }
}
