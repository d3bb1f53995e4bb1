/*
 * Lists the signed-in user's messages in a swipe-to-refresh RecyclerView and opens the consult,
 * diary or science detail screen for a tapped message. initFindView sets up the list with an empty
 * MyNewsAdapter and routes pull-to-refresh to getDatafromNet. initData then builds the single
 * shared callback, turns the spinner on and makes the first request. getDatafromNet sends the
 * stored token with that callback to MeRequset.getMyNews, or opens LoginActivity when no token is
 * stored. On a true status the callback replaces the adapter's list, stops the spinner and binds
 * the click handler.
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

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.RecycleViewDivider;
import com.ellerix.yunmei.community.activity.ConsultDetailActivity;
import com.ellerix.yunmei.community.activity.DiaryDetailActivity;
import com.ellerix.yunmei.community.activity.ScienceDetailActivity;
import com.ellerix.yunmei.me.adapter.MyNewsAdapter;
import com.ellerix.yunmei.me.domain.MyNewsBean;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.https.MeRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class MyNewsActivity extends YunBaseActivity {

    private SwipeRefreshRecycleView mSwipeRefresh;
    private int page_size = 20;
    private MyNewsAdapter myNewsAdapter;
    /**
     * Created once in initData and shared by the first request and every pull-to-refresh.
     */
    private BaseNetCallback<MyNewsBean> callback;
    private MyNewsActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the flag during its own onCreate.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20),
                        UIUtils.dip2px(20));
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
                toolBarName.setText("我的消息");
            }
        });
        setContentView(R.layout.my_news_activity);
        // Assigned before initData so the click listener made later has a Context for its intents.
        mContext = this;
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        mSwipeRefresh = (SwipeRefreshRecycleView) findViewById(R.id.swipe_refresh_my_news_activity);
        mSwipeRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipeRefresh.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefresh.getRecycle().addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        myNewsAdapter = new MyNewsAdapter();
        // No further pages are offered, matching the empty onLoadMore; each response replaces the
        // whole list through setList.
        myNewsAdapter.setHasMore(false);
        mSwipeRefresh.setAdapter(myNewsAdapter);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshRecycleView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request through the shared callback.
                getDatafromNet();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initData() {
        callback = new BaseNetCallback<MyNewsBean>() {
            @Override
            public void hasFinished() {
                final MyNewsBean newsBean = getFromGson(MyNewsBean.class);
                // Only a true status updates the list, stops the spinner and binds clicks; a false
                // status leaves all three as they were.
                if (newsBean.status) {
                    myNewsAdapter.setList(newsBean.Data);
                    mSwipeRefresh.setRefresh(false);
                    // Registered again on every response so clicks read this response's newsBean,
                    // the same list the adapter now shows.
                    myNewsAdapter.setOnItemClickLitener(new RefreshRecycleAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final MyNewsBean.MyNewsData myNewsData = newsBean.Data.get(position);
                            final Intent intent = new Intent();
                            // comment_type picks the target: 0 opens ConsultDetailActivity with
                            // ASK_ID, 1 opens DiaryDetailActivity with DDTL_ID, and 2 opens
                            // ScienceDetailActivity with S_ID, each carrying the item's ID. A type
                            // 1 item with ID 7 opens the diary detail with DDTL_ID 7.
                            switch (myNewsData.comment_type) {
                                case 0:// 问
                                    intent.setClass(mContext, ConsultDetailActivity.class);
                                    intent.putExtra(ConsultDetailActivity.ASK_ID, myNewsData.ID);
                                    break;
                                case 1:// 日记
                                    intent.setClass(mContext, DiaryDetailActivity.class);
                                    intent.putExtra(DiaryDetailActivity.DDTL_ID, myNewsData.ID);
                                    break;
                                case 2:// 科普
                                    intent.setClass(mContext, ScienceDetailActivity.class);
                                    intent.putExtra(ScienceDetailActivity.S_ID, myNewsData.ID);
                                    break;
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                }
            }

            @Override
            public void getNetError() {
            }
        };
        // The spinner is switched on before the first request and off again by a true-status
        // response.
        mSwipeRefresh.setRefresh(true);
        getDatafromNet();
    }

    /**
     * Requests only when a stored user with a non-empty token exists; otherwise it opens
     * LoginActivity without finishing this screen and sends nothing.
     */
    private void getDatafromNet() {
        final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            MeRequset.getMyNews(useInfo.token, callback);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void initRefresh() {

    }
}
