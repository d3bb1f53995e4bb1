/*
 * Shows a fixed list of eleven strings in a SwipeRefreshRecycleView with pull-to-refresh turned
 * off. onCreateViewLazy inflates the layout and finds the view, then initView wraps the array in a
 * PopularAdapter and attaches it with a linear layout manager. The inner adapter inflates one row
 * layout per holder, and PopularHolder keeps that row's root view. No network request is made.
 */
package com.ellerix.yunmei.community.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.shizhefei.fragment.LazyFragment;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.Arrays;

/**
 * 从Recycler搞一个Swiperecycler
 */
public class PopularFragment extends LazyFragment {

    private SwipeRefreshRecycleView mSwipeRecycleView;

    /**
     * The eleven entries set how many rows the list shows; onViewHolderBind writes none of their
     * text into the rows.
     */
    String[] strings = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_popular_fragment_community);
        initFindView();
        initDatas();
        initView();
    }
    private void initFindView() {
        mSwipeRecycleView = (SwipeRefreshRecycleView) findViewById(R.id.swipe_list_view_popular_fragment_community);
    }

    private void initDatas() {

    }
    private void initView(){
        PopularAdapter popularAdapter = new PopularAdapter();
        // Arrays.asList gives a fixed-size list backed by the array.
        popularAdapter.setList(Arrays.asList(strings));
        mSwipeRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With pull-to-refresh off, no refresh listener is needed.
        mSwipeRecycleView.setPullRefreshEnable(false);
        mSwipeRecycleView.setAdapter(popularAdapter);
    }

    private class PopularAdapter extends RefreshRecycleAdapter<String>{

        @Override
        public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
            View contentView = UIUtils.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
            return new PopularHolder(contentView);
        }

        @Override
        public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
           // The cast holds because onViewHolderCreate only ever returns a PopularHolder.
           PopularHolder popularHolder = (PopularHolder) holder;
        }
    }

    private class PopularHolder extends RecyclerView.ViewHolder {

        private final View textDes;

        public PopularHolder(View itemView) {
            super(itemView);
            // textDes is the whole inflated row, not a child view found inside it.
            textDes = itemView;
        }
    }
}
