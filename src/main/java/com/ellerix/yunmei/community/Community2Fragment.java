/*
 * Community tab screen that sets up a scrolling tab indicator over a ViewPager and a write button
 * that opens a full-screen popup menu. The indicator is configured in onCreateView. The popup is
 * rebuilt by a delayed task on each onStart and reads the stored user info when built. Its two
 * entries send users without a token to the login screen and everyone else to the diary or post
 * screens. onPause closes the popup and onStop cancels a build still pending.
 */
package com.ellerix.yunmei.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseFragment;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.MysUsedIndentActivity;
import com.ellerix.yunmei.community.activity.PostQuestionActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class Community2Fragment extends BaseFragment{

    private String[] tabNames = {"咨询","最新","科普"};
    private PopupWindow mPop;
    private IndicatorViewPager indicatorViewPager;
    private static LinearLayout mScoll;
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;

    private View mWrite;
    /**
     * Snapshot of the stored user taken when the popup is built, so a login made later is seen
     * only after the next onStart rebuilds the popup.
     */
    private UseInfo.UseInfoData mUseInfo;
    /**
     * Created anew in each onStart; onStop clears its pending task through this field, so onStop
     * relies on onStart having run first.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = UIUtils.inflate(R.layout.fragment2_community);
        // The view lookups must come first because initView configures mIndicator and mViewPager.
        initFindView(contentView);
        initDatas();
        initView();
        return contentView;
    }

    private void initFindView(View view) {
        mWrite = view.findViewById(R.id.image_view_write_community_fragment);
        mIndicator = (ScrollIndicatorView) view.findViewById(R.id.scroll_indicator_community2_fragment);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_list_community_fragment);
        mScoll = (LinearLayout) view.findViewById(R.id.scroll_view_community_fragment);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The popup is built 500 ms after onStart, so until then mPop is null and taps on mWrite
        // do nothing. Every onStart posts this again, so a new popup replaces the old one each
        // time; onStop drops it if still pending.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createPop();
            }
        },500);

        mWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null) {
                    // POSITION_LEFT is the x offset in pixels and the y offset is 12 dp converted
                    // by UIUtils.dip2px, the same offsets createPop uses.
                    mPop.showAsDropDown(mWrite, POSITION_LEFT, UIUtils.dip2px(12));
                }
            }
        });
    }

    private void createPop() {
        //得到popwindow 的view
        View menuview = UIUtils.inflate(R.layout.dialog_write_community_fragment);
        // Full-screen and focusable, so the popup takes touch and key input while shown; its
        // background is set transparent.
        mPop = new PopupWindow(menuview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setAnimationStyle(R.style.popo_window_community_write);
        // The popup is shown at the anchor and dismissed straight away, so it is not left on
        // screen after being built.
        mPop.showAsDropDown(mWrite,POSITION_LEFT,UIUtils.dip2px(12));
        mPop.dismiss();
        // Because the popup fills the screen, taps beside the menu land on this view, which closes
        // it.
        View outside = menuview.findViewById(R.id.pop_outside_community_fragment);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   mPop.dismiss();
            }
        });
        mUseInfo = UseLocalUtil.getUseInfo();

        View mDiary = menuview.findViewById(R.id.linear_write_riji_dialog_write_community);
        mDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing user record or an empty token counts as logged out; otherwise the
                // token is passed to the next screen under MysUsedIndentActivity.USER_INFO.
                if (mUseInfo==null||TextUtils.isEmpty(mUseInfo.token)){
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }else{
                    Intent intent = new Intent(getContext(), MysUsedIndentActivity.class);
                    intent.putExtra(MysUsedIndentActivity.USER_INFO,mUseInfo.token);
                    startActivity(intent);
                }
            }
        });
        View mPostQuest = menuview.findViewById(R.id.linear_write_fatie_dialog_write_community);
        mPostQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login check as the diary entry, but no token is passed on.
                if (mUseInfo==null||TextUtils.isEmpty(mUseInfo.token)){
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getContext(), PostQuestionActivity.class));
                }
            }
        });
    }
    /**
     * Used as the pixel x offset for showAsDropDown.
     */
    private static final int POSITION_LEFT = 1;

    private void setScrollIndicator() {
        // Selected tab text is 1.3 times the unselected size: 12 * 1.3 = 15.6 against 12.
        float selectSize = 12*1.3f;
        float unSelectSize = 12;
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(UIUtils.getColor(R.color.mainText), Color.GRAY).setSize(selectSize, unSelectSize));
        // Underline bar drawn in the selected text colour, with 4 given as its height.
        mIndicator.setScrollBar(new ColorBar(getActivity(), UIUtils.getColor(R.color.mainText), 4));
        // 设置viewpager保留界面不重新加载的页面数量
        mViewPager.setOffscreenPageLimit(3);
        // Binds the indicator to the pager so that swipes and tab taps stay in step.
        indicatorViewPager=new IndicatorViewPager(mIndicator, mViewPager);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a createPop still waiting out its 500 ms delay, so it cannot run after the
        // fragment stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open popup when the fragment leaves the foreground; mPop is still null if
        // onPause comes before the delayed build.
        if (mPop != null) {
            mPop.dismiss();
        }
    }

    private void initView() {
        setScrollIndicator();
    }

    private void initDatas() {

    }

}
