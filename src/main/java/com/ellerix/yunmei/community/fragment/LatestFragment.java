/*
 * Lazy-loaded fragment that lists one user's diary entries from CMnityRequst.getUserHomeDiary in a
 * pull-to-refresh, paged list. getInstance puts the user id into the arguments. onCreateViewLazy
 * inflates the shared list layout, wires a LatestRecycleAdapter, then calls initDatas, which reads
 * the id, builds the first-page callback and calls getFromNet. Both pull-to-refresh and lazy
 * restarts go back through getFromNet to page 1. onLoadMore advances page_index and hands the next
 * page to a second callback that appends. page_index, page_size and the adapter are shared by both
 * paths.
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
import com.ellerix.yunmei.community.adapter.LatestRecycleAdapter;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.domain.DiaryListBean;
import com.ellerix.yunmei.community.https.CMnityRequst;

import java.util.ArrayList;

/**
 * 用户日记列表
 */
public class LatestFragment extends LazyFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {

    private SwipeRefreshRecycleView mListView;
    private LatestRecycleAdapter mRecycleAdapter;
    /**
     * This is the current first page, the same list object that is handed to the adapter.
     */
    private ArrayList<DiaryDetailBean.DiaryDetailData> mDirayListDatas;
    /**
     * Page to request next; getFromNet resets it to 1 and each load-more adds one.
     */
    private int page_index = 1;
    private int page_size = 20;
    private LinearLayoutManager layoutManager;
    private int useID;
    /**
     * diaryCallback replaces the list with page 1; moreDiaryCallback is created on the first
     * load-more and appends.
     */
    private BaseNetCallback<DiaryListBean> diaryCallback, moreDiaryCallback;

    public static Fragment getInstance(int userId) {
        // The user id travels in the arguments so initDatas can read it after the fragment is
        // recreated.
        LatestFragment latestFragment = new LatestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        latestFragment.setArguments(bundle);
        return latestFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        //界面复用
        setContentView(R.layout.fragment2_community_list_items_community_activity);
        initFindView();
        initListView();
        // initListView must run first, because the callback built here uses mRecycleAdapter and
        // mListView.
        initDatas();
    }

    private void initFindView() {
        mListView = (SwipeRefreshRecycleView) findViewById(R.id.list_view_fragment_community_fragment);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // This runs on every lazy start, so the first-page callback is rebuilt and page 1 is
        // fetched again.
        initDatas();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {

        mRecycleAdapter = new LatestRecycleAdapter(getActivity());
        mListView.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mRecycleAdapter);
        mListView.setOnRefreshListener(this);
    }

    /**
     * 从网络请求数据 给定默认值
     */
    private void getFromNet() {
        // Resetting to 1 makes the next load-more ask for page 2.
        page_index = 1;
        CMnityRequst.getUserHomeDiary(useID, page_index, page_size, diaryCallback);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        useID = getArguments().getInt("userId");
        //请求 日记网络数据回调
        diaryCallback = new BaseNetCallback<DiaryListBean>() {
            @Override
            public void getNetError() {
                mListView.setRefresh(false);
            }

            @Override
            public void hasFinished() {
                DiaryListBean listBean = getFromGson(DiaryListBean.class);
                if (listBean.status) {
                    //有数据
                    mDirayListDatas = listBean.Data;
                    mRecycleAdapter.setList(mDirayListDatas);
                    // With page_size 20, 20 rows leave load-more on, and 12 rows switch it off.
                    if (listBean.Data.size() < page_size) {
                        //数据已经加载完
                        mRecycleAdapter.setHasMore(false);
                    } else {
                        mRecycleAdapter.setHasMore(true);
                    }
                    // This clears the spinner only after a reply with status true; a network error
                    // clears it in getNetError.
                    mListView.setRefresh(false);
                }
            }
        };
        getFromNet();
    }

    @Override
    public void onRefresh() {
        // A refresh goes through getFromNet, so page_index returns to 1 and setList drops any
        // pages that were appended.
        getFromNet();
    }
    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        // The callback is created once and then reused; it reads the page_index field when the
        // reply arrives.
        if (moreDiaryCallback==null){
            moreDiaryCallback = new BaseNetCallback<DiaryListBean>() {
                @Override
                public void getNetError() {
                    // The page was not loaded: ask for it again on the retry.
                    page_index--;
                    mRecycleAdapter.loadMoreError();
                }

                @Override
                public void hasFinished() {
                    DiaryListBean listBean = getFromGson(DiaryListBean.class);
                    if (listBean.status) {
                        mRecycleAdapter.appendList(listBean.Data);
                        // A page shorter than page_size is taken as the last one; for example, 20
                        // and then 5 rows stop load-more after page 2.
                        if (listBean.Data.size() < page_size) {
                            //数据已经加载完
                            mRecycleAdapter.setHasMore(false);
                        } else {
                            mRecycleAdapter.setHasMore(true);
                        }
                        mListView.setRefresh(false);

                    }
                }
            };
        }
        //加载下一页
        page_index++;
        // page_index already holds the new page here; for example, the first load-more after a
        // refresh requests page 2.
        CMnityRequst.getUserHomeDiary(useID, page_index, page_size, moreDiaryCallback);
    }
}
