/*
 * Shows the shopping home screen, where a drop-down city menu wraps a swipe-refresh list. The
 * list's header holds a banner carousel and a category grid, and its rows show ad entries.
 * onCreateView injects views, builds the menu content (which creates mlistView and mRefresh), adds
 * the header, then wires refresh and clicks. The order matters because each step uses views made
 * by an earlier one. After layout the spinner starts and initData fetches ShopHomeData, whose
 * callback stores ads, banners and categories and rebuilds the banner, grid and list. Banner, row
 * and grid clicks open BannerOnClick or GoodsActivity when the network is up, and a toggle
 * switches the grid between the first 10 categories and all.
 */
package com.ellerix.yunmei.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.youth.banner.Banner;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseFragment;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.BannerOnClick;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.VpSwipeRefreshLayout;
import com.ellerix.yunmei.common.view.twoDropMenu.TwoDropMenuTab;
import com.ellerix.yunmei.shopping.activity.GoodsActivity;
import com.ellerix.yunmei.shopping.adapter.ShopGateAdapter;
import com.ellerix.yunmei.shopping.adapter.ShopItemsAdapter;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;
import com.ellerix.yunmei.shopping.https.ShopRequest;
import com.ellerix.yunmei.shopping.view.GridView2List;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页购物
 */
public class ShoppingFragment extends BaseFragment {

