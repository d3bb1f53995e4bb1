/*
 * Shows one list of strings and highlights the tapped row. It reports the tapped position to a
 * listener kept in a static field, which every instance shares. setOnClickItemsListenner must be
 * called before any row is tapped, because onItemClick calls the listener without a null check.
 * Before any tap, row 0 gets the highlight the first time its view is built.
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
 * 单列listview的holder
 */

public class SingleListViewHolder extends BaseHolder<List<String>> {
    private ListView mLeftListView;
    /**
     * Static, so the listener set last applies to every SingleListViewHolder.
     */
    private static OnClickItemsListenner mClick;
    private TextListAdapter mLeftAdapter;
    private List<String> mLeftList;
    private View mViewClickRecorder = null;
    /**
     * Per instance, and refreshView does not reset it, so only the first build of row 0 gets the
     * default highlight.
     */
    private boolean mFirstMesure = true;

    @Override
    public View initView() {
        View view = View.inflate(UIUtils.getContext(),R.layout.singlelistview_layout,null);
        mLeftListView = (ListView) view.findViewById(R.id.ll_single_left);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mViewClickRecorder != view){
                    view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
                    if(mViewClickRecorder != null){
                        mViewClickRecorder.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
                    }
                    mViewClickRecorder = view;
                }
                // Called on every tap, including repeat taps on the row already highlighted.
                mClick.onLeftClick(position);
            }
        });
        return view;
    }

    @Override
    public void refreshView(List<String> info) {
        mLeftList = info;
        mLeftAdapter = new TextListAdapter(mLeftList);
        mLeftListView.setAdapter(mLeftAdapter);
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

    class TextListAdapter extends MyAdapter {

        public TextListAdapter(List datas) {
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
            if(position == 0 && mFirstMesure){   //调用一次后便不再执行，防止重复setbackground
                mFirstMesure = false;
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
                // Recording row 0's view lets the first tap on another row restore row 0 to
                // colorPrimaryDark.
                mViewClickRecorder = view;
            }
            return view;
        }
    }

    /*
    * 左侧列表item的点击回调
    * 监听通过静态方法设置，保存在静态变量中
    * */
    public interface OnClickItemsListenner {
        void onLeftClick(int position);
    }

    /**
     * Replaces the listener for all instances at once.
     */
    public static void setOnClickItemsListenner(OnClickItemsListenner onClickItemsListenner){
        mClick = onClickItemsListenner;
    }
}
