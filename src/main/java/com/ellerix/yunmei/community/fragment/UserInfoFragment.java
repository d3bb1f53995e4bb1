/*
 * Shows one user's age, city, description and gender from a UseInfo.UseInfoData. getInstance
 * serializes that object into the arguments under "user_info". onCreateViewLazy inflates the
 * layout, finds the four TextViews, then setViewData reads the object back and fills them in.
 */
package com.ellerix.yunmei.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.me.domain.UseInfo;

/**
 * 用户详情信息 fragment
 */

public class UserInfoFragment extends LazyFragment {
    /**
     * These are static, so each new view replaces the references seen by every instance.
     */
    public static TextView mAgeText, mCityText, mUserDes,mSex;
    private UseInfo.UseInfoData data;

    public static Fragment getInstance(UseInfo.UseInfoData data) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", data);
        userInfoFragment.setArguments(bundle);
        return userInfoFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_user_info);
        LogD.d("数据获取");
        initFindView();
        setViewData();
    }

    private void initFindView() {
        mAgeText = (TextView) findViewById(R.id.tv_user_age_user_info_fragment);
        mCityText = (TextView) findViewById(R.id.tv_user_city_user_info_fragment);
        mUserDes = (TextView) findViewById(R.id.tv_user_des_user_info_fragment);
        mSex = (TextView) findViewById(R.id.tv_user_sex_user_info_fragment);
    }

    /**
     * 设置UI数据
     */
    private void setViewData() {
        // This relies on the fragment having been built by getInstance, which is what puts
        // "user_info" into the arguments.
        data = (UseInfo.UseInfoData) getArguments().getSerializable("user_info");
        LogD.d("获取数据Data：" + data);
        // Appending "" turns the age into text before setText is called.
        mAgeText.setText(data.user_age+"");
        mCityText.setText(data.user_city);
        mUserDes.setText(data.user_desc);
        // Only 0 shows "男"; any other value, such as 1 or 2, shows "女".
        if (data.user_gender == 0) {
            mSex.setText("男");
        } else {
            mSex.setText("女");
        }
    }
}
