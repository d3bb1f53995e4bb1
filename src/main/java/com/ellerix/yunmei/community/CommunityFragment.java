/*
 * Shows the community screen: a list whose two header rows hold a horizontal strip of categories
 * and a three-tab indicator, and whose body is one of three feeds (ask, diary, science) chosen by
 * tab. onCreateView builds the views, then the network callbacks, then the headers, footer and
 * listeners, and posts the first refresh. getFromNet sends four requests whose callbacks refill
 * shared lists in place; switchLoading then binds the adapter for the selected tab, either once
 * all four have succeeded or as soon as any one fails. Scrolling the category row out of view
 * reveals a pinned copy of the indicator, and stopping at the bottom of the list pages in more
 * rows for the pinned indicator's tab. A write button opens a popup, built 500 ms after each
 * onStart, whose entries send a user without a stored token to the login screen.
 */
package com.ellerix.yunmei.community;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivobex.develibrary.recyclerUtil.RecyclerViewClickListener;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseFragment;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.HotDetailActivity;
import com.ellerix.yunmei.community.activity.HotListActivity;
import com.ellerix.yunmei.community.activity.MysUsedIndentActivity;
import com.ellerix.yunmei.community.activity.PostQuestionActivity;
import com.ellerix.yunmei.community.adapter.AskListAdapter;
import com.ellerix.yunmei.community.adapter.DiaryListAdapter;
import com.ellerix.yunmei.community.adapter.HotHorzonAdapter;
import com.ellerix.yunmei.community.adapter.ScienceListAdapter;
import com.ellerix.yunmei.community.domain.AskListBean;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.domain.DiaryListBean;
import com.ellerix.yunmei.community.domain.ScienceListBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.domain.CategoryData;
import com.ellerix.yunmei.shopping.view.fiexdIndicator.ColorBar;
import com.ellerix.yunmei.shopping.view.fiexdIndicator.FiexIndicatorShopAdapter;
import com.ellerix.yunmei.shopping.view.fiexdIndicator.FixedIndicatorView;
import com.ellerix.yunmei.shopping.view.fiexdIndicator.Indicator;
import com.ellerix.yunmei.shopping.view.fiexdIndicator.OnTransitionTextListener;

import java.util.ArrayList;

/**
 * 社区界面
 */
public class CommunityFragment extends BaseFragment{
    /** 所有listView */
    private ListView mListView;
    /** 一上拉就显示的listView头部Indicator */
    private FixedIndicatorView mHideIndicator;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout mSwipe;
    /** 包含隐藏的 LinearLayout  */
    private LinearLayout mLinearIndicator;
    /** 头部指示器 */
    private FixedIndicatorView mIndicator;
    /** popup自定义 */
    private PopupWindow mPop;
    /** 右下角撰写按钮 */
    private ImageView mWrite;
    /** 头部网格网方向 */
    private RecyclerView mHotRecycle;
    /** 存放 咨询列表  */
    private ArrayList<AskListBean.AskListData> mAskListDatas = new ArrayList<>();
    /** 存放 科普列表 */
    public  ArrayList<ScienceListBean.ScienceListData> mScienceDatas = new ArrayList<>();
    /** 咨询 适配器 */
    private AskListAdapter mAskAdapter;
    /** 科普 适配器 */
    private ScienceListAdapter mScienceAdapter;
    /** 之前是否已经有过数据  */
    private boolean isHasAsk = false;
    /** 科普 */
    private boolean isHasScience = false;
    /** 日记 */
    private boolean isHasDiary = false;
    /** 是否已经设置了mAskListDatas为listView的数据 */
    private boolean isAskIndicator = false;
    /** 是否已经设置了mScienceAdapter为listView的数据 */
    private boolean isScienceIndicator = false;
    /** 是否已经设置了mDiaryAdapter为listView的数据 */
    private boolean isDraiyIndicator = false;
    /** 网格网查询是否返回 */
    private boolean isHasHot = false;
    /** 隐藏显示的指示符是否显示  */
    private boolean hasShow = false;
    /** 底部进度图标背景 */
    private AnimationDrawable mFootBackground;
    /** 延迟创建popupWindow */
    private Handler handler;

