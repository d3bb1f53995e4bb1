/*
 * Lazy-loaded fragment that lists one user's entries from CMnityRequst.getUserHomeAsk in a
 * pull-to-refresh, paged list. getInstance puts the user id into the arguments. onCreateViewLazy
 * inflates the layout, wires the list view to an AskRecycleAdapter, then calls initDatas, which
 * reads the id, builds the first-page callback and requests page 1. onRefresh reloads page 1
 * through that same callback. onLoadMore advances page_index and sends the next page to a second
 * callback, which appends rows. The two paths share page_index, page_size and the adapter.
 */
package com.ellerix.yunmei.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.shizhefei.fragment.LazyFragment;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.AskRecycleAdapter;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.https.CMnityRequst;

import java.util.ArrayList;

/**
 * 向谁咨询 fragment
 * @ 不进行数据缓存 数据初始化放在onFragmentStartLazy中
 *
 */

public class ConsultFragment extends LazyFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {

    private SwipeRefreshRecycleView mListView;
    private AskRecycleAdapter mRecycleAdapter;
    private ArrayList<AskListBean.AskListData> mAskListDatas;
    /**
     * Page to request next, starting at 1; a refresh resets it to 1 and load-more moves it on.
     */
    private int page_index = 1;
    /**
     * Rows asked for per page, and also the count that decides whether another page may exist.
     */
    private int page_size = 20;
    private LinearLayoutManager layoutManager;
    private int useID;
    /**
     * The first callback replaces the whole list; the second is built on the first load-more and
     * appends.
     */
    private BaseNetCallback<AskListBean> conusltCallback,moreConsultCallback;

    /**
     * 根据用户ID创建实例
     * @param userId
     * @return
     */
    public static Fragment getInstance(int userId){
        // The id goes into the arguments bundle so that initDatas can read it back, even after the
        // system recreates the fragment.
        ConsultFragment consultFragment = new ConsultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        consultFragment.setArguments(bundle);
        return consultFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment2_community_list_items_community_activity);
        // The list view and adapter must exist before initDatas runs, because its callback writes
        // into both.
        initFindView();
        initListView();
        initDatas();
    }

    private void initFindView() {
        mListView = (SwipeRefreshRecycleView) findViewById(R.id.list_view_fragment_community_fragment);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // This runs again on each lazy start: it rebuilds the first-page callback and reloads page
        // 1.
        initDatas();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        useID = getArguments().getInt("userId");
        // First-page callback: it replaces the whole list. Only a reply with status true changes
        // the list; it or a network error clears the refreshing state.
        conusltCallback = new BaseNetCallback<AskListBean>() {
            @Override
            public void getNetError() {
                mListView.setRefresh(false);
            }

            @Override
            public void hasFinished() {
                AskListBean listBean = getFromGson(AskListBean.class);
                if (listBean.status) {
                    mAskListDatas = listBean.Data;
                    mRecycleAdapter.setList(mAskListDatas);
                    //判断是否还有未加载的数据
                    if (page_size > listBean.Data.size()) {
                        //已经加载完
                        mRecycleAdapter.setHasMore(false);
                    } else {
                        // With page_size 20, a first page of 13 rows turns load-more off, while
                        // exactly 20 rows turns it on, even if page 2 later comes back empty.
                        mRecycleAdapter.setHasMore(true);
                    }
                    mListView.setRefresh(false);
                }
            }
        };
        getFromNet();
    }

    /**
     * 请求向谁咨询的网络数据
     */
    public void getFromNet() {
        // Resetting here makes later load-more calls count on from page 1.
        page_index = 1;
        CMnityRequst.getUserHomeAsk(useID, page_index, page_size, conusltCallback);
    }

    /**
     * 初始化Listview
     */
    private void initListView() {

        mRecycleAdapter = new AskRecycleAdapter(getActivity());
        mListView.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mRecycleAdapter);
        mListView.setOnRefreshListener(this);
    }

    /**
     * 刷新数据 page-index==1重新请求新的数据
     */
    @Override
    public void onRefresh() {
        //下拉刷新时 初始化page_index
        page_index = 1;
        // Uses the same callback as getFromNet, so any pages appended earlier are replaced by the
        // fresh first page.
        CMnityRequst.getUserHomeAsk(useID, page_index, page_size, conusltCallback);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; a failed page steps it back.
        page_index++;
        // Built once and reused for every later page; it reads page_index from the field when a
        // reply arrives.
        if (moreConsultCallback==null){
            moreConsultCallback = new BaseNetCallback<AskListBean>() {
                @Override
                public void getNetError() {
                    // The retry then asks for the same page again; for example, a failed page 3
                    // leaves page_index at 2.
                    page_index--;
                    mRecycleAdapter.loadMoreError();
                }

                @Override
                public void hasFinished() {
                    AskListBean listBean = getFromGson(AskListBean.class);
                    if (listBean.status) {
                        mRecycleAdapter.appendList(listBean.Data);
                        // A short page ends the list; for example, pages of 20, 20 and 7 rows stop
                        // load-more after page 3.
                        if (listBean.Data.size() < page_size) {
                            //数据已经加载完
                            mRecycleAdapter.setHasMore(false);
                        } else {
                            mRecycleAdapter.setHasMore(true);
                        }
                        mListView.setRefresh(false);

                    } else {
                        // A reply with status false is handled like a network error: the page
                        // number steps back and the adapter shows its load-more error.
                        page_index--;
                        mRecycleAdapter.loadMoreError();
                    }
                }
            };
        }
        CMnityRequst.getUserHomeAsk(useID, page_index, page_size, moreConsultCallback);
    }
}
