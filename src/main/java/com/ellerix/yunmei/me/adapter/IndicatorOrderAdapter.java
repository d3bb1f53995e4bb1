/*
 * Supplies the order screen's indicator pager with one text tab and one OrderFragment per title,
 * and the page count is the length of the titles array. Each fragment gets its arguments before it
 * is returned, so it can read them when it starts.
 */
package com.ellerix.yunmei.me.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.fragment.OrderFragment;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

/**
 * 我的订单的五个页面：标题一页一个，每页一个 OrderFragment（TOKEN 取自本地登录信息，POSITION 为页序号）
 */
public class IndicatorOrderAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final String[] titles;

    public IndicatorOrderAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Reuses a recycled tab view when one is given. The tab_top layout's root must be a
            // TextView for the cast below.
            convertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.tab_top, container, false);
        }
        ((TextView) convertView).setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Read each time a page is built. With no stored user info, the TOKEN argument is null.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        Bundle bundle = new Bundle();
        bundle.putString(OrderFragment.TOKEN, useInfo == null ? null : useInfo.token);
        bundle.putInt(OrderFragment.POSITION, position);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
