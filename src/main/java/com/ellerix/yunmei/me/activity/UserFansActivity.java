/*
 * Lists the followers of the user whose id arrives in the intent, loading them page by page from
 * HospRequset.getFansByUserID into a ListView inside a SwipeRefreshLayout. onCreate builds the
 * title bar, then runs initFindView before initData, because initData and initRefresh use the
 * views it finds. initData sends the first page with callback, and initRefresh sets up two things:
 * pull-to-refresh, which reloads page 1 through the same callback, and paging at the end of the
 * list through loadingMore, which appends rows through moreCallback. The adapter and ViewHolder
 * read mData and isFollows, and each row's follow button sends a follow or unfollow request whose
 * success flips both.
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
import com.ellerix.yunmei.hosiptal.domian.FansByUserBean;
import com.ellerix.yunmei.hosiptal.https.HospRequset;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserFansActivity extends YunBaseActivity {
    /**
     * Intent extra key under which callers put the int id of the user whose fans are shown.
     */
    public static String USER_ID = "USER_ID";

    private ListView mListView;
    private SwipeRefreshLayout mSwipe;

    /**
     * Id sent with every request. It is -1 when the intent carries no USER_ID extra, and it is
     * passed on unchanged.
     */
    private int userID;
    private BaseNetCallback<FansByUserBean> callback;
    /**
     * Rows the adapter binds. A successful page-1 load replaces the list object, and loadingMore
     * appends to it. The scroll listener compares its size with page_size.
     */
    private ArrayList<FansByUserBean.FansByUserData> mData = new ArrayList<>();
    private UserFollowAdapter mFollowAdapter;
    /**
     * Maps each row position to its current follow state. It is seeded from the item's is_follow
     * whenever the row is bound, and flipped, with the item, after a follow or unfollow request
     * succeeds.
     */
    private Map<Integer, Boolean> isFollows = new HashMap<>();

    /**
     * One-based page last requested. Refresh resets it to 1, loadingMore raises it before sending,
     * and a failed load-more lowers it again.
     */
    private int page_index = 1;
    /**
     * Rows asked for per page. It is also the paging threshold: with 20 rows from page 1 a scroll
     * to the end asks for page 2, but with 15 rows nothing more is requested.
     */
    private int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        // Title bar: the left slot gets a back arrow that closes the activity, the right slot
        // stays empty, and the title text is set.
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // The 20dp padding is on the clickable container, so the tap area is larger than
                // the arrow image.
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
                toolBarName.setText("粉丝");
            }
        });
        setContentView(R.layout.activity_user_follow);
        // initFindView must come first, since initData calls mSwipe.setRefreshing at once and
        // initRefresh attaches listeners to mSwipe and mListView.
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

        // Used by the first load and by every refresh. On a true status it replaces mData with the
        // response list and sets a new adapter. Every outcome calls setRefreshing(false).
        callback = new BaseNetCallback<FansByUserBean>() {

            @Override
            public void hasFinished() {
                FansByUserBean userBean = getFromGson(FansByUserBean.class);
                if (userBean.status) {
                    // The adapter reads the outer mData field on every call, so swapping the list
                    // object here is what it then shows.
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
        // The spinner shows at once. Any response or error hides it.
        mSwipe.setRefreshing(true);
        // A logged-in user sends the token, and otherwise the same request goes out with a null
        // token.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            page_index = 1;
            HospRequset.getFansByUserID(useInfo.token, page_index, page_size, userID, callback);
        } else {
            // page_index is not reset in this branch; on a fresh activity it still holds its
            // initial value of 1.
            HospRequset.getFansByUserID(null, page_index, page_size, userID, callback);
        }

        // initRefresh turns the spinner on again and registers the refresh and scroll listeners
        // after the first request is already on its way.
        initRefresh();
    }

    @Override
    public void initRefresh() {
        mSwipe.setRefreshing(true);
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread that calls onRefresh, so the reload is
                // queued to run after this callback returns rather than inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                            page_index = 1;
                            HospRequset.getFansByUserID(useInfo.token, page_index, page_size, userID, callback);
                        } else {
                            page_index = 1;
                            HospRequset.getFansByUserID(null, page_index, page_size, userID, callback);
                        }
                    }
                });
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A first page shorter than page_size never triggers load-more. Because mData
                // starts empty, this check also means paging can only begin after a successful
                // first load has created mFollowAdapter.
                if (mData.size() >= page_size) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // Triggers only when scrolling stops with the last row visible. With
                            // 40 rows, getCount is 40 and the check needs last visible position
                            // 39.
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
     * Builds a fresh moreCallback on each call and requests the next page. On success the rows are
     * appended and the existing adapter is notified, and on failure only page_index is stepped
     * back. It relies on mFollowAdapter having been created by an earlier successful page-1 load.
     */
    public void loadingMore() {
        moreCallback = new BaseNetCallback<FansByUserBean>() {

            @Override
            public void hasFinished() {
                FansByUserBean userBean = getFromGson(FansByUserBean.class);
                if (userBean.status) {
                    mData.addAll(userBean.Data);
                    // Notifying the existing adapter keeps the current scroll position, while
                    // setting a new adapter would jump back to the top.
                    mFollowAdapter.notifyDataSetChanged();

                    mSwipe.setRefreshing(false);
                } else {
                    // Steps back so the next scroll to the end asks for the same page again. For
                    // example, 2 becomes 3 on send and returns to 2 here.
                    --page_index;
                }
            }

            @Override
            public void getNetError() {
                --page_index;
            }
        };
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        // Incremented before the request, so after the first page the next call asks for page 2,
        // then 3. A failed request steps it back.
        ++page_index;
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            HospRequset.getFansByUserID(useInfo.token, page_index, page_size, userID, moreCallback);
        } else {
            HospRequset.getFansByUserID(null, page_index, page_size, userID, moreCallback);
        }
    }

    /**
     * Holds the callback of the most recent loadingMore call, which each call replaces.
     */
    private BaseNetCallback<FansByUserBean> moreCallback;

    /**
     * Binds mData rows. The item id is simply the row position.
     */
    private class UserFollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            LogD.d("获取关注的数量：" + mData.size());
            return mData.size();
        }

        @Override
        public FansByUserBean.FansByUserData getItem(int position) {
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
                // Inflated only when no recycled view is offered, and the tag section of the
                // shared layout is hidden for this list.
                convertView = UIUtils.inflate(R.layout.header_community_user_info_community_detail);
                convertView.findViewById(R.id.linear_tag_consult_detail_activity_community_fragment).setVisibility(View.GONE);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_user_logo_use_infocommunity_detail);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name_consult_detail_community_activity);
                viewHolder.cityText = (TextView) convertView.findViewById(R.id.tv_location_and_other_consult_detail_community_activity);
                viewHolder.follow = (ImageView) convertView.findViewById(R.id.image_button_guan_zhu_consult_detail_community_activity);
                viewHolder.relative = convertView.findViewById(R.id.relative_header_community_user_info_community_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Re-seeds this position's flag from the item's is_follow on every bind, before
            // setViewForData reads it.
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
        public View relative;

        /**
         * Fills the image and texts and picks the button icon from the position's flag in
         * isFollows. It then installs new click listeners on each bind, so a recycled row's
         * listeners always capture the current item and position.
         */
        public void setViewForData(final FansByUserBean.FansByUserData data, final int position) {
            UIUtils.setImageView(imageView, data.user_img);
            nameText.setText(data.user_name);
            cityText.setText(data.user_city);
            // getView stores this position's flag just before calling here, and this lookup
            // depends on that entry being present.
            if (isFollows.get(position)) {
                follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
            } else {
                follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
            }

            // Captures this position and this holder's follow icon. On a true status it swaps the
            // icon and flips the stored flag and the item's. The server message is shown on either
            // status.
            final BaseNetCallback<YunBaseJson> followCallback = new BaseNetCallback<YunBaseJson>() {
                @Override
                public void hasFinished() {
                    YunBaseJson data = getFromGson(YunBaseJson.class);
                    if (data.status) {
                        // The icon is chosen from the old flag, before it is flipped below.
                        if (isFollows.get(position)) {
                            follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                        } else {
                            follow.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                        }
                        isFollows.put(position, !isFollows.get(position));
                        // Copies the new state into the item, so the next bind, which reseeds
                        // isFollows from is_follow, shows the same state.
                        mData.get(position).is_follow = isFollows.get(position);
                        UIUtils.showToast(data.msg);
                    } else {
                        UIUtils.showToast(data.msg);
                    }
                }

                @Override
                public void getNetError() {
                    // A network error only shows a message, and both the icon and the flags stay
                    // as they were.
                    UIUtils.showToast("关注失败");
                }
            };

            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a token the login screen opens. With one, the current flag picks the
                    // unfollow or follow request.
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                        if (isFollows.get(position)) {
                            CMnityRequst.postFollowUserCancel(useInfo.token, data.ID, followCallback);
                        } else {
                            CMnityRequst.postFollowUser(useInfo.token, data.ID, followCallback);
                        }
                    } else {
                        startActivity(new Intent(UserFansActivity.this, LoginActivity.class));
                    }
                }
            });
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile screen of the tapped fan, passing its ID under the USER_ID
                    // extra.
                    Intent intent = new Intent(UserFansActivity.this, UserActivity.class);
                    intent.putExtra("USER_ID", data.ID);
                    startActivity(intent);
                }
            });
        }
    }
}
