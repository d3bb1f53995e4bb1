// Working replacement for lovejjfg's RefreshRecycleAdapter, written from the app's calls: rows from list
// plus a footer (type TYPE_BOTTOM) that shows the load-more state and, while there is more, asks the
// listener for the next page when it comes into view (or, after an error, when tapped).
package com.lovejjfg.powerrecycle;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BOTTOM = 400;

    public List<T> list = new ArrayList<>();
    private SwipeRefreshRecycleView.OnRefreshLoadMoreListener loadMoreListener;
    private OnItemClickLitener itemClickLitener;
    private boolean hasMore = true;
    private boolean showFoot = true;
    private boolean loading;
    private boolean error;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public abstract RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType);

    public abstract void onViewHolderBind(RecyclerView.ViewHolder holder, int position);

    public int getItemViewTypes(int position) {
        return 0;
    }

    public int getItemRealCount() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        int real = getItemRealCount();
        return showFoot && real > 0 ? real + 1 : real;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getItemRealCount() ? getItemViewTypes(position) : TYPE_BOTTOM;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> data) {
        list.clear();
        list.addAll(data);
        loading = error = false;
        notifyDataSetChanged();
    }

    public void appendList(List<T> data) {
        list.addAll(data);
        loading = error = false;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = error = false;
        notifyDataSetChanged();
    }

    public void loadNoMore() {
        setHasMore(false);
    }

    public void loadMoreError() {
        loading = false;
        error = true;
        notifyDataSetChanged();
    }

    /** The footer shows only when a full page came back (received >= pageSize). */
    public void setShowFoot(int pageSize, int received) {
        showFoot = received >= pageSize;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(SwipeRefreshRecycleView.OnRefreshLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.itemClickLitener = listener;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_BOTTOM) return onViewHolderCreate(parent, viewType);
        TextView foot = new TextView(parent.getContext());
        foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        foot.setGravity(Gravity.CENTER);
        foot.setTextColor(Color.GRAY);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        foot.setPadding(pad, pad, pad, pad);
        return new FootHolder(foot);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FootHolder)) {
            if (itemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickLitener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickLitener.onItemLongClick(v, holder.getAdapterPosition());
                        return true;
                    }
                });
            }
            onViewHolderBind(holder, position);
            return;
        }
        TextView foot = (TextView) holder.itemView;
        foot.setOnClickListener(null);
        if (!hasMore) {
            foot.setText("没有更多了");
        } else if (error) {
            foot.setText("加载失败，点击重试");
            foot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error = false;
                    ((TextView) v).setText("正在加载...");
                    loadMore();
                }
            });
        } else {
            foot.setText("正在加载...");
            // asked after the layout pass, since the listener may change the list
            foot.post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }

    private void loadMore() {
        if (loading || error || !hasMore || loadMoreListener == null) return;
        loading = true;
        loadMoreListener.onLoadMore();
    }

    private static class FootHolder extends RecyclerView.ViewHolder {
        FootHolder(View itemView) {
            super(itemView);
        }
    }
}
