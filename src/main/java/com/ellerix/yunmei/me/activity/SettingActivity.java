/*
 * Builds the settings screen: a toolbar with a back icon and a title, a list of app entries whose
 * first row opens the about screen, and a personal list whose adapter is told whether a user is
 * logged in. A user counts as logged in when the locally stored user info exists and has a
 * non-empty token. Only in that case is the cancel button wired. Tapping it overwrites the stored
 * info with a fresh UseInfo, broadcasts the UserIsLogin refresh index so other screens can react,
 * and closes this screen; otherwise the button is hidden.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.broadcast.BroadCastUtils;
import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.enums.BroadCastRefresh;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.adapter.SetPersonSetAdapter;
import com.ellerix.yunmei.me.adapter.SetYunSetAdapter;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class SettingActivity extends YunBaseActivity{

    private ListView mPersonList;
    private ListView mYunMeans;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_me);
        // The order matters: initFindView must run before initData, since initData dereferences
        // the list and button fields assigned there.
        initTranBar();
        initFindView();
        initData();
    }

    private void initTranBar() {
        setStatusBarVisible(false);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                // The back icon is built in code with 10dp padding on every side, which enlarges
                // its touch area, and it simply finishes this activity.
                ImageView back=new ImageView(UIUtil.getContext());
                back.setPadding(UIUtil.dip2px(10),UIUtil.dip2px(10),UIUtil.dip2px(10),UIUtil.dip2px(10));
                back.setImageDrawable(UIUtil.getDrawable(R.drawable.back));
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                leftBarIcon.addView(back);
            }

            @Override
            public void setRightBarIcon(LinearLayout rightBarIcon) {
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("设置");
            }
        });
    }

    @Override
    public void initFindView() {
        mPersonList= (ListView) findViewById(R.id.list_view_person_means_setting_me_activity);
        mYunMeans= (ListView) findViewById(R.id.list_view_yun_means_seting_me_activity);
        mButton= (Button) findViewById(R.id.bt_cancel_login_setting_me_activity);

    }

    @Override
    public void initData() {
        //初始化我展示yunmeans的setting的list

        mYunMeans.setAdapter(new SetYunSetAdapter());


        mYunMeans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 0 reacts; taps on any other row of this list do nothing.
                switch (position){
                    case 0:
                        startActivity(new Intent(UIUtils.getContext(),AppAboutActivity.class));
                        break;
                }
            }
        });

        UseInfo.UseInfoData data= UseLocalUtil.getUseInfo();
        // A missing record and an empty token are treated the same, giving the logged-out adapter
        // and no cancel button.
        if(data==null||TextUtils.isEmpty(data.token)){
            mPersonList.setAdapter(new SetPersonSetAdapter(this,false));
            mButton.setVisibility(View.GONE);
        }else {
            mPersonList.setAdapter(new SetPersonSetAdapter(this,true));
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging out means replacing the stored record with a new UseInfo, so later
                    // login checks no longer find the old token.
                    UseLocalUtil.saveUseInfo(new UseInfo());
                    // The broadcast is sent before finish so listeners learn of the login change
                    // while this screen is still alive.
                    BroadCastUtils.sendBroadCast(SettingActivity.this, BroadCastRefresh.UserIsLogin.getIndex());
                    finish();
                }
            });
        }


    }

    /**
     * Left empty, so a refresh request does nothing on this screen.
     */
    @Override
    public void initRefresh() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
