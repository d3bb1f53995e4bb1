/*
 * Feeds a RecyclerView whose first row is a hot-organization block, second row a tab indicator
 * strip and later rows community items. When indiacatorSelection is 0 the rows come from the ask
 * list mAskListData, and otherwise from the base adapter's list. getItemCount adds one row beyond
 * the data size, getItemViewType maps positions to types 0–2, and onViewHolderCreate and
 * onViewHolderBind switch on those types. Data enters through setAskList or addAskList, which
 * choose between a full refresh and a range insert.
 */
package com.ellerix.yunmei.community.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.mivobex.develibrary.utils.UIUtil;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.holder.HotOragnizationHolder;
import com.ellerix.yunmei.community.holder.ItemsCommunityHolder;

import java.util.ArrayList;

/**
 * Function : Comunity fragment recycle适配器
 */
public class CommunityAdapter extends RefreshRecycleAdapter<String> {

    /**
     * Inflated once in the constructor, so every OtherHeaderHolder wraps this same view and the
     * indicator keeps its state across binds.
     */
    private final View indiacatorItemView;
    /**
     * Null until row 1 is first bound; getItemsIndiactator returns whatever was found then.
     */
    private FixedIndicatorView indiacatorItems;

    /**
     * Picks the data source for counts, types and binding: 0 means mAskListData, any other value
     * the base adapter's list.
     */
    private int indiacatorSelection = 0;
    private ArrayList<AskListBean.AskListData> mAskListData = new ArrayList<>();
    private final Activity mActivity;

    public CommunityAdapter(Activity activity) {
        mActivity = activity;
        indiacatorItemView = UIUtils.inflate(R.layout.other_indiaction_fragment_comunity);
    }

    @Override
    public int getItemViewTypes(int position) {

        //0头部位热门组织  1边栏   2其他item
        int returnViewType = 2;
        // Types come from position alone: 0 is type 0, 1 is type 1, and 2 or more is type 2, so
        // the two header rows take the first two of the counted rows.
        if (position == 0) {
            returnViewType = 0;
        } else if (position == 1) {
            returnViewType = 1;
        }
        return returnViewType;
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View itemsView = UIUtils.inflate(R.layout.hot_oragnization_fragment_community);
                holder = new HotOragnizationHolder(mActivity, itemsView);
                break;
            case 1:
                holder = new OtherHeaderHolder(indiacatorItemView);
                break;
            case 2:
                itemsView = UIUtil.inflate(R.layout.items_popular_swipe_recycler_fragment_community);
                holder = new ItemsCommunityHolder(mActivity, itemsView);
                break;
        }
        return holder;
    }

    /**
     * 指示器头部
     */
    private class OtherHeaderHolder extends RecyclerView.ViewHolder {
        private final View header;

        public OtherHeaderHolder(View itemView) {
            super(itemView);
            header = itemView;

        }
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewTypes(position)) {
            case 0:
                HotOragnizationHolder hotHolder = (HotOragnizationHolder) holder;
                hotHolder.showHotCircle();
                break;
            case 1:
                OtherHeaderHolder headerHolder = (OtherHeaderHolder) holder;
                // Looked up again on each bind of row 1 and given a fresh indicator adapter, so
                // getItemsIndiactator returns a view only after this row has been bound.
                indiacatorItems = (FixedIndicatorView) headerHolder.header.findViewById(R.id.scroll_indicator_community_fragment);
                setScrollIndicator(indiacatorItems);
                break;
            case 2:

                ItemsCommunityHolder itemsHolder = (ItemsCommunityHolder) holder;
                // Item rows are filled only from the ask list; with any other selection a type-2
                // row is left as it was. The holder gets the whole list plus the adapter position.
                if (indiacatorSelection == 0) {
                    itemsHolder.addAskListData(mAskListData);
                    itemsHolder.selectionItems(itemsHolder.QUESTION, position);

                }
                break;

        }
    }

    /**
     * 获得所有的indiactor item
     *
     * @return
     */
    public FixedIndicatorView getItemsIndiactator() {
        return indiacatorItems;
    }

    /**
     * 设置头部指示器
     *
     * @param indicator
     */
    public void setScrollIndicator(final FixedIndicatorView indicator) {

        IndicatorCommunityAdapter adapter = new IndicatorCommunityAdapter(mActivity);
        indicator.setAdapter(adapter);

        // 设置滚动条的颜色
        indicator.setScrollBar(new ColorBar(mActivity, UIUtils.getColor(R.color.mainText), 5));

        float unSelectSize = 15;

        // Selected tab text is 15 × 1.2 = 18 against 15 unselected, and the scroll bar is drawn in
        // the main text color with size 5.
        float selectSize = unSelectSize * 1.2f;

        int selectColor = mActivity.getResources().getColor(R.color.mainText);
        int unselectColor = mActivity.getResources().getColor(R.color.gray);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unselectColor).setSize(selectSize, unSelectSize));
        indicator.setCurrentItem(0, true);

    }


    @Override
    public int getItemCount() {
        if (indiacatorSelection == 0) {
            // One row beyond the data: with 3 asks the count is 4. An empty source yields 0 rows,
            // so the header rows disappear too.
            return mAskListData.size() == 0 ? 0 : mAskListData.size() + 1;
        } else {
            return list.size() == 0 ? 0 : list.size() + 1;
        }


    }

    @Override
    public int getItemViewType(int position) {

        // Positions at or past the data size, such as the extra row counted by getItemCount, keep
        // 400. With 3 asks, positions 0, 1 and 2 get types 0, 1 and 2, and position 3 gets 400.
        int itemViewType = 400;

        if (indiacatorSelection == 0) {
            if (mAskListData.size() > 0) {
                if (position < mAskListData.size()) {
                    itemViewType = getItemViewTypes(position);
                }
            }
        } else {
            if (list.size() > 0) {
                if (position < list.size()) {
                    itemViewType = getItemViewTypes(position);
                }
            }
        }
        return itemViewType;
    }

    @Override
    public int getItemRealCount() {
        // The data size without the extra row added by getItemCount.
        return indiacatorSelection == 0 ? mAskListData.size() : list.size();
    }

    /**
     * 问答列表数据
     *
     * @param data
     */
    public void setAskList(ArrayList<AskListBean.AskListData> data) {
        // Null data is ignored and the current rows stay; otherwise the list is emptied so
        // addAskList sees a size of 0 and does a full refresh.
        if (data != null) {
            if (mAskListData != null) {
                mAskListData.clear();
            }
            addAskList(data);
        }
    }

    public final void addAskList(ArrayList<AskListBean.AskListData> data) {

        int posiCount = mAskListData.size();
        mAskListData.addAll(data);
        int itemCount = mAskListData.size() - posiCount;
        // Going from empty to non-empty also brings in the extra row, so a full refresh is used.
        // Otherwise, with 10 rows held and 5 added, the insert is reported at position 10 for 5
        // items, ahead of the extra row. The data must not be null.
        if (posiCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(posiCount, itemCount);
        }

    }
}
