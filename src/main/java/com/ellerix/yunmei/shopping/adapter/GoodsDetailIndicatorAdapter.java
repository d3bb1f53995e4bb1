/*
 * Supplies the goods-detail indicator pager with one text tab per title and one fragment per page.
 * The two content fragments are created on first request and reused after that.
 * canScrollVertically passes the scroll question to the fragment of a given tab.
 */
package com.ellerix.yunmei.shopping.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;
import com.ellerix.yunmei.shopping.fragment.BaseLazyFragment;
import com.ellerix.yunmei.shopping.fragment.DirayFragment;
import com.ellerix.yunmei.shopping.fragment.WebFragment;

/**
 * Tab titles come from tabNames. Page 0 is a WebFragment and page 1 a DirayFragment, both built
 * from the same goods data.
 */
public class GoodsDetailIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private LayoutInflater inflater;
    private String[] tabNames;
    private final GoodsDetail.GoodsDetailData data;

    /**
     * Both are null until first requested, then the same instance is returned every time. Because
     * of this, canScrollVertically queries the fragment actually shown, not a fresh one.
     */
    private WebFragment webFragment;
    private DirayFragment dirayFragment;

    public GoodsDetailIndicatorAdapter(FragmentManager fragmentManager, String[] tabNames, GoodsDetail.GoodsDetailData detailData) {
        super(fragmentManager);
        inflater = LayoutInflater.from(UIUtils.getContext());
        this.tabNames = tabNames;
        this.data = detailData;
    }

    @Override
    public int getCount() {
        // The page count follows tabNames, not the two known fragments. With three names, page 2
        // gets a plain BaseLazyFragment.
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The root of tab_top is cast to TextView below, so the layout's root must be a
            // TextView.
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        return convertView;
    }

    @Override
    public BaseLazyFragment getFragmentForPage(int position) {
        BaseLazyFragment fragment = null;

        if(position == 0) {
            if (webFragment == null) {
                webFragment = WebFragment.getInstance(data);
            }

            fragment = webFragment;
        }else if (position == 1){
            if (dirayFragment == null) {
                dirayFragment = (DirayFragment) DirayFragment.getInstance(data);
            }
            fragment = dirayFragment;

        }else {
            // Positions past 1 are not cached, so each call here returns a new, empty
            // BaseLazyFragment.
            fragment = new BaseLazyFragment();
        }

        return fragment;
    }

    public boolean canScrollVertically(int tabPosition, int direction) {
        return getFragmentForPage(tabPosition).canScrollVertically(direction);
    }
}
