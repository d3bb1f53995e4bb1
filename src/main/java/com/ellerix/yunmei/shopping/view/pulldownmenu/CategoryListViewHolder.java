/*
 * Builds a single-column category list for a pull-down menu. refreshView wraps the given
 * categories in a new TextListAdapter, whose rows are TextViewHolder instances recycled through
 * view tags, each showing its cat_name. The first time row 0 is bound, it is highlighted and
 * recorded as the selected view. A tap moves the highlight from the recorded view to the tapped
 * one and reports the position to a static listener shared by all instances.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.CategoryData;

import java.util.List;

//自定义单列表的Holder
public class CategoryListViewHolder extends BaseHolder<List<CategoryData.Catgory>> {
    private ListView mLeftListView;
    private List<CategoryData.Catgory> mLeftList;
    private TextListAdapter mLeftAdapter;
    //具体实现数据的监听器。
    private static OnClickItemsListenner mClick;
    //记录上一次点击的当个item
    private View mViewClickRecorder = null;
    //用于第一次初始化条目即项目所在的item设置背景色
    private boolean mFirstMesure = true;

    @Override
    public View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.singlelistview_layout,null);
        mLeftListView = (ListView) view.findViewById(R.id.ll_single_left);
        //点击ListView对每个条目设置监听，并给Item设置被点击时的颜色。与双例不同。
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the view that is already recorded skips the recolor, but the position is
                // still reported below.
                if(mViewClickRecorder !=view){
                    view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
                    if(mViewClickRecorder !=null){
                        mViewClickRecorder.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
                    }
                    //记录上一次点击过的item对象，以便之后覆盖
                    mViewClickRecorder = view;
                }
                // mClick is static and called without a check, so setOnClickItemsListenner must
                // run before the first tap.
                mClick.onLeftClick(i);
            }
        });
        return view;
    }

    @Override
    public void refreshView(List<CategoryData.Catgory> info) {
        mLeftList = info;
        // A new adapter is made on every refresh; mFirstMesure is not reset, so a refreshed list
        // does not get row 0 highlighted again.
        mLeftAdapter = new TextListAdapter(mLeftList);
        mLeftListView.setAdapter(mLeftAdapter);
    }

    public static void setOnClickItemsListenner(OnClickItemsListenner onClickItemsListenner) {
        mClick = onClickItemsListenner;
    }

    /**
     * 每次点击的是listview的哪一个控件
     */
    private class CatgoryAdapter extends BaseAdapter {

        private List mList;

        public CatgoryAdapter(List list){
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CategoryData.Catgory getItem(int i) {
            // Unchecked cast: the list must hold only Catgory items.
            return (CategoryData.Catgory) mList.get(i);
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
        void onLeftClick(int leftPosition);
    }
    //自定义Lieview的条目控件类
    private class TextViewHolder extends BaseHolder<String>{
        private TextView mTextView;
        public View initView(){
            // The BaseHolder constructor calls this before this class's own field setup runs,
            // which is why mTextView has no initializer.
            View view = View.inflate(UIUtils.getContext(),R.layout.simpletext_item,null);
            mTextView = (TextView) view.findViewById(R.id.tv_text);
            return view;
        }

        @Override
        public void refreshView(String info) {
            mTextView.setText(info);
        }
    }
    //分类的适配器
    class TextListAdapter extends CatgoryAdapter {

        public TextListAdapter(List list) {
            super(list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextViewHolder holder;
            if (view == null) {
                holder = new TextViewHolder();
            } else {
                // The BaseHolder constructor set the tag, so a recycled row yields its holder.
                holder = (TextViewHolder) view.getTag();
            }
            view = holder.getView();
            holder.refreshView(getItem(i).cat_name);
            // Example: the first getView for position 0 colors that row and stores it, so a later
            // tap on row 2 resets row 0 to colorPrimaryDark.
            if(i==0&&mFirstMesure){
                mFirstMesure = false;
                view.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
                mViewClickRecorder = view;
            }
            return view;
        }
    }
}