    /** 日记列表 */
    private ArrayList<DiaryDetailBean.DiaryDetailData> mDiaryDatas = new ArrayList<>();
    /** 日记适配器*/
    private DiaryListAdapter mDiaryAdapter;
    /** 网格网数据 */
    private ArrayList<CategoryData.Catgory> mHotDatas = new ArrayList<>();
    /** 网格网适配器*/
    private HotHorzonAdapter mHotAdapter;

    /** 咨询回调 */
    private BaseNetCallback<AskListBean> askCallback;
    /** 科普回调 */
    private BaseNetCallback<ScienceListBean> scienceCallback;
    /** 日记回调 */
    private BaseNetCallback<DiaryListBean> diaryCallback;
    /** 网格网回调 */
    private BaseNetCallback<CategoryData> hotCallback;
    /** 咨询 加载更多回调 */
    private BaseNetCallback<AskListBean> askMoreCallback;
    /** 科普 加载更多回调 */
    private BaseNetCallback<ScienceListBean> scienceMoreCallback;
    /** 日记 加载更多回调 */
    private BaseNetCallback<DiaryListBean> diaryMoreCallback;

    /** 底部状态指示TextView */
    private TextView mFootTextState;

    /** 如果是来自哪个用户，把信息放入mUseInfo,方便为NUll的判断 */
    private UseInfo.UseInfoData mUseInfo;

