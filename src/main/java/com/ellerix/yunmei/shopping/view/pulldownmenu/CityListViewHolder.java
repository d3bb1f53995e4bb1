/*
 * Builds a two-column picker for a pull-down menu: left rows come from one list of names, and each
 * left position i owns the right-column list cityData.get(i). A left tap stores the position as
 * the adapter's select and redraws the left column so only that row takes the selected color. It
 * then swaps in a new right adapter for that position, installs a right-row listener that
 * remembers it, and reports onLeftClick. A right tap reports onClick with both positions to the
 * static listener.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.domain.ProvinceCityData;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.List;

//自定义双列表的Holder
public class CityListViewHolder extends CityHolder<List<List<String>>,List<List<ProvinceCityData.CityData>>> {
    private ListView mLeftListView;
    private ListView mRightListView;
    private List<String> mLeftList;
    private List<ProvinceCityData.CityData> mRightList;
    private TextListAdapter mLeftAdapter;
    private TextRightListAdapter mRightAdapter;
    //具体实现数据的监听器。
    private static OnClickItemsListenner mClick;
    //记录上一次点击的当个item
    private View mViewClickRecorder = null;
    //用于第一次初始化条目即项目所在的item设置背景色
    private boolean mFirstMesure = true;
    /**
     * Indexed by left position; each left row needs a matching entry, or mData.get(i) fails on
     * tap.
     */
    private List<List<ProvinceCityData.CityData>> mData;
    private int nowPosition = 0;

    @Override
    public View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.doublelistview_layout,null);
        mLeftListView = (ListView) view.findViewById(R.id.ll_left);
        mRightListView = (ListView) view.findViewById(R.id.ll_right);
        //点击ListView对每个条目设置监听，并给Item设置被点击时的颜色。
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                //改变立刻变色  这是单选
                mLeftAdapter.select = i;
                // Redrawing makes getView compare every row with the new select value.
                mLeftAdapter.notifyDataSetChanged();
                //切换右侧列表的数据
                mRightList = mData.get(i);
                // Copied because the inner listener's own i parameter hides the outer one.
                final int left = i;
                mRightAdapter =
                        new TextRightListAdapter(mRightList);
                // The right listener is only installed here, so taps on right rows report nothing
                // until a left row has been tapped once.
                mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Example: right row 5 under left row 2 reports onClick(2, 5).
                        mClick.onClick(left,i);
                    }
                });
                mRightListView.setAdapter(mRightAdapter);

                // Reported after the right column already shows the new city list.
                mClick.onLeftClick(i);

            }
        });
        return view;
    }

    @Override
    public void refreshView(List<List<String>> provinceCityData,List<List<ProvinceCityData.CityData>> cityData) {
        // Only the first entry of provinceCityData becomes the left column, and the right column
        // starts on cityData.get(0), matching select's default of 0. Both lists must be non-empty, or
        // get(0) throws.
        mData = cityData;
        mLeftList = provinceCityData.get(0);
        mLeftAdapter = new TextListAdapter(mLeftList);
        mRightList = cityData.get(0);
        mRightAdapter = new TextRightListAdapter(mRightList);
        mLeftListView.setAdapter(mLeftAdapter);
        mRightListView.setAdapter(mRightAdapter);
    }

    /**
     * Static: the last listener set serves every instance, and it must be set before the first tap
     * because the calls are not checked.
     */
    public static void setOnClickItemsListenner(OnClickItemsListenner onClickItemsListenner) {
        mClick = onClickItemsListenner;
    }

    /**
     * 每次点击的是listview的哪一个控件
     */
    private class CityAdapter extends BaseAdapter {

        private List mList;

        public CityAdapter(List list){
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ProvinceCityData.CityData getItem(int i) {
            // Unchecked cast: lists given to this adapter must hold CityData items.
            return (ProvinceCityData.CityData) mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }
    //自定义的点击接口。
    public interface OnClickItemsListenner {
        void onClick(int leftPosition, int rightPosition);
        void onLeftClick(int leftPosition);
    }
    //自定义Lieview的条目控件类
    private class TextViewHolder extends BaseHolder<String>{
        private TextView mTextView;
        public View initView(){
            View view = View.inflate(UIUtils.getContext(),R.layout.simpletext_item,null);
            mTextView = (TextView) view.findViewById(R.id.tv_text);
            return view;
        }

        @Override
        public void refreshView(String info) {
            mTextView.setText(info);
        }
    }
    //区域的适配器
    class TextListAdapter extends MyAdapter {
        /**
         * Index of the highlighted left row; the left click listener writes it directly.
         */
        private int select;
        public TextListAdapter(List list) {
            super(list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextViewHolder holder;
            if (view == null) {
                holder = new TextViewHolder();
            } else {
                holder = (TextViewHolder) view.getTag();
            }
            view = holder.getView();
            // Items are cast to String, so the left list must hold plain names.
            holder.refreshView((String) getItem(i));
            // Records row 0 on its first bind; the select test below decides its final color.
            if(i==0&&mFirstMesure){
                mFirstMesure = false;
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
                mViewClickRecorder = view;
            }
            // Example: with select 3, row 3 gets colorPrimaryDark and every other row gets
            // pup_left_color, including rows reused from old positions.
            if(select==i){
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
            }else{
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
            }
            return view;
        }
    }
    class TextRightListAdapter extends CityAdapter {
        public TextRightListAdapter(List list) {
            super(list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextViewHolder holder;
            if (view == null) {
                holder = new TextViewHolder();
            } else {
                holder = (TextViewHolder) view.getTag();
            }

            view = holder.getView();
            // Right rows show each city's CityName.
            holder.refreshView(getItem(i).CityName);

            return view;
        }
    }
}
