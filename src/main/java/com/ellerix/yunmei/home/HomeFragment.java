/*
 * Shows the home feed as a ListView with three header views (a banner, a three-image ad column and
 * another header) and a loading footer. A refresh, both the automatic one on first display and
 * pull-to-refresh, fetches home data, fills the banner and ad images and replaces the diary rows.
 * Stopping a scroll with the footer visible requests the next page and appends its rows.
 * mDiaryInfo is the one list the adapter reads, page_index tracks the next page, and the footer
 * animation doubles as the flag for a page load in flight. onCreateView finds the views, creates
 * the refresh callback and posts the first refresh, then adds the headers.
 */
package com.ellerix.yunmei.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.youth.banner.Banner;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseFragment;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.BannerOnClick;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.VpSwipeRefreshLayout;
import com.ellerix.yunmei.home.adapter.AppInfoAdapter;
import com.ellerix.yunmei.home.domain.AppHomeInfoBean;
import com.ellerix.yunmei.home.domain.DiaryHomeArray;
import com.ellerix.yunmei.home.https.HomeRequst;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {


    private Banner mBannerImage;  //气泡图
    private View mBannerHeader;  //气泡头
    private View mColumn;    //美文精选栏目内容
    private ListView mListView;  //主体listview
    /**
     * The same list object is given to every adapter, so refresh clears and refills it, load-more
     * appends to it, and notifyDataSetChanged shows either change.
     */
    private ArrayList<AppHomeInfoBean.DiaryHomeInfo> mDiaryInfo = new ArrayList<>();  //全部日记信息
    private AppInfoAdapter mInfoAdapter;

    /**
     * Reset to 1 on refresh, raised before each page request and lowered again when a page fails
     * or comes back empty.
     */
    private int page_index = 1;
    private int page_size = 20;
    private TextView mFootTextState;
    private AnimationDrawable mFootBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = UIUtils.inflate(R.layout.fragment_home);
        // Views must be found first because initData uses mSwipe; initView then runs before the
        // posted refresh executes.
        initFindView(contentView);
        initData();
        initView();
        return contentView;
    }

    private VpSwipeRefreshLayout mSwipe;
    private RelativeLayout mTool;

    private void initFindView(View view) {
        mSwipe = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_home_fragment);
        mTool = (RelativeLayout) view.findViewById(R.id.relative_tool_fragment_home);
        mListView = (ListView) view.findViewById(R.id.list_view_fragment_home);
    }

    private void initView() {

        mBannerHeader = UIUtils.inflate(R.layout.header_banner_list_home_fragment);
        mBannerImage = (Banner) mBannerHeader.findViewById(R.id.banner_header_list_home_fragment);

        mBannerImage.setDelayTime(4000);
        mBannerImage.setBannerStyle(Banner.CIRCLE_INDICATOR);
        // All headers and the footer are added here, before any adapter is set in the refresh
        // callback.
        mListView.addHeaderView(mBannerHeader);

        mColumn = UIUtils.inflate(R.layout.header_column_diary_list_home_fragmnet);
        mListView.addHeaderView(mColumn);

        View mBookHeader = UIUtil.inflate(R.layout.header_beautiful_diary_list_home_fragment);
        mListView.addHeaderView(mBookHeader);

        //下来加载更多
        View mfootLoading = UIUtils.inflate(R.layout.footer_list_community_fragment);
        ImageView footImage = (ImageView) mfootLoading.findViewById(R.id.image_view_footer_loading_more_anim);
        // This AnimationDrawable object is both the footer image and the in-flight check in
        // loadingMore.
        mFootBackground = (AnimationDrawable) UIUtils.getDrawable(R.drawable.footer_loading_more_anim);
        mFootTextState = (TextView) mfootLoading.findViewById(R.id.tv_more_loading_state_loading_more_anim);
        footImage.setImageDrawable(mFootBackground);
        mListView.addFooterView(mfootLoading);


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes headers and footer, so the last position is the
                        // footer. With 3 headers, 20 rows and a footer, loading starts when
                        // position 23 is visible at idle.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            loadingMore();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private BaseNetCallback<DiaryHomeArray> moreCallback; //加载更多的回掉


    private void loadingMore() {

        //开启动画 开始请求 隐藏动画 没有更多 没有网络(已经停止了 所以只隐藏就好了)
        if (!mFootBackground.isRunning()) {
            mFootBackground.start();
            mFootTextState.setText("加载更多...");

            // Created once and reused for every later page request.
            if (moreCallback == null) {
                moreCallback = new BaseNetCallback<DiaryHomeArray>() {
                    @Override
                    public void hasFinished() {
                        DiaryHomeArray listBean = getFromGson(DiaryHomeArray.class);

                        // A false status or an empty page shows "no more" and steps the page back,
                        // so the next bottom reach asks for it again. Otherwise rows are appended
                        // to mDiaryInfo, the same list the adapter reads.
                        if (listBean.status && listBean.Data.size() > 0) {

                            mFootTextState.setText("加载完成");
                            mDiaryInfo.addAll(listBean.Data);
                            mInfoAdapter.notifyDataSetChanged();
                            mFootBackground.stop();

                        } else {
                            mFootTextState.setText("没有更多..");
                            mFootBackground.stop();
                            // The page number is stepped back so that page is asked for again next
                            // time.
                            page_index--;
                        }
                    }

                    @Override
                    public void getNetError() {
                        mFootTextState.setText("加载失败...");
                        mFootBackground.stop();
                        // The page number is stepped back on failure so a retry requests the same
                        // page.
                        page_index--;
                    }
                };
            }

        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        // page_index rises once a request, while no page is loading; e.g. after a refresh at page
        // 1 the next bottom reach asks for page 2 with 20 rows.
        page_index++;
        // Without a stored user or token the request goes out with a null token.
        if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
            HomeRequst.getDiaryInfo(null, page_index, page_size, moreCallback);
        } else {
            HomeRequst.getDiaryInfo(useInfo.token, page_index, page_size, moreCallback);
        }
        // With no network no request runs and no callback answers, so the load fails here.
        if (!NetWorkConnection.isNetworkConnected()) moreCallback.getNetError();
        }

    }

    private BaseNetCallback<AppHomeInfoBean> callback;

    private void initData() {

        callback = new BaseNetCallback<AppHomeInfoBean>() {
            @Override
            public void hasFinished() {
                final AppHomeInfoBean infoBean = getFromGson(AppHomeInfoBean.class);

                if (infoBean.status) {
                    // Each successful refresh builds a new adapter on the same mDiaryInfo and
                    // resets it on the list.
                    mInfoAdapter = new AppInfoAdapter(getActivity(), mDiaryInfo);
                    mListView.setAdapter(mInfoAdapter);

                    setBannerIamges(infoBean.Data.banners);
                    // setColumnView reads ads 0, 1 and 2, so the response needs at least three
                    // ads.
                    setColumnView(mColumn, infoBean.Data.ads);

                    mDiaryInfo.clear();
                    mDiaryInfo.addAll(infoBean.Data.diary_info);
                    mInfoAdapter.notifyDataSetChanged();

                    // The spinner is stopped here on success, on a false status and in getNetError.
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

        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        // Posting defers the first refresh until the view is in the message queue's turn, after
        // initView has added the headers, so the spinner shows on first display.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(true);
                page_index = 1;
                getFromNet();
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture shows the spinner itself; resetting page_index makes the next
                // load-more ask for page 2.
                page_index = 1;
                getFromNet();
            }
        });

    }

    /**
     * Uses callback, which initData creates, so this must not run before onCreateView.
     */
    public void getFromNet() {

        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
            HomeRequst.getAppHomeInfo(null, callback);
        } else {
            HomeRequst.getAppHomeInfo(useInfo.token, callback);
        }
        // With no network no request runs and no callback stops the spinner.
        if (!NetWorkConnection.isNetworkConnected()) callback.getNetError();

    }


    /**
     * 设置栏目表
     *
     * @param view
     * @param ads
     */
    private void setColumnView(View view, final ArrayList<AppHomeInfoBean.AdsInfo> ads) {

        ImageView leftImage = (ImageView) view.findViewById(R.id.image_view_left_header_column_list_home_fragment);
        ImageView upImage = (ImageView) view.findViewById(R.id.image_view_up_image_view_left_header_column_list_home_fragment);
        ImageView downImage = (ImageView) view.findViewById(R.id.image_view_down_image_view_left_header_column_list_home_fragment);

        // Images are bound by fixed index, so ads must hold at least three entries.
        UIUtils.setImageView(leftImage, ads.get(0).ad_img);
        UIUtils.setImageView(upImage, ads.get(1).ad_img);
        UIUtils.setImageView(downImage, ads.get(2).ad_img);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image opens the click type and value of the ad at the same index.
                new BannerOnClick(getContext(), ads.get(0).click_type, ads.get(0).click_value);
            }
        });

        upImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BannerOnClick(getContext(), ads.get(1).click_type, ads.get(1).click_value);
            }
        });

        downImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BannerOnClick(getContext(), ads.get(2).click_type, ads.get(2).click_value);
            }
        });

    }

    private RelativeLayout mBackgroud;

    /**
     * 给气泡图设置数据
     *
     * @param banners
     */
    private void setBannerIamges(final ArrayList<AppHomeInfoBean.BannerInfo> banners) {
        ArrayList<String> images = new ArrayList<String>();
        for (AppHomeInfoBean.BannerInfo banner : banners) {
            images.add(banner.banner_img);
        }

        mBannerImage.setImages(images);
        mBannerImage.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // The position is used as 1-based, so position 1 opens banners[0].
                new BannerOnClick(getContext(), banners.get(position - 1).click_type, banners.get(position - 1).click_value);
            }
        });
    }

    public void setToolBarTrans(int number, int max) {
        if (mBackgroud != null) {
            // Alpha is number divided by max, e.g. 50 of 200 gives 0.25. Nothing changes while
            // mBackgroud is null, and a max of 0 gives a non-finite alpha rather than an
            // exception.
            mBackgroud.setAlpha((float) number / max);
        }
    }


    /**
     * Listview 滑动的实时位置
     *
     * @return top
     */
    public int getScrollY() {
        int scrollY = 0;
        View firstChild = mListView.getChildAt(0);//获取item中的第一个
        if (firstChild != null) {
            //相同的item总高度 减去top 就是当前的高度
            int firstVisiblePosition = mListView.getFirstVisiblePosition();//第一个可见的位置
            int top = firstChild.getTop();
            // Assumes every row above is as tall as the first visible child. E.g. position 3,
            // height 200 and top -50 give 650.
            scrollY = -top + firstVisiblePosition * firstChild.getHeight();
        }
        return scrollY;
    }
}