    /** 通过 类型获取数据条数 请求页数 */
    private int requstPageIndex_ask = 1;
    /**
     * Each feed keeps its own page counter, starting at 1; getFromNet resets all three and
     * loadingMore advances only the counter for the current tab.
     */
    private int requstPageIndex_science = 1;
    private int requstPageIndex_diray = 1;
    /** 请求多少条数据 */
    private int requstPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated through UIUtils, so the given inflater, container and
        // savedInstanceState go unused. initFindView must run before initView, which adds headers
        // to mListView. initDatas only builds the callbacks that the refresh posted at the end of
        // initView will need.
        View contentView = UIUtils.inflate(R.layout.fragment_community);
        initFindView(contentView);
        initDatas();
        initView();
        return contentView;
    }
    private void initFindView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_community_fragment);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_community_fragment);
        mLinearIndicator = (LinearLayout) view.findViewById(R.id.linear_layout_community_fragment);
        // The pinned indicator lives inside mLinearIndicator, the container whose visibility
        // onScroll toggles; it gets the same adapter and selection listener as the header
        // indicator.
        mHideIndicator = (FixedIndicatorView) mLinearIndicator.findViewById(R.id.fixed_hide_indicator_community_fragment);
        setIndicator(mHideIndicator);
        mWrite = (ImageView) view.findViewById(R.id.image_view_write_community_fragment);
    }
    private void initView() {
        //设置头部 网格网
        View mHotHeader = UIUtils.inflate(R.layout.hot_oragnization_fragment_community);
        mHotRecycle = (RecyclerView) mHotHeader.findViewById(R.id.recycle_hot_organization_community_fragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHotRecycle.setLayoutManager(linearLayoutManager);
        mHotAdapter = new HotHorzonAdapter(mHotDatas);
        mHotRecycle.setAdapter(mHotAdapter);
        // Taps on categories are caught by a touch listener on the RecyclerView; see
        // setHotRecycleView.
        setHotRecycleView();
        // Headers take list positions in the order they are added: this category row is position 0
        // and the indicator row is position 1, which both onScroll and setSelection(1) rely on.
        mListView.addHeaderView(mHotHeader);
        //网格网 更多点击事件
        View mOnclickMore = mHotHeader.findViewById(R.id.tv_onclick_more_community_fragment);
        mOnclickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳去 网格网列表界面
                startActivity(new Intent(getContext(),HotListActivity.class));
            }
        });
        //设置头部 指示器
        View mIndicatorHeader = UIUtils.inflate(R.layout.indicater_community_fragment);
        mIndicator = (FixedIndicatorView) mIndicatorHeader.findViewById(R.id.fixed_indicator_view_community_fragment);
        setIndicator(mIndicator);
        mListView.addHeaderView(mIndicatorHeader);
        //设置listView 尾部
        View mfootLoading =UIUtils.inflate(R.layout.footer_list_community_fragment);
        ImageView footImage = (ImageView) mfootLoading.findViewById(R.id.image_view_footer_loading_more_anim);
        // The same AnimationDrawable is both the footer spinner and loadingMore's busy flag: while
        // it runs, a second load-more request is refused.
        mFootBackground = (AnimationDrawable) UIUtils.getDrawable(R.drawable.footer_loading_more_anim);
        mFootTextState = (TextView) mfootLoading.findViewById(R.id.tv_more_loading_state_loading_more_anim);
        footImage.setImageDrawable(mFootBackground);
        // The footer is added once and stays below whichever feed is bound, because feeds are
        // swapped with setAdapter and the header and footer views are kept.
        mListView.addFooterView(mfootLoading);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    //当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断是否已经滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount()-1){
                            loadingMore();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // firstVisibleItem stays 0 while the category row is at least partly on screen;
                // once it scrolls off, the indicator header is at the top and the pinned copy is
                // shown in its place.
                if (firstVisibleItem!=0){//看不到头部指示器时显示隐藏的Indicator
                    // hasShow makes the visibility change happen once per crossing instead of on
                    // every scroll frame.
                    if(!hasShow){//只让设置一次
                        hasShow = !hasShow;//设为互反
                        mLinearIndicator.setVisibility(View.VISIBLE);
                        // The tab is copied from the indicator being hidden into the one being
                        // shown, so the visible one keeps the same selection; loadingMore reads
                        // the pinned one.
                        mHideIndicator.setCurrentItem(mIndicator.getCurrentItem());//设置显示隐藏 当前第几个
                    }
                }else {
                    if (hasShow){//只执行一次
                        hasShow = !hasShow;//设为互反
                        mLinearIndicator.setVisibility(View.GONE);
                        // On the way back the pinned tab is copied into the header indicator,
                        // which switchLoading reads.
                        mIndicator.setCurrentItem(mHideIndicator.getCurrentItem());
                    }
                }
            }
        });
        //设置 下拉刷新参数 颜色
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        //下拉刷新
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(true);//不想显示下拉箭头可注释掉
                getFromNet();
            }
        });
        // A pull starts the same four-request round; the layout shows its own spinner, which the
        // callbacks turn off.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFromNet();
            }
        });
    }
    /** 初始化 数据 */
    private void initDatas() {
        // getFromGson parses the response into the bean; on status true the ask rows are replaced
        // by the returned page.
        askCallback = new BaseNetCallback<AskListBean>() {
            @Override
            public void hasFinished() {
               AskListBean listBean = getFromGson(AskListBean.class);
                 if ( listBean.status ) {
                  // The lists are cleared and refilled in place rather than replaced, because each
                  // adapter was built around this same list instance; the adapter is told at once.
                  mAskListDatas.clear();
                  mAskListDatas.addAll(listBean.Data);
                  // The adapter stays null until the ask tab is first bound, and it is then built
                  // around mAskListDatas, so skipping the notify here loses no rows.
                  if (mAskAdapter != null) mAskAdapter.notifyDataSetChanged();
                  isHasAsk =true;
                   // Each of the four callbacks sets its own flag, and only the last one to
                   // succeed binds the list and hides the spinner. A request that fails or returns
                   // status false binds the list and hides the spinner itself, keeping its flag
                   // false.
                   if (isHasAsk && isHasScience && isHasDiary && isHasHot) {
                      switchLoading();
                      mSwipe.setRefreshing(false);
                   }
                 } else {
                     switchLoading();
                     mSwipe.setRefreshing(false);
                 }
            }
            @Override
            public void getNetError() {
                // A network error hides the spinner and binds the current tab without setting the
                // flag, so the other three responses of this round can no longer pass the all-four
                // check; any rows they bring still go into their lists.
                UIUtils.showToast("加载失败..");
                switchLoading();
                mSwipe.setRefreshing(false);
            }
        };
        // Same pattern as askCallback, for the science feed shown under tab 2.
        scienceCallback = new BaseNetCallback<ScienceListBean>() {
            @Override
            public void hasFinished() {
                ScienceListBean listBean = getFromGson(ScienceListBean.class);
                if (listBean.status){
                    mScienceDatas.clear();
                    mScienceDatas.addAll(listBean.Data);
                    if (mScienceAdapter != null) mScienceAdapter.notifyDataSetChanged();
                    isHasScience =true;
                    if (isHasAsk && isHasScience && isHasDiary && isHasHot) {
                        switchLoading();
                        mSwipe.setRefreshing(false);
                    }
                } else {
                    switchLoading();
                    mSwipe.setRefreshing(false);
                }
            }
            @Override
            public void getNetError() {
                UIUtils.showToast("网络连接失败");
                switchLoading();
                mSwipe.setRefreshing(false);
            }
        };
        // Same pattern again, for the diary feed shown under tab 1.
        diaryCallback = new BaseNetCallback<DiaryListBean>() {
            @Override
            public void hasFinished() {
                DiaryListBean listBean = getFromGson(DiaryListBean.class);
                if (listBean.status){
                    mDiaryDatas.clear();
                    mDiaryDatas.addAll(listBean.Data);
                    if (mDiaryAdapter != null) mDiaryAdapter.notifyDataSetChanged();
                    isHasDiary = true;
                    if (isHasAsk && isHasScience && isHasDiary && isHasHot) {
                        switchLoading();
                        mSwipe.setRefreshing(false);
                    }
                } else {
                    switchLoading();
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("网络连接失败");
                switchLoading();
                mSwipe.setRefreshing(false);
            }
        };
        // Fills the category strip; mHotAdapter needs no null check because initView creates it
        // before posting the first refresh.
        hotCallback = new BaseNetCallback<CategoryData>() {
            @Override
            public void hasFinished() {
                CategoryData hotData = getFromGson(CategoryData.class);
                if (hotData.status){
                    mHotDatas.clear();
                    mHotDatas.addAll(hotData.Data);
                    mHotAdapter.notifyDataSetChanged();
                    isHasHot =true;
                    if (isHasAsk && isHasScience && isHasDiary && isHasHot) {
                        switchLoading();
                        mSwipe.setRefreshing(false);
                    }
                } else {
                    switchLoading();
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("网络连接失败");
                switchLoading();
                mSwipe.setRefreshing(false);
            }
        };

    }


    /**
     * 获取所有控件数据
     */
    public void  getFromNet() {
            // All four flags drop to false before any request is sent, so the all-four check in
            // the callbacks passes only after every response of this round has succeeded.
            isHasHot = false;
            isHasAsk = false;
            isHasScience = false;
            isHasDiary = false;
            // The counters return to 1 because the refresh callbacks replace each list with its
            // first page; the next load-more then asks for page 2.
            requstPageIndex_diray = 1;
            requstPageIndex_ask =1;
            requstPageIndex_science =1;
            //咨询
            CMnityRequst.getAskListRequst(requstPageIndex_ask,requstPageSize,askCallback);
            //科普
            CMnityRequst.getScienceListRequst(requstPageIndex_science,requstPageSize,scienceCallback);
            //日记
            CMnityRequst.getDiaryListRequst(requstPageIndex_diray,requstPageSize,diaryCallback);
            //网格网
            CMnityRequst.getCategoryListGet(hotCallback);

    }

    /** listView 中 position == 0 时的点击事件  */
    public void setHotRecycleView() {
          // RecyclerViewClickListener turns touches on mHotRecycle into an item position; long
          // presses do nothing.
          mHotRecycle.addOnItemTouchListener(new RecyclerViewClickListener(getActivity(), mHotRecycle, new RecyclerViewClickListener.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                  //跳转网格网详情
                  Intent intent = new Intent(getContext(),HotDetailActivity.class);
                  // The position indexes mHotDatas directly because HotHorzonAdapter was built on
                  // that same list; the tapped category's name, note and image are handed to the
                  // detail screen.
                  CategoryData.Catgory catgory = mHotDatas.get(position);
                  HotDetailActivity.setIntentTo(intent,catgory.cat_name,catgory.cat_note,catgory.show_img);
                  startActivity(intent);

              }

              @Override
              public void onItemLongClick(View view, int position) {

              }
          }));
    }

      /// 设置indicator  的 适配器
    private void setIndicator(Indicator indicator){
        // Three tabs at indices 0, 1 and 2; the switches below show the ask feed for 0, the diary
        // feed for 1 and the science feed for 2.
        String[] indiactorName = {"咨询","最新","科普"};
        indicator.setAdapter(new FiexIndicatorShopAdapter(getActivity(),indiactorName));
        indicator.setScrollBar(new ColorBar(getContext(),UIUtils.getColor(R.color.mainText),5));//设置底部移动滚动move滚动 提示横栏
        float unSelectSize = 14;
        // 14 × 1.2 gives 16.8 as the text size of the selected tab.
        float selectSize = unSelectSize*1.2f;//被选中的 比未被选中 字体大
        int selectColor = getResources().getColor(R.color.mainText);
        int unSelectColor = getResources().getColor(R.color.gray);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,unSelectColor).setSize(selectSize,unSelectSize));//设置未被选中/选中文字颜色大小 变化
        indicator.setCurrentItem(0,true);
        // Both indicators get this listener, so a tap on either one can rebind the list.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                LogD.d("选择第几个："+select);
                switch (select){
                    case 0:
                           // Binds only when this tab is not already bound and its data has
                           // arrived; before the first successful ask response a tap changes the
                           // highlight and scroll position but not the feed.
                           if ( !isAskIndicator && isHasAsk ) {//第一次进入或者数据已经修改
                               // Marking this tab bound and the other two unbound lets a later
                               // return to either of them rebind its adapter.
                               isAskIndicator = !isAskIndicator;//设为互斥值
                               isScienceIndicator = false;
                               isDraiyIndicator = false;//设为false
                               // Each adapter is created once, around its shared list, and reused
                               // on every later bind.
                               if (mAskAdapter==null){
                                   //listView设置适配器
                                   mAskAdapter = new AskListAdapter(getActivity(),mAskListDatas);
                                   mListView.setAdapter(mAskAdapter);
                               }else {
                                   mListView.setAdapter(mAskAdapter);

                               }
                           }
                        break;
                    case 1://日记
                        if (!isDraiyIndicator && isHasDiary){
                            isDraiyIndicator = !isDraiyIndicator;
                            isScienceIndicator = false;
                            isAskIndicator = false;
                            if (mDiaryAdapter==null){
                                mDiaryAdapter = new DiaryListAdapter(getActivity(),mDiaryDatas);
                                mListView.setAdapter(mDiaryAdapter);
                            }else {
                                mListView.setAdapter(mDiaryAdapter);
                            }
                        }
                        break;
                    case 2:
                        if ( !isScienceIndicator && isHasScience ){
                            isScienceIndicator = !isScienceIndicator;
                            isDraiyIndicator = false;
                            isAskIndicator = false;
                            if (mScienceAdapter==null){
                                //listView设置适配器
                                mScienceAdapter = new ScienceListAdapter(getActivity(),mScienceDatas);
                                mListView.setAdapter(mScienceAdapter);
                            }else {
                                mListView.setAdapter(mScienceAdapter);

                            }
                        }
                        break;
                }
                // Position 1 is the indicator header, so selecting it scrolls the list to put the
                // tabs at the top with the category row off screen, which in turn makes onScroll
                // show the pinned indicator.
                mListView.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    mListView.setSelection(1);
                }else {
                    mListView.setSelection(1);
                }
            }
        });
    }

    /** 在onstart中延迟创建popupWindow */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the fragment, so the popup and the stored user info are
        // rebuilt each time, 500 ms later, unless the fragment stops before then.
        handler = new Handler();
        // The Handler is created on the main thread, so createPop runs there; onStop removes it if
        // it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createPop();
            }
        },500);
        //撰写按钮
        mWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until createPop has run, mPop is null and a tap on the write button does
                // nothing.
                if (mPop!=null)
                    mPop.showAsDropDown(mWrite,1, UIUtils.dip2px(12));
            }
        });

    }

    /**
     * Builds the write menu as a focusable popup filling the whole window; a tap on its outside
     * area closes it, and each entry checks the stored login before opening its screen.
     */
    private void createPop(){
        View menuview = UIUtils.inflate(R.layout.dialog_write_community_fragment);
        mPop = new PopupWindow(menuview, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);

        mPop.setBackgroundDrawable(new ColorDrawable(0x0000));
        mPop.setAnimationStyle(R.style.popo_window_community_write);
        mPop.showAsDropDown(mWrite,1, UIUtils.dip2px(12));//显示popo
        mPop.dismiss();//进来就隐藏 popo

        //获取隐藏 关闭按钮
        View outside = menuview.findViewById(R.id.pop_outside_community_fragment);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        //获取用户信息
        mUseInfo = UseLocalUtil.getUseInfo();
        //写日记按钮
        View mDiary = menuview.findViewById(R.id.linear_write_riji_dialog_write_community);
        mDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing user or an empty token opens the login screen; only a non-empty token
                // opens the diary screen, which receives it under MysUsedIndentActivity.USER_INFO.
                if (mUseInfo == null || TextUtils.isEmpty(mUseInfo.token)) {
                    //跳转登陆页面
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    //跳转 写日记
                    Intent intent = new Intent(getContext(),MysUsedIndentActivity.class);
                    intent.putExtra(MysUsedIndentActivity.USER_INFO, mUseInfo.token);
                    startActivity(intent);
                }
            }
        });
        //写帖接钮
        View mPostQuest = menuview.findViewById(R.id.linear_write_fatie_dialog_write_community);
        mPostQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login check; the post screen is opened without the token.
                if (mUseInfo == null || TextUtils.isEmpty(mUseInfo.token)) {
                    //跳转登陆页面
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    //跳转发帖页面
                    startActivity(new Intent(getContext(),PostQuestionActivity.class));
                }
            }
        });
    }
    /**
     * Binds the feed for the tab selected on the header indicator, creating its adapter around the
     * shared list on first use; each refresh round calls it either once all four requests succeed
     * or on the first failure.
     */
    public void switchLoading(){
        /* 根据当前选中的指示器设置listView的适配器 */
        // The tab bound below may differ from the one a tap last bound, so the next tap on any
        // tab binds its list again.
        isAskIndicator = isScienceIndicator = isDraiyIndicator = false;
        // The header indicator is read, not the pinned one; a tap on the pinned one reaches it
        // only when onScroll copies the tab back as the category row returns.
        int position = mIndicator.getCurrentItem();
        switch (position){
            case 0:
                LogD.d("咨询");
                if (mAskAdapter==null){
                    //listView设置适配器
                    mAskAdapter = new AskListAdapter(getActivity(),mAskListDatas);
                    mListView.setAdapter(mAskAdapter);
                }else {
                    mListView.setAdapter(mAskAdapter);
                }
                break;
            case 1://日记
                if (mDiaryAdapter==null){
                    //listView设置适配器
                    mDiaryAdapter = new DiaryListAdapter(getActivity(),mDiaryDatas);
                    mListView.setAdapter(mDiaryAdapter);
                }else {
                    mListView.setAdapter(mDiaryAdapter);

                }
                break;
            case 2:
                if (mScienceAdapter==null){
                    //listView设置适配器
                    mScienceAdapter = new ScienceListAdapter(getActivity(),mScienceDatas);
                    mListView.setAdapter(mScienceAdapter);
                }else {
                    mListView.setAdapter(mScienceAdapter);

                }
                break;
        }
    }
    /**
     * 加载更多。。
     * listView 滑动到底部时判断当前 节点数据,加载更多时向集合中添加数据就行了，一般都是上拉加载更多
     */
    public void loadingMore(){
        // A running animation means a load-more request is still out, so this call returns at
        // once; each branch of the three callbacks below stops the animation and frees the next
        // call.
        if (mFootBackground.isRunning())
            return;
        mFootBackground.start();
        mFootTextState.setText("加载更多...");
        // The three load-more callbacks are created on the first call and reused afterwards.
        if (askMoreCallback == null) {
            askMoreCallback = new BaseNetCallback<AskListBean>() {
                @Override
                public void hasFinished() {
                    AskListBean listBean = getFromGson(AskListBean.class);
                    // A page with status true but no rows counts as the end of the feed, and the
                    // footer says there is nothing more.
                    if ( listBean.status && listBean.Data.size()>0) {
                        mFootTextState.setText("加载完成");
                        // Rows are appended to the list the adapter already holds, so a second
                        // page of 10 grows a 10-row feed to 20.
                        mAskListDatas.addAll(listBean.Data);
                        mAskAdapter.notifyDataSetChanged();
                        mFootBackground.stop();
                    }else {
                        mFootTextState.setText("没有更多..");
                        mFootBackground.stop();
                    }
                }
                @Override
                public void getNetError() {
                    mFootTextState.setText("加载失败...");
                    mFootBackground.stop();
                }
            };
        }
        if (scienceMoreCallback == null){
            scienceMoreCallback = new BaseNetCallback<ScienceListBean>() {
                @Override
                public void hasFinished() {
                    ScienceListBean listBean = getFromGson(ScienceListBean.class);
                    if (listBean.status && listBean.Data.size()>0){
                        mFootTextState.setText("加载完成");
                        mScienceDatas.addAll(listBean.Data);
                        mScienceAdapter.notifyDataSetChanged();
                        mFootBackground.stop();
                    }else {
                        mFootTextState.setText("没有更多..");
                        mFootBackground.stop();
                    }
                }
                @Override
                public void getNetError() {
                    mFootTextState.setText("加载失败...");
                    mFootBackground.stop();
                }
            };
        }
        if (diaryMoreCallback==null){
            diaryMoreCallback = new BaseNetCallback<DiaryListBean>() {
                @Override
                public void hasFinished() {
                       DiaryListBean listBean = getFromGson(DiaryListBean.class);
                    if (listBean.status && listBean.Data.size()>0){
                        mFootTextState.setText("加载完成");
                        mDiaryDatas.addAll(listBean.Data);
                        mDiaryAdapter.notifyDataSetChanged();
                        mFootBackground.stop();
                    }else {
                        mFootTextState.setText("没有更多..");
                        mFootBackground.stop();
                    }
                }

                @Override
                public void getNetError() {
                    mFootTextState.setText("加载失败...");
                    mFootBackground.stop();
                }
            };
        }
        // The tab comes from the pinned indicator, which is the one shown whenever the category
        // row has scrolled off, as it has at the bottom of a long list.
        switch (mHideIndicator.getCurrentItem()){
            case 0:
                // The counter is raised before the request: after a refresh it is 1, so the first
                // load-more asks for page 2 with requstPageSize rows.
                requstPageIndex_ask++;
               CMnityRequst.getAskListRequst(requstPageIndex_ask, requstPageSize, askMoreCallback);
                break;
            case 1:
                requstPageIndex_diray++;
                CMnityRequst.getDiaryListRequst(requstPageIndex_diray,requstPageSize,diaryMoreCallback);
                break;
            case 2:
                requstPageIndex_science++;
                CMnityRequst.getScienceListRequst(requstPageIndex_science, requstPageSize, scienceMoreCallback);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A popup built after the screen is gone would be anchored to a detached view; the next
        // onStart posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the menu from staying over the next screen; the popup itself
        // is kept and rebuilt on the next onStart.
        super.onPause();
        //隐藏popo
        if (mPop!=null)
            mPop.dismiss();
    }
}
