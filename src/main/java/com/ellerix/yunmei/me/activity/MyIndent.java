/*
 * Shows the user's orders as five tabs, from 全部 to 已退款, in a pager with a scrolling indicator
 * whose pages come from IndicatorOrderAdapter. initFindView finds the pager and indicator and
 * already attaches an adapter; initData then checks the network and the stored token. With both
 * present, initSetView attaches a fresh adapter over the same titles. When offline only a toast
 * appears, and without a token LoginActivity opens. The title comes from setToolBarName.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.adapter.IndicatorOrderAdapter;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

/**
 * 个人中心的--我的订单
 */
public class MyIndent extends BaseActivity {

    private ViewPager mViewPager;
    private ScrollIndicatorView mScrollIndicatorView;
    private String[] titles = {"全部", "待付款", "已付款", "已消费", "已退款" };
    private IndicatorViewPager indicatorViewPager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_indent);
        // Must precede initData, because initSetView uses indicatorViewPager, which only exists
        // after setScrollIndicator has run.
        initFindView();
        initData();
        initOnClick();
    }

    @Override
    public void initData() {
        // Checked first, so when offline no login screen is opened even if no token is stored.
        if (!NetWorkConnection.isNetworkConnected()) {
            UIUtils.showToast("网络连接异常！");
        } else {
            // 连接到服务了验证 Token
            final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                initSetView();
            } else {
                final Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void initRefresh() {

    }

    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {

    }

    @Override
    public void setToolBarName(TextView toolBarName) {
        toolBarName.setText("我的订单");
    }

    private void initFindView() {
        mViewPager = (ViewPager) findViewById(R.id.moretab_viewPager_my_indent);
        mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator_my_indent);
        setScrollIndicator();
    }

    private void setScrollIndicator() {
        float unSelectSize = 12;
        // Selected tab text is 12 × 1.3 = 15.6, unselected text stays at 12.
        float selectSize = unSelectSize * 1.3f;
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(UIUtils.getColor(R.color.mainText), Color.GRAY).setSize(selectSize, unSelectSize));
        mScrollIndicatorView.setScrollBar(new ColorBar(this, UIUtils.getColor(R.color.mainText), 4));//设置滚动条

        // Keeps pages up to two positions from the current one alive; from 全部, both 待付款 and 已付款
        // stay built.
        mViewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(new IndicatorOrderAdapter(getSupportFragmentManager(), titles));
    }

    private void initOnClick() {

    }

    private void initSetView() {

        // Replaces the adapter set in setScrollIndicator with a new one over the same titles.
        indicatorViewPager.setAdapter(new IndicatorOrderAdapter(getSupportFragmentManager(), titles));
    }
}
