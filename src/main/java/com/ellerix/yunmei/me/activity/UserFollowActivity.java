/*
 * Lists the hospitals, doctors and users that a given user follows, loading them page by page from
 * HospRequset.getFollowByUserID into a ListView inside a SwipeRefreshLayout. onCreate builds the
 * title bar, stores the activity in mContext and runs initFindView before initData, which sends
 * the first page. initRefresh then wires pull-to-refresh and end-of-list paging through
 * loadingMore. Each row's type field decides which follow request its button sends and which
 * screen a tap on the row opens. The adapter and ViewHolder share mData and the isFollows map, and
 * a successful follow request flips both.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.hosiptal.activity.DoctorActivity;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.hosiptal.domian.FollowByUserBean;
import com.ellerix.yunmei.hosiptal.https.HospRequset;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserFollowActivity extends YunBaseActivity {
    /**
     * Intent extra key under which callers put the int id of the user whose follow list is shown.
     */
    public static String USER_ID = "USER_ID";
    /**
     * Set to this activity in onCreate, and used as the Context for the intents built in the row
     * click listener.
     */
    private UserFollowActivity mContext;

    private ListView mListView;
    private SwipeRefreshLayout mSwipe;

    /**
     * Sent with every list request. It is -1 if the intent has no USER_ID extra.
     */
    private int userID;
    private BaseNetCallback<FollowByUserBean> callback;
    /**
     * Rows bound by the adapter. A page-1 success replaces it and loadingMore extends it. Its size
     * gates paging in the scroll listener.
     */
    private ArrayList<FollowByUserBean.FollowByUserData> mData = new ArrayList<>();
    private UserFollowAdapter mFollowAdapter;
    /**
     * Maps each row position to its follow state. It is seeded from is_follow on every bind and
     * flipped, with the item's is_follow, after a successful request.
     */
    private Map<Integer, Boolean> isFollows = new HashMap<>();

    /**
     * One-based page last requested. It is reset to 1 on refresh, raised by loadingMore before
     * sending and lowered after a failed load-more.
     */
    private int page_index = 1;
    /**
     * Page size, and also the threshold for paging. For example, 20 rows on page 1 allow a request
     * for page 2, while 12 rows never trigger one.
     */
    private int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        // The left slot holds a back arrow that closes the screen, the right slot stays empty, and
        // the title text is set.
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // The padding is on the clickable container, so it widens the back button's tap
                // area.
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
                toolBarName.setText("关注");
            }
        });
        setContentView(R.layout.activity_user_follow);
        mContext = this;
        // Views must be found before initData, which uses mSwipe immediately and calls initRefresh
        // to attach listeners.
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_view_follow_user_activity);
        mListView = (ListView) findViewById(R.id.list_view_user_follow_activity);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        userID = intent.getIntExtra(USER_ID, -1);

        // Used by the first load and all refreshes. A true status replaces mData and sets a new
        // adapter, which shows the list from the top. Every outcome stops the spinner.
        callback = new BaseNetCallback<FollowByUserBean>() {

            @Override
            public void hasFinished() {
                FollowByUserBean userBean = getFromGson(FollowByUserBean.class);
                if (userBean.status) {
                    // The adapter reads the mData field on every call, so the new list object is
                    // what it shows.
                    mData = userBean.Data;

                    mFollowAdapter = new UserFollowAdapter();
                    mListView.setAdapter(mFollowAdapter);

                    mSwipe.setRefreshing(false);
                } else {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                mSwipe.setRefreshing(false);
            }
        };
        mSwipe.setRefreshing(true);
        // The token is sent when a user is logged in. Otherwise the same page is requested with a
        // null token.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            page_index = 1;
            HospRequset.getFollowByUserID(useInfo.token, page_index, page_size, userID, callback);
        } else {
            // page_index is not reset here; on first creation it still holds its initial value of
            // 1.
            HospRequset.getFollowByUserID(null, page_index, page_size, userID, callback);
        }

        initRefresh();
    }

    @Override
    public void initRefresh() {
        mSwipe.setRefreshing(true);
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Created on the UI thread that delivers onRefresh, so the reload runs as a
                // separate queued message after this callback.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                            page_index = 1;
                            HospRequset.getFollowByUserID(useInfo.token, page_index, page_size, userID, callback);
                        } else {
                            page_index = 1;
                            HospRequset.getFollowByUserID(null, page_index, page_size, userID, callback);
                        }
                    }
                });
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A short first page disables paging. Since mData starts empty, reaching this size
                // also proves a successful first load has already set mFollowAdapter, which
                // loadingMore needs.
                if (mData.size() >= page_size) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // Fires when scrolling stops with the final row visible. For 20 rows
                            // that is position 19.
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                loadingMore();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Each call creates a new moreCallback and asks for the next page. Success appends the rows
     * and notifies the current adapter without resetting the scroll position. Failure only rewinds
     * page_index, so the next scroll to the end retries the same page.
     */
    public void loadingMore() {
        moreCallback = new BaseNetCallback<FollowByUserBean>() {

            @Override
            public void hasFinished() {
                FollowByUserBean userBean = getFromGson(FollowByUserBean.class);
                if (userBean.status) {
                    mData.addAll(userBean.Data);
                    mFollowAdapter.notifyDataSetChanged();

                    mSwipe.setRefreshing(false);
                } else {
                    // Undoes the increment made before sending. For example, after a page 3
                    // request fails, the value goes back to 2.
                    --page_index;
                }
            }

            @Override
            public void getNetError() {
                --page_index;
            }
        };
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        // Raised before sending, so after the first page this requests page 2. A failed request
        // lowers it again.
        ++page_index;
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            HospRequset.getFollowByUserID(useInfo.token, page_index, page_size, userID, moreCallback);
        } else {
            HospRequset.getFollowByUserID(null, page_index, page_size, userID, moreCallback);
        }
    }

    /**
     * The load-more callback of the latest loadingMore call, which each call replaces.
     */
    private BaseNetCallback<FollowByUserBean> moreCallback;

    /**
     * Adapter over mData, whose item ids are the row positions.
     */
    private class UserFollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            LogD.d("获取关注的数量：" + mData.size());
            return mData.size();
        }

        @Override
        public FollowByUserBean.FollowByUserData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A layout is inflated only when there is no recycled row, and its tag section is
                // hidden.
                convertView = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
                convertView.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment).setVisibility(View.GONE);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name_consult_detail_community_activity);
                viewHolder.cityText = (TextView) convertView.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
                viewHolder.follow = (ImageView) convertView.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
                // Area whose click opens the detail screen that matches the item's type.
                viewHolder.relativie = convertView.findViewById(R.id.relative_header_community_user_info_community_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The item's is_follow overwrites this position's flag each time the row is bound.
            isFollows.put(position, getItem(position).is_follow);

            viewHolder.setViewForData(getItem(position), position);
            return convertView;
        }
    }

    private class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView cityText;
        public ImageView follow;
        public View relativie;

        /**
         * Binds the avatar, name and address, sets the button icon from this position's isFollows
         * flag, and replaces both click listeners, so a recycled row acts on its current item and
         * position.
         */
        public void setViewForData(final FollowByUserBean.FollowByUserData data, final int position) {
            UIUtils.setImageView(imageView, data.user_img);
            nameText.setText(data.user_name);
            // This list shows the address field in the second text line.
            cityText.setText(data.address);
            // getView has just stored the flag for this position, and this lookup relies on it.
            if (isFollows.get(position)) {
                follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
            }else {
                follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
            }

            // Tied to this position and icon. A true status swaps the icon and flips the flag and the
            // item's. The message from the server is shown on both outcomes.
            final BaseNetCallback<YunBaseJson> followCallback = new BaseNetCallback<YunBaseJson>() {
                @Override
                public void hasFinished() {
                    YunBaseJson data = getFromGson(YunBaseJson.class);
                    if (data.status) {
                        // The icon is picked from the flag as it was before the flip a few lines
                        // down.
                        if (isFollows.get(position)) {
                            follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                        } else {
                            follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                        }
                        isFollows.put(position, !isFollows.get(position));
                        // Stores the new state in the item as well, because getView reseeds
                        // isFollows from is_follow on the next bind.
                        mData.get(position).is_follow = isFollows.get(position);
                        UIUtils.showToast(data.msg);
                    } else {
                        UIUtils.showToast(data.msg);
                    }
                }

                @Override
                public void getNetError() {
                    // On a network error only a message appears, and the icon and flags stay
                    // unchanged.
                    UIUtils.showToast("关注失败");
                }
            };

            // type: 0 hospital, 1 doctor, 2 user
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    // Without a login the login screen opens instead of a request.
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                        switch (data.type) {
                            // For hospitals and doctors one request is sent whatever the current
                            // flag. For users the flag chooses between cancel and follow. A type
                            // outside 0 to 2 sends nothing.
                            case 0:
                                HospRequset.postHospFollow(useInfo.token, data.ID, followCallback);
                                break;
                            case 1:
                                HospRequset.postDoctorFollow(useInfo.token, data.ID, followCallback);
                                break;
                            case 2:
                                if (isFollows.get(position)) {
                                    CMnityRequst.postFollowUserCancel(useInfo.token, data.ID, followCallback);
                                } else {
                                    CMnityRequst.postFollowUser(useInfo.token, data.ID, followCallback);
                                }
                                break;
                        }
                    } else {
                        startActivity(new Intent(UserFollowActivity.this, LoginActivity.class));
                    }
                }
            });
            relativie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The row's type picks the target screen and the extra key that carries
                    // data.ID.
                    switch (data.type) {
                        case 0:
                            intent.setClass(mContext, HospitalActivity.class);
                            intent.putExtra("HOSPITAL_ID", data.ID);
                            break;
                        case 1:
                            intent.setClass(mContext , DoctorActivity.class);
                            intent.putExtra("DOCTOR_ID", data.ID);
                            break;
                        case 2:
                            intent.setClass(mContext, UserActivity.class);
                            intent.putExtra("USER_ID", data.ID);
                            break;
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
