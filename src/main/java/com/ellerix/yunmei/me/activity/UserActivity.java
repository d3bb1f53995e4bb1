/*
 * Shows a user's profile page for the id passed in the launching Intent. It requests the user's
 * home data with the stored token, or with an empty string when nobody is logged in. On a
 * successful reply it fills the header, title, avatar, follow and fan counts, the three-tab pager
 * and the follow button. The isFollow flag is shared between the follow button's click listener,
 * which picks a follow or cancel request from it, and followCallback, which swaps the icon and
 * flips the flag when the server reports success. The collapsing toolbar's title stays transparent
 * except while the app bar is fully collapsed.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.develibrary.utils.baseUtil.ScreenUtils;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.indicatorCMnityAdapter;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.AppBarStateChangeListener;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.https.MeRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class UserActivity extends AppCompatActivity {

    private UserActivity mContext;

    private BaseNetCallback<UseInfo> callback;

    private CollapsingToolbarLayout collapsingToolbar;
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;

    private ImageView mImageView;
    private ImageView mUserLogo;
    private TextView mUserName;
    private TextView mUserFollowCount;
    private TextView mUserFanCount;
    private ImageView mUserFollow;
    private BaseNetCallback<YunBaseJson> followCallback;

    private boolean isFollow;

    private int mUserID;

    public static final String USER_ID="USER_ID";


    /**
     * Callers fill the launch Intent through this helper so the extra key matches the one
     * getIntentData reads.
     */
    public static void setIntentData(Intent intent,int user_id){
        intent.putExtra(USER_ID,user_id);
    }

    private void getIntentData(){
        // When the extra is absent mUserID becomes -1, and that value is sent to the request
        // unchanged.
        mUserID = getIntent().getIntExtra(USER_ID, -1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        ScreenUtils.setTransparentStatusBar(this);
        StatusBarBack.setStatusBar(this, UIUtils.getColor(R.color.colorBlack));
        // mContext must be set before initData, because the success path reaches
        // setScrollIndicator, which passes mContext to the ColorBar.
        mContext=this;

        // initFindView runs first because setToolBar and the network callback both use the views
        // it looks up.
        initFindView();
        setToolBar();
        initData();
        initView();
    }

    public void initFindView() {
        mImageView = (ImageView) findViewById(R.id.image_view_background_user_activity);
        mIndicator= (ScrollIndicatorView) findViewById(R.id.indicator_user_activity);
        mViewPager= (ViewPager) findViewById(R.id.view_pager_user_activity);
        collapsingToolbar= (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_user_activity);
        mUserLogo= (ImageView) findViewById(R.id.image_view_user_logo_user_home_activity);
        mUserName= (TextView) findViewById(R.id.tv_user_name_user_home_activity);
        mUserFollowCount= (TextView) findViewById(R.id.tv_guan_zhu_number_user_home_activity);
        mUserFanCount= (TextView) findViewById(R.id.tv_fan_number_user_home_activity);
        mUserFollow= (ImageView) findViewById(R.id.image_view_follow_user_home_activity);
    }

    private void initView() {

    }

    public void initData() {
        getIntentData();

        callback=new BaseNetCallback<UseInfo>() {
            @Override
            public void hasFinished() {
                UseInfo data=getFromGson(UseInfo.class);
                // Only a true status fills the page; a false status leaves every view as laid out,
                // with no message.
                if(data.status){
                    collapsingToolbar.setTitle(data.Data.user_name);
                    setScrollIndicator(data.Data);
                    UIUtils.setBarImageView(mImageView,data.Data.user_img);
                    UIUtils.setImageCircular(mUserLogo,data.Data.user_img);
                    mUserName.setText(data.Data.user_name);
                    // The label is followed by the count in full-width parentheses, so a
                    // follow_count of 5 ends in "（5）".
                    mUserFollowCount.setText("关注 （"+data.Data.follow_count+"）");
                    mUserFanCount.setText("粉丝 （"+data.Data.fans_count+"）");
                    // Copied into a final local so both click listeners below can capture the id.
                    final int userID =data.Data.ID;
                    mUserFollowCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(UserActivity.this,UserFollowActivity.class);
                            intent.putExtra(UserFollowActivity.USER_ID,userID);
                            startActivity(intent);
                        }
                    });

                    mUserFanCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(UserActivity.this,UserFansActivity.class);
                            // The fans screen receives the id under UserFollowActivity's USER_ID
                            // key.
                            intent.putExtra(UserFollowActivity.USER_ID,userID);
                            startActivity(intent);
                        }
                    });

                    // hide the follow button on the logged-in user's own page
                    UseInfo.UseInfoData useData= UseLocalUtil.getUseInfo();
                    // The button is hidden only when a user is logged in and views their own page.
                    // Logged-out visitors still see it, and tapping it asks them to log in.
                    if(useData!=null&&!TextUtils.isEmpty(useData.token)){
                        if(useData.ID==data.Data.ID)
                            mUserFollow.setVisibility(View.GONE);
                    }

                    // The follow state starts from the server's reply and is then kept locally,
                    // flipped after each successful request.
                    isFollow=data.Data.is_follow;
                    if(isFollow){
                        mUserFollow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                    }else {
                        mUserFollow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                    }

                    // One callback is built per successful load and serves both the follow and the
                    // cancel request.
                    followCallback=new BaseNetCallback<YunBaseJson>() {
                        @Override
                        public void hasFinished() {
                            YunBaseJson data=getFromGson(YunBaseJson.class);
                            if(data.status){
                                // The icon is chosen from the old state before flipping. For
                                // example, with isFollow true a cancel request was sent; on
                                // success the icon becomes btn_baiguanzhu and isFollow becomes
                                // false.
                                if(isFollow){
                                    mUserFollow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                                }else {
                                    mUserFollow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                }
                                isFollow=!isFollow;
                                UIUtils.showToast(data.msg);
                            }else{
                                // On a failed status the icon and isFollow stay unchanged; only
                                // the server's message is shown.
                                UIUtils.showToast(data.msg);
                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("关注失败");
                        }
                    };

                    mUserFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The token is read again at click time, so a login or logout after
                            // the page loaded is honoured.
                            UseInfo.UseInfoData useData= UseLocalUtil.getUseInfo();
                            if(useData!=null&&!TextUtils.isEmpty(useData.token)){
                                // data here is the outer profile reply, so the request targets the
                                // displayed user's ID.
                                if(!isFollow)
                                    CMnityRequst.postFollowUser(useData.token,data.Data.ID,followCallback);
                                else
                                    CMnityRequst.postFollowUserCancel(useData.token,data.Data.ID,followCallback);
                            }else {
                                UIUtils.showToast("请登入");
                            }
                        }
                    });
                }
            }

            // Left empty, so a network failure leaves the page unfilled without notice.
            @Override
            public void getNetError() {

            }
        };
        UseInfo.UseInfoData data= UseLocalUtil.getUseInfo();
        // A logged-in viewer sends their token, and otherwise an empty string is sent, so the
        // profile can load without a login.
        if(data!=null&&!TextUtils.isEmpty(data.token)){
            MeRequset.getUserHome(data.token,mUserID,callback);
        }else {
            MeRequset.getUserHome("",mUserID,callback);
        }
    }

    private void setScrollIndicator(UseInfo.UseInfoData data) {
        String[] titles = { "主页", "日记", "发表" };
        float unSelectSize = 12;
        // The selected tab text is 1.3 times the unselected size: 12 * 1.3 = 15.6.
        float selectSize = unSelectSize * 1.3f;
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(UIUtils.getColor(R.color.mainText), Color.GRAY).setSize(selectSize, unSelectSize));
        mIndicator.setScrollBar(new ColorBar(mContext,UIUtils.getColor(R.color.mainText),4));
        // A limit of 3 with three tabs keeps every page alive while swiping between them.
        mViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The profile data is handed to the adapter, so the tabs are only built after a successful
        // reply.
        indicatorViewPager.setAdapter(new indicatorCMnityAdapter(getSupportFragmentManager(),titles,data));
    }

    private Toolbar mToolBar;


    private void setToolBar() {
        mToolBar= (Toolbar) findViewById(R.id.toolbar_user_activity);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is transparent in both states at first; the offset listener below shows it in
        // gray only when the bar is fully collapsed.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(Color.TRANSPARENT);
        AppBarLayout appBarLayout= (AppBarLayout) findViewById(R.id.appbar_user_activity);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanding hides the collapsed title again, and any in-between state also keeps
                // it transparent.
                if(state== State.EXPANDED){
                    collapsingToolbar.setCollapsedTitleTextColor(Color.TRANSPARENT);
                    setAnimation();
                }else {
                    if(state== State.COLLAPSED){
                        collapsingToolbar.setCollapsedTitleTextColor(UIUtils.getColor(R.color.gray));
                    }else {
                        collapsingToolbar.setCollapsedTitleTextColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }


    private void setAnimation() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow closes the page; super is still called and its result
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
