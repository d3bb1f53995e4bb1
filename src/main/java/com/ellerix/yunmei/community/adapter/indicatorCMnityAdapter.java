/*
 * Supplies the tab labels and page fragments for an indicator view pager. The number of tabs
 * equals the length of tabNames, and each tab is the tab_top layout used as a TextView. Page 0
 * gets the whole user record through UserInfoFragment. Page 1 gets LatestFragment and every later
 * page gets ConsultFragment, both built from data.ID.
 */
package com.ellerix.yunmei.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.fragment.ConsultFragment;
import com.ellerix.yunmei.community.fragment.LatestFragment;
import com.ellerix.yunmei.community.fragment.UserInfoFragment;
import com.ellerix.yunmei.me.domain.UseInfo;

public class indicatorCMnityAdapter  extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
    private final String[] tabNames;
    private LayoutInflater inflater;
    private UseInfo.UseInfoData data;



    public indicatorCMnityAdapter(FragmentManager fragmentManager,String[] tabNames, UseInfo.UseInfoData data) {
        super(fragmentManager);
        // The inflater is built from the context returned by UIUtils.getContext rather than from
        // the pager's own context.
        inflater= LayoutInflater.from(UIUtils.getContext());
         this.data =data;
         this.tabNames = tabNames;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        // This cast requires the root of tab_top to be a TextView; any other root would throw
        // ClassCastException here.
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Only position 0 passes data itself, which may be null. Positions 1 and above dereference
        // data.ID, so data must be non-null for them.
        if(position == 0){
            return UserInfoFragment.getInstance(data);
        }else if(1 ==position) {
            return LatestFragment.getInstance(data.ID);
        }
        // Covers every position from 2 upward, so with three tab names position 2 is a
        // ConsultFragment.
        return ConsultFragment.getInstance(data.ID);
    }
}
