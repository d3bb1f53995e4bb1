// Working replacement for lovejjfg's SwipeRefreshRecycleView, written from the app's calls: a pull-to-refresh
// layout around a RecyclerView (built in code) whose adapter asks for more when its footer comes into view.
package com.lovejjfg.powerrecycle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeRefreshRecycleView extends SwipeRefreshLayout {
    private final RecyclerView recycle;
    private RefreshRecycleAdapter adapter;
    private OnRefreshLoadMoreListener listener;

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRefreshRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycle = new RecyclerView(context);
        addView(recycle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecycle() {
        return recycle;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycle.setLayoutManager(layoutManager);
    }

    public void setAdapter(RefreshRecycleAdapter adapter) {
        this.adapter = adapter;
        if (listener != null) adapter.setLoadMoreListener(listener);
        recycle.setAdapter(adapter);
    }

    public void setOnRefreshListener(final OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        if (adapter != null) adapter.setLoadMoreListener(listener);
    }

    public void setRefresh(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }
}