    /**
     * Injected from the fragment layout by x.view().inject in onCreateView.
     */
    @ViewInject(R.id.drop_down_menu_shop_fragment) private DropDownMenu mDropDownMenu;
    /**
     * mRefresh and mlistView are not injected; initDropDownCity looks them up in the menu's
     * content view, so they are null before that call.
     */
    private VpSwipeRefreshLayout mRefresh;
    private ListView mlistView;
    /**
     * True while the grid shows every category, false while it shows at most 10; each load resets
     * it to false.
     */
    private boolean hasShowALL = false;
    private List<ShopHomeData.PagerAD> mADData;
    private List<ShopHomeData.ListBanner> mBannerData;
    private List<ShopHomeData.GridCategory> mGategoryData;
    /**
     * Backing list of mGateAdapter; the toggle edits it in place, so the adapter keeps the same
     * reference and only needs notifyDataSetChanged.
     */
    private List<ShopHomeData.GridCategory> mShow;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.fragment_shopping);
        // Must run before initDropDownCity, which calls mDropDownMenu.
        x.view().inject(this, view);
        initDropDownCity();
        // initHeaderView needs mlistView and initRefresh needs mRefresh, and both are set by
        // initDropDownCity.
        initHeaderView();
        initRefresh();
        initOnClick();

        return view;
    }

    /**
     * 初始化头部城市列表筛选
     */
    private void initDropDownCity() {
        String[] headers = {"  城市 "};
        String[] citys = {"不限", "武汉", "北京"};
        String[] one = {"上海", "广东", "西部"};
        String[] two = {"不限", "武汉", "北京"};
        String[] three = {"不限", "武汉", "北京"};
        // Three second-level lists are built, matching the three entries in citys.
        ArrayList<List<String>> dier = new ArrayList<>();
        dier.add(Arrays.asList(one));
        dier.add(Arrays.asList(two));
        dier.add(Arrays.asList(three));
        ArrayList<View> popupViews = new ArrayList<>();
        TwoDropMenuTab cityView = new TwoDropMenuTab(getContext());
        cityView.addDates(Arrays.asList(citys), dier);
        popupViews.add(cityView);
        View contentView = UIUtils.inflate(R.layout.fragment_shopping_drop_content_view);
        mlistView = (ListView) contentView.findViewById(R.id.lv_shop_fragment);
        mRefresh = (VpSwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_shop_home);
        // The inflated content view, holding the list and refresh layout, becomes the body below
        // the menu's single header.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        mDropDownMenu.setTabClickable(false);
    }


    /**
     * These four fields are bound from the header layout in initHeaderView, not from the fragment
     * layout.
     */
    @ViewInject(R.id.vp_main_top_carousel) private Banner mBannerView;
    @ViewInject(R.id.gv_shop_Goods) private GridView2List mGate;
    @ViewInject(R.id.layout_show_all_shop_goods) private RelativeLayout mShowLayout;
    @ViewInject(R.id.tv_show_all_shop_goods) private TextView mShowALL;
    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        View header = UIUtils.inflate(R.layout.header_shop_home);
        // Binds the header fields before the header is added; as a list header it takes position
        // 0, which is why the row click handler subtracts 1.
        x.view().inject(this,header);
        mlistView.addHeaderView(header);
    }

    /**
     * 开始请求数据
     */
    private void initData() {

        BaseNetCallback<ShopHomeData> callback = new BaseNetCallback<ShopHomeData>() {
            @Override
            public void getNetError() {
                // Shows the toast and stops the spinner, whether called by the network layer or
                // directly below when no request was made.
                UIUtils.showToast(UIUtils.getString(R.string.no_net_work_connection));
                mRefresh.setRefreshing(false);
            }

            @Override
            public void hasFinished() {
                ShopHomeData shopHomeData = this.getFromGson(ShopHomeData.class);
                // Only parsed, non-null data replaces the stored lists, rebuilds the views and
                // stops the spinner.
                if (shopHomeData != null) {
                    mADData = shopHomeData.Data.AD;
                    mBannerData = shopHomeData.Data.Banner;
                    mGategoryData = shopHomeData.Data.Category;

                    initListView();
                    mRefresh.setRefreshing(false);
                }
            }
        };
        // Reset the toggle, because initListView refills mShow with at most 10 categories.
        hasShowALL = false;
        mShowALL.setText("查看全部");
        // Without a network no request is made and the callback is not called.
        if (ShopRequest.getShopHome(callback) == null) {
            callback.getNetError();
        }
    }


    private ShopGateAdapter mGateAdapter;
    private void initListView() {
        ArrayList<String> bannerImages = new ArrayList<>();
        for (ShopHomeData.ListBanner banner : mBannerData) {
            bannerImages.add(banner.banner_img);
        }
        // Circle indicator, and images change every 4000 ms.
        mBannerView.setBannerStyle(Banner.CIRCLE_INDICATOR);
        mBannerView.setDelayTime(4000);
        mBannerView.setImages(bannerImages);
        //BannerOnClick
        mBannerView.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Treats the click position as 1-based, so position 1 reads mBannerData index 0.
                int i = position - 1;
                new BannerOnClick(getContext(), mBannerData.get(i).click_type, mBannerData.get(i).click_value);
            }
        });
        //初始化图标布局
        mShow = new ArrayList<>();
        // Shows the first min(10, size) categories: 14 categories give 10 cells, 4 give 4.
        for (int i = 0; i < Math.min(10, mGategoryData.size()); i++) mShow.add(mGategoryData.get(i));
        mGateAdapter = new ShopGateAdapter(mShow);
        mGate.setAdapter(mGateAdapter);
        // Each load sets new adapters over the freshly fetched lists.
        mlistView.setAdapter(new ShopItemsAdapter(mADData));
    }

    /**
     * 监听 点击项
     */
    private void initOnClick() {
        initADOnClick();
        initCateOnClick();
        ListItemsOnClick();
    }

    /**
     * 监听listview整个item 菜单点击
     */
    private void ListItemsOnClick() {

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and gives i = -1, which is ignored; the row at position
                // 3 reads mADData index 2.
                int i = position - 1;
                if (i >= 0) {
                    if (!NetWorkConnection.isNetworkConnected()) {
                        UIUtils.showToast("当前网络不稳定，请检查再试");
                    } else {
                        new BannerOnClick(getContext(), mADData.get(i).click_type, mADData.get(i).click_value);
                    }
                }
            }
        });
    }

    private void initADOnClick() {

    }

    /**
     * 点击item 商品种类
     */
    private void initCateOnClick() {
        mGate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetWorkConnection.isNetworkConnected()) {
                    UIUtils.showToast("当前网络不稳定，请检查再试");
                } else {
                    Intent intent = new Intent(UIUtils.getContext(), GoodsActivity.class);
                    // The grid position indexes mGategoryData directly. This works because mShow
                    // is always a prefix of mGategoryData in the same order, whether collapsed or
                    // expanded.
                    intent.putExtra("cat_id", mGategoryData.get(position).cat_id);
                    intent.putExtra(GoodsActivity.TYPE_INDEX, position);
                    startActivity(intent);
                }

            }
        });
        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding fills mShow with every category; collapsing refills it with the first
                // 10, and the label text follows the state.
                if (!hasShowALL) {
                    mShow.clear();
                    mShow.addAll(mGategoryData);
                    mGateAdapter.notifyDataSetChanged();
                    mShowALL.setText("点击收回");
                    hasShowALL = true;
                } else {
                    mShow.clear();
                    for (int i = 0; i < Math.min(10, mGategoryData.size()); i++) mShow.add(mGategoryData.get(i));
                    mGateAdapter.notifyDataSetChanged();
                    mShowALL.setText("查看全部");
                    hasShowALL = false;
                }
            }
        });
    }
    /**
    * 触发下来刷新
    */
    private void initRefresh() {
        mRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Posting waits until the view is attached so the spinner can show. setRefreshing(true)
        // does not fire onRefresh, so initData is called here directly.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                initData();
            }
        });
    }
}
