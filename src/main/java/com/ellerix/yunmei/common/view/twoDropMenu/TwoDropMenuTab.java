/*
 * Shows a two-level picker as two side-by-side lists inflated from one layout. The left list holds
 * first-level entries, and the right list shows the second-level entries that belong to the
 * selected left entry. addDates must be called with data before the lists show anything. It
 * installs the left adapter, shows the entries for index 0 on the right, and wires left-item
 * clicks. A click records the chosen index in the left adapter, repaints the left list so only
 * that row is highlighted, and replaces the right adapter with the matching sublist.
 */
package com.ellerix.yunmei.common.view.twoDropMenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.List;

/**
 *源文件介绍：两级联动选择器
 */
public class TwoDropMenuTab extends FrameLayout {

    private ListView oneListView;
    private ListView twoListView;

    /**
     * First-level labels; entry i is paired with twoStarge.get(i), so both lists line up by index.
     */
    private List<String> oneStarge;
    private List<List<String>> twoStarge;
    /**
     * The sublist currently shown on the right; it is replaced on each left-item click.
     */
    private List<String> twoDates;

    private OneStargeAdptar oneStargeAdptar;

    private View contentView;
     //首次显示
    private boolean mFirstMesure = true;
    public TwoDropMenuTab(Context context) {
        this(context, null);
    }

    public TwoDropMenuTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDropMenuTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Neither list may be null. twoStarge needs at least one sublist because index 0 is shown
     * right away, and an empty one throws IndexOutOfBoundsException. Each call creates a new left
     * adapter, so the highlighted row goes back to index 0.
     */
    public void addDates(final List<String> oneStarge, final List<List<String>> twoStarge) {
        this.oneStarge = oneStarge;
        this.twoStarge = twoStarge;
        if (oneStarge == null || twoStarge == null)
            throw new NullPointerException("oneStarge or twoStarge is null , please addDates()");
        oneStargeAdptar = new OneStargeAdptar();
        oneListView.setAdapter(oneStargeAdptar);
        twoDates = twoStarge.get(0);
        TwoStargeAdptar twoStargeAdptar = new TwoStargeAdptar(twoDates);
        twoListView.setAdapter(twoStargeAdptar);
        //以上为默认显示第一个相关联的
        oneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                //切换左侧item的颜色;
                oneStargeAdptar.selectionClcik = position;
                //刷新
                oneStargeAdptar.notifyDataSetChanged();
                // position indexes twoStarge directly, so twoStarge needs at least as many
                // sublists as oneStarge has entries; for example, tapping the third left row
                // (position 2) shows twoStarge.get(2).
                twoDates = twoStarge.get(position);
                twoListView.setAdapter(new TwoStargeAdptar(twoDates));
            }
        });
    }

    /**
     * Runs once from the constructor chain, so both lists exist before addDates uses them; the
     * inflated layout becomes this frame's child.
     */
    private void initView() {
        //加载布局
        contentView = UIUtils.inflate(R.layout.view_city_drop_down_menu);
        //获取两个左右布局对象
        oneListView = (ListView) contentView.findViewById(R.id.lv_one_starge_view_city_drop_down_menu);
        twoListView = (ListView) contentView.findViewById(R.id.lv_two_starge_view_city_drow_down_menu);
        addView(contentView);
    }

    //第一个adapter
    private class OneStargeAdptar extends BaseAdapter {
        /**
         * Index of the highlighted left row; it starts at 0, so the first row is highlighted
         * before any click.
         */
        private int selectionClcik;

        @Override
        public int getCount() {
            return oneStarge.size();
        }

        @Override
        public String getItem(int position) {
            return oneStarge.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OneViewHolder oneViewholder;
            // Rows are recycled: a new row is inflated only when the ListView offers none, and its
            // holder is stored as the tag so later reuse skips findViewById.
            if (convertView == null) {
                oneViewholder = new OneViewHolder();
                convertView = UIUtils.inflate(R.layout.view_citv_one_stargae_adpter_drop_down_menu);
                oneViewholder.name = (TextView) convertView.findViewById(R.id.tv_one_starge_adpter_drop_down_menu);
                convertView.setTag(oneViewholder);
            } else {
                oneViewholder = (OneViewHolder) convertView.getTag();
            }

            // mFirstMesure lets this branch run only the first time row 0 is bound; the selection
            // check below decides the colour on every bind.
            if (position == 0&&mFirstMesure) {
                mFirstMesure = false;
                convertView.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
            }
            // The colour is set in both branches because a recycled row may still carry the
            // highlight of the position it showed before.
            if (selectionClcik == position) {
                convertView.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.colorPrimaryDark));
            } else {
                convertView.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.pup_left_color));
            }
            oneViewholder.name.setText(getItem(position));
            return convertView;

        }

        private class OneViewHolder {
            public TextView name;
        }
    }

    /**
     * Right-list adapter bound to one sublist; a new instance is created for each left selection
     * rather than swapping its data.
     */
    private class TwoStargeAdptar extends BaseAdapter {
        private final List<String> dates;

        public TwoStargeAdptar(List<String> dates) {
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public String getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TwoViewHolder towViewHolder;
            // Same recycling pattern as the left adapter, but these rows carry no selection state,
            // so only the text is updated.
            if (convertView == null) {
                towViewHolder = new TwoViewHolder();
                convertView = UIUtils.inflate(R.layout.view_citv_two_stargae_adpter_drop_down_menu);
                towViewHolder.name = (TextView) convertView.findViewById(R.id.tv_two_starge_adpter_drop_down_menu);
                convertView.setTag(towViewHolder);
            } else {
                towViewHolder = (TwoViewHolder) convertView.getTag();
            }
            towViewHolder.name.setText(getItem(position));
            return convertView;
        }
        private class TwoViewHolder {
            public TextView name;

        }
    }

}
