/*
 * Shows one tag's detail screen: a header filled from the tag name, note and image carried in the
 * launching intent, then a list of asks requested for that tag name. onCreate must run
 * initFindView, then initData (which reads the extras and starts the first request), then
 * initView, which builds the header from the extras. One shared callback handles both the first
 * load and every pull-to-refresh, replacing the list adapter each time. The write button sends
 * users without a stored token to login, and everyone else to the question posting screen.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.adapter.AskListAdapter;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class HotDetailActivity extends YunBaseActivity {

    private HotDetailActivity mContext;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mSwipe;
    private ListView mList;
    private View mHotInfoHeader;
    private String mTagName;
    private String mTagNote;
    private String mTagImg;
    private BaseNetCallback callback;
    /**
     * Intent extra keys written by setIntentTo and read by getIntentIn; the two must use the same
     * constants or the header comes up blank.
     */
    public static String TAG = "TAG_NAME";
    public static String TAG_NOTE = "TAG_NOTE";
    public static String TAG_IMG = "TAG_ING";
    private AskListAdapter mAskAdapter;

    /**
     * Fills an intent the caller built and will start; a value passed as null is read back as null
     * by getIntentIn.
     */
    public static void setIntentTo(Intent intent, String tagName, String tagNote, String imgUrl) {
        intent.putExtra(TAG, tagName);
        intent.putExtra(TAG_NOTE, tagNote);
        intent.putExtra(TAG_IMG, imgUrl);
    }

    private void getIntentIn() {
        mTagName = getIntent().getStringExtra(TAG);
        mTagNote = getIntent().getStringExtra(TAG_NOTE);
        mTagImg = getIntent().getStringExtra(TAG_IMG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView imageView = new ImageView(UIUtils.getContext());
                imageView.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(imageView);
                // The 20dp padding on every side enlarges the clickable layout around the arrow,
                // since the click listener sits on the layout and not on the image.
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20));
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
                toolBarName.setText("圈子");
            }
        });
        setContentView(R.layout.activity_hot_detail);
        mContext = this;
        initFindView();
        // initData comes before initView because getIntentIn, called inside initData, sets the
        // fields that setHotInfoHeader shows; initFindView must come first because initData
        // already uses mSwipe.
        initData();
        initView();
        initRefresh();
    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_hot_detail_activity);
        mList = (ListView) findViewById(R.id.list_hot_detail_activity);
        View linear_write_hot_detail_activity = findViewById(R.id.linear_write_hot_detail_activity);
        linear_write_hot_detail_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                // A missing user record or an empty token both count as logged out; the return
                // keeps the posting screen from opening behind the login screen.
                if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, PostQuestionActivity.class));
            }
        });
    }

    private void initView() {
        mHotInfoHeader = UIUtils.inflate(R.layout.items_hot_detail_adapter_detail_activity);
        setHotInfoHeader();
        // Two headers are added in order, tag info then the second layout, so the ask rows appear
        // below both and their ListView positions start at 2.
        mList.addHeaderView(mHotInfoHeader);

        mList.addHeaderView(UIUtils.inflate(R.layout.items_hot_detail_tiezi_detail_activity));

    }

    private void setHotInfoHeader() {
        ImageView mHotLogo = (ImageView) mHotInfoHeader.findViewById(R.id.image_view_items_hot_detail_adapter_detail_activity);
        TextView mHotName = (TextView) mHotInfoHeader.findViewById(R.id.tv_name_items_hot_detail_adapter_detail_activity);
        TextView mHotDes = (TextView) mHotInfoHeader.findViewById(R.id.tv_des_items_hot_detail_adapter_detail_adapter_detail_activity);
        UIUtils.setImageCircular(mHotLogo, mTagImg);
        mHotName.setText(mTagName);
        mHotDes.setText(mTagNote);
    }

    @Override
    public void initData() {
        getIntentIn();
        callback = new BaseNetCallback<AskListBean>() {
            @Override
            public void hasFinished() {
                AskListBean mData = getFromGson(AskListBean.class);
                // On success a new adapter is built from the fresh data, so a refresh replaces the
                // list rather than appending; a false status keeps whatever list was already
                // shown.
                if (mData.status) {
                    mAskAdapter = new AskListAdapter(mContext, mData.Data);
                    mList.setAdapter(mAskAdapter);
                    mSwipe.setRefreshing(false);
                } else {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("网络连接失败");
                mSwipe.setRefreshing(false);
            }
        };
        // The spinner is turned on by hand because this first load isn't started by a pull
        // gesture; every callback path turns it off again.
        mSwipe.setRefreshing(true);
        // The fixed arguments 1 and 10 are sent together with the tag name read from the intent.
        CMnityRequst.getConsultByTag(1, 10, mTagName, callback);
    }

    @Override
    public void initRefresh() {
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the same request with the same fixed arguments and shared callback,
                // so later results are never requested.
                CMnityRequst.getConsultByTag(1, 10, mTagName, callback);
            }
        });
    }
}
