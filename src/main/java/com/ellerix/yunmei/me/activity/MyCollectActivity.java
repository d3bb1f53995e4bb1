/*
 * Shows the signed-in user's saved goods in a pull-to-refresh list and opens the goods detail
 * screen for a tapped row. onCreate sets up the transparent bar with a back icon that finishes the
 * screen and the 收藏 title, then inflates the layout and calls initFindView and initData in that
 * order. The first load and every pull-to-refresh go through getDataFromNet. It sends the stored
 * token to MeRequset.getWishList with the one shared mCallback, or opens LoginActivity when there
 * is no token. On a true status the callback installs a new adapter and a new click listener.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.domain.WishListBean;
import com.ellerix.yunmei.me.https.MeRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.adapter.GoodsSearchAdapter;

/**
 * 个人中心的--收藏
 */
public class MyCollectActivity extends YunBaseActivity {

    private SwipeRefreshLayout mSwipe;
    private ListView mListView;
    private GoodsSearchAdapter mWishListAdapter;
    /**
     * Built once in initData and reused by the first load and every pull-to-refresh, so it must be
     * assigned before getDataFromNet is first called.
     */
    private BaseNetCallback<WishListBean> mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // 20dp padding on every side makes the tap area larger than the arrow image.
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
                toolBarName.setText("收藏");
            }
        });
        setContentView(R.layout.activity_collect_list);
        // Must precede initData: the callback built there writes to mSwipe and mListView, which
        // are looked up here.
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_collect_list_activity);
        mListView = (ListView) findViewById(R.id.list_view_collect_list_activity);
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the callback's hasFinished or getNetError turns it
                // off.
                mSwipe.setRefreshing(true);
                getDataFromNet();
            }
        });
    }

    @Override
    public void initData() {
        mCallback = new BaseNetCallback<WishListBean>() {
            @Override
            public void hasFinished() {
                // A false status only stops the spinner, so the previous list stays on screen.
                final WishListBean wishDatas = getFromGson(WishListBean.class);
                if (wishDatas.status) {
                    // A new adapter over this response's Data replaces the old one, so the list
                    // shows only the latest result rather than appending to it.
                    mWishListAdapter = new GoodsSearchAdapter(wishDatas.Data);
                    mListView.setAdapter(mWishListAdapter);
                    mSwipe.setRefreshing(false);
                    // Bound to this response's wishDatas, so a position indexes the same list the
                    // adapter shows; tapping row 2 sends Data.get(2).goods_id as the goods_id
                    // extra.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyCollectActivity.this, NewGoodsDetailActivity.class);
                            intent.putExtra("goods_id", wishDatas.Data.get(position).goods_id);
                            startActivity(intent);
                        }
                    });
                } else {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                // A failed request only stops the spinner and keeps the rows already shown.
                mSwipe.setRefreshing(false);
            }
        };
        // The first load on opening does not switch the spinner on, unlike a pull-to-refresh.
        getDataFromNet();
    }


    /**
     * Requests only when a stored user with a non-empty token exists; otherwise it starts
     * LoginActivity without finishing this screen and sends no request.
     */
    private void getDataFromNet() {
        final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            MeRequset.getWishList(useInfo.token, mCallback);
        } else {
            startActivity(new Intent(MyCollectActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void initRefresh() {

    }
}
