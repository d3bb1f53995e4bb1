/*
 * Shows one user's published content as two swipeable tabs, diaries and posts, for the user ID
 * carried in the launching intent. Callers put the ID in with setIntentData; initFindView reads it
 * back and then builds the tab indicator and pager, whose adapter gives both pages that same ID.
 * The back icon in the transparent bar finishes the screen and the title is 我的发布. initData and
 * initRefresh do nothing, so all setup happens inside initFindView during onCreate.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.fragment.ConsultFragment;
import com.ellerix.yunmei.community.fragment.LatestFragment;

public class MyDiaryAndAskActivity extends YunBaseActivity {
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private int mUserID;
    /**
     * Extra key written by setIntentData and read by getIntentData; the ID arrives only if both
     * use it.
     */
    public static String USER_ID = "USER_ID";

    /**
     * Fills the launching intent, e.g. setIntentData(intent, 42) before startActivity makes
     * mUserID 42 here.
     */
    public static void  setIntentData(Intent intent,int user_id){
        intent.putExtra(USER_ID,user_id);
    }

    private void getIntentData() {
        // Falls back to -1 when the extra is absent, and that value is passed unchanged to both
        // fragments.
        mUserID = getIntent().getIntExtra(USER_ID, -1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20),
                        UIUtils.dip2px(20));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void setRightBarIcon(LinearLayout toolBarIcon) {

            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("我的发布");
            }
        });
        setContentView(R.layout.activity_my_diary_and_ask);
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        mIndicator = (ScrollIndicatorView) findViewById(R.id.indicator_my_diary_and_ask_activity);
        mViewPager = (ViewPager) findViewById(R.id.view_my_diary_and_ask_activity);
        // Must run before setScrollIndicator; otherwise the adapter would get the field's default
        // of 0 instead of the intent's ID.
        getIntentData();
        setScrollIndicator(mUserID);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initRefresh() {

    }

    private void setScrollIndicator(int user_id) {
        String[] ss = {"主页", "日记", "发表"};
        float unSelectSize = 12;
        // Selected tab text is 12 × 1.3 = 15.6 in the main text color, while unselected tabs stay
        // at 12 in gray.
        float selectSize = unSelectSize * 1.3f;
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(UIUtils.getColor(R.color.mainText), Color.GRAY).setSize(selectSize, unSelectSize));
        mIndicator.setScrollBar(new ColorBar(this, UIUtils.getColor(R.color.mainText), 4));//设置滚动条

        // With only two pages, a limit of 3 keeps both fragments alive once made, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        indicatorViewPager.setAdapter(new MyDiaryAndAskAdapter(getSupportFragmentManager(), user_id));
    }


    /**
     * 为ViewPager准备数据
     */
    private class MyDiaryAndAskAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Its length sets getCount, so there are exactly two tabs: page 0 shows 日记 and page 1
         * shows 帖子.
         */
        private String[] titles = {"日记", "帖子"};
        private final LayoutInflater inflater;
        private final int userID;

        public MyDiaryAndAskAdapter(FragmentManager fragmentManager, int userID) {
            super(fragmentManager);
            inflater = LayoutInflater.from(UIUtils.getContext());
            this.userID = userID;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflated only when no view is recycled; the layout's root must be a TextView
                // because of the cast below.
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Page 0 gets LatestFragment and any other index gets ConsultFragment, each built for
            // the same user ID.
            return position == 0 ? LatestFragment.getInstance(userID) : ConsultFragment.getInstance(userID);
        }
    }
}
