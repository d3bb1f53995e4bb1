/*
 * Shows a two-column pick list in which entry 0 of the data fills the left list and entry n+1
 * fills the right list while left row n is selected. initView builds both lists and the left click
 * listener, so it must run before refreshView. refreshView binds both adapters and resets the
 * selection to left row 0. mSelected and mViewClickRecorder are shared by the click listener and
 * the left adapter's getView, so the highlight is kept when row views are reused.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.List;

/**
 * 加载双列listview的holder
 * 用内部类单独适配
 */

public class DoubleListViewHolder extends BaseHolder<List<List<String>>>{
    private ListView mLeftListView;
    private ListView mRightListView;
    private TextListAdapter mLeftAdapter;
    private TextRightListAdapter mRightAdapter;
    private List<String> mLeftList;
    private List<String> mRightList;
    private List<List<String>> mData;
    /**
     * The row view that currently has the selected color, or null when no visible view has it.
     */
    private View mViewClickRecorder = null;
    /** The selected left row; getView colors each row by it, since row views are reused. */
    private int mSelected = 0;

    @Override
    public View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.doublelistview_layout,null);
        mLeftListView = (ListView) view.findViewById(R.id.ll_left);
        mRightListView = (ListView) view.findViewById(R.id.ll_right);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recolors only when a different view is tapped. Tapping the highlighted row again
                // skips the coloring but still rebinds the right list below.
                if(mViewClickRecorder != view){
                    view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.normal_selected_color));//设置选中的item背景色
                    if(mViewClickRecorder != null){
                        mViewClickRecorder.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.normal_unselected_color));
                    }
                    mViewClickRecorder = view;
                }
                mSelected = position;

                // For example, tapping left row 2 shows data entry 3, so the data needs one entry
                // more than there are left rows, or List.get throws IndexOutOfBoundsException.
                mRightList = mData.get(position + 1);  //数据第0项是左列表，右列表从第1项开始
                // A new adapter is built for each tap, so the right list is rebound to the new
                // entry instead of changing the old adapter's list.
                mRightAdapter = new TextRightListAdapter(mRightList);
                mRightListView.setAdapter(mRightAdapter);
            }
        });
        return view;
    }

    @Override
    public void refreshView(List<List<String>>  info) {
        mData = info;
        // The data needs at least two entries. The right list starts on entry 1, which matches
        // left row 0 being highlighted.
        mSelected = 0;
        mLeftList = info.get(0);
        mLeftAdapter = new TextListAdapter(mLeftList);
        mRightList = info.get(1);
        mRightAdapter = new TextRightListAdapter(mRightList);
        mLeftListView.setAdapter(mLeftAdapter);
        mRightListView.setAdapter(mRightAdapter);
    }

    /**
     * ListView 内部类Holder 用于加载显示
     * 某个小的TextView 无须另开文件
     */

    private class TextViewHolder extends BaseHolder<String>{

        private TextView mTextView;

        @Override
        public View initView() {
            View  view = View.inflate(UIUtils.getContext(),R.layout.simpletext_item,null);
            mTextView = (TextView) view.findViewById(R.id.tv_text);
            return view;
        }

        @Override
        public void refreshView(String info) {
            mTextView.setText(info);
        }
    }

    /**
     * 左listView自定义的Adapter
     * 继承自MyAdapter
     */
    class TextListAdapter extends MyAdapter {

        public TextListAdapter(List datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewHolder holder;
            // With no recycled view a new holder is created; otherwise the holder is read back
            // from the recycled view's tag, which must be a TextViewHolder.
            if(convertView == null){
                holder = new TextViewHolder();
            }else{
                holder = (TextViewHolder) convertView.getTag();
            }
            View view = holder.getView();

            holder.refreshView((String) getItem(position));
            // A reused view may carry another row's color, so each row is colored by its position,
            // and mViewClickRecorder follows the view that shows the selected row.
            if(position == mSelected){
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.normal_selected_color));
                mViewClickRecorder = view;
            }else{
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.normal_unselected_color));
                // Clears the record only when this reused view was the one marked, so a later
                // click doesn't recolor a row that is no longer selected.
                if(mViewClickRecorder == view) mViewClickRecorder = null;
            }
            return view;
        }

    }
    /**
     * 右listView自定义的Adapter
     * 继承自MyAdapter
     */

    class TextRightListAdapter extends MyAdapter{

        public TextRightListAdapter(List datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewHolder holder;
            if(convertView == null){
                holder = new TextViewHolder();
            }else{
                holder = (TextViewHolder) convertView.getTag();
            }
            View view = holder.getView();
            holder.refreshView((String) getItem(position));

            return view;
        }
    }
}
