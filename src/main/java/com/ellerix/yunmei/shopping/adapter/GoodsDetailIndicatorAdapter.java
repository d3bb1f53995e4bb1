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
 * Tab titles come from versions. Page 0 is a WebFragment and page 1 a DirayFragment, both built
 * from the same goods data.
 */
public class GoodsDetailIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private LayoutInflater inflater;
    private String[] versions;
    private final GoodsDetail.GoodsDetailData data;

    private WebFragment webFragment;
    private DirayFragment dirayFragment;

    public GoodsDetailIndicatorAdapter(FragmentManager fragmentManager, String[] versions, GoodsDetail.GoodsDetailData mGoodsData) {
        super(fragmentManager);
        inflater = LayoutInflater.from(UIUtils.getContext());
        this.versions = versions;
        this.data = mGoodsData;
    }

    @Override
    public int getCount() {
        return versions.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The root of tab_top must be a TextView, because it is cast to one at 314.
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(versions[position]);
        return convertView;
    }

    @Override
    public BaseLazyFragment getFragmentForPage(int position) {
        BaseLazyFragment fragment = null;

        // The first two pages are created once and reused, so repeated calls return the same
        // instance.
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
            // Positions from 2 up get a new BaseLazyFragment on every call, with no caching.
            fragment = new BaseLazyFragment();
        }

        return fragment;
    }

    /**
     * This asks the page's fragment. For positions 0 and 1 that may first create the cached
     * fragment.
     */
    public boolean canScrollVertically(int tabPosition, int direction) {
        return getFragmentForPage(tabPosition).canScrollVertically(direction);
    }
}
