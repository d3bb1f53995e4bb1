/*
 * Shows a searchable goods list with three pull-down filters: city, category and sort order.
 * initData starts the goods search and the category request together, and each callback sets its
 * own flag and sends DATA_SUCCESS to the handler. Only once both flags are true does the handler
 * build the adapter, the menus and the item clicks. Menu picks update the static filters CITY,
 * CATEGROY and SMART and call searchDataFromNet, which refills mGoodsData in place and refreshes
 * the adapter. A swipe repeats initData until the adapter exists, and reruns the search after
 * that.
 */
package com.ellerix.yunmei.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.domain.ProvinceCityData;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.CityUtil;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.adapter.GoodsSearchAdapter;
import com.ellerix.yunmei.shopping.domain.CategoryData;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsListSearchData;
import com.ellerix.yunmei.shopping.http.DataCommCallBack;
import com.ellerix.yunmei.shopping.http.XGetShopData;
import com.ellerix.yunmei.shopping.view.pulldownmenu.CategoryListViewHolder;
import com.ellerix.yunmei.shopping.view.pulldownmenu.CityListViewHolder;
import com.ellerix.yunmei.shopping.view.pulldownmenu.PopMenuButton;
import com.ellerix.yunmei.shopping.view.pulldownmenu.SingleListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description : 展示商品的list
 */
@ContentView(R.layout.activity_goods_serch)
public class GoodsActivity extends BaseActivity {
    /** 获取数据成功 */
    private static final int DATA_SUCCESS = 0;
    /** 获取数据失败 */
    private static final int DATA_ERROR = 1;

    /**
     * Intent extra key for a fallback category position, read in initSetDataView when no category
     * matches the "cat_id" extra.
     */
    public static String TYPE_INDEX = "TYPE_INDEX";

    /** 城市代码 */
    private static String CITY = "";
    /** 分类代码 */
    private static int CATEGROY ;
    /** 智能代码 */
    private static String SMART = "";

    @ViewInject(R.id.pp_city_goods_search)
    private PopMenuButton mPCity;
    @ViewInject(R.id.pp_xiangmu_goods_search)
    private PopMenuButton mPXian;
    @ViewInject(R.id.pp_smart_goods_search)
    private PopMenuButton mPSmart;

    @ViewInject(R.id.lv_goods_search)
    private ListView mListView;
    @ViewInject(R.id.swipe_refresh_goods_search)
    private SwipeRefreshLayout mRefresh;

    /** 商品分类 */
    private ArrayList<CategoryData.Catgory> mCatgory;
    /** 智能排序 */
    private ArrayList<String> mSmartData;
    /** 城市数据*/
    private ArrayList<List<ProvinceCityData.CityData>> mCityArray;
    /** 省份数据 */
    private ArrayList<List<String>> mProvinceArray;
    /** 集合数据 */
    private List<GoodsData> mGoodsData;

    private GoodsSearchAdapter mGoodsAdapter;

    private TextView mToolBar;

    /**
     * Each flag is set by its own request callback, and the handler waits for both before building
     * any view, whichever request returns first.
     */
    private boolean hasCartgory = false;
    private boolean hasGoodsData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRefresh runs first so the swipe listener exists and its spinner post is queued ahead
        // of any post from initData.
        initRefresh();
        initData();
    }

    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {

    }

    @Override
    public void setToolBarName(TextView toolBarName) {
        // Kept so initSetDataView can show the chosen category name as the screen title.
        mToolBar = toolBarName;
    }

    @Override
    public void initData() {

        // Without a network no request is made and the list stays empty. The spinner is stopped
        // after the one initRefresh posts, so the user can retry with a swipe, which runs initData
        // again until the list is built.
        if (!NetWorkConnection.isNetworkConnected()){
            UIUtils.showToast(UIUtils.getString(R.string.no_net_work_connection));
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(false);
                }
            });
        }else {
            // On success this parses the goods, then builds the city menu's data from CityUtil.
            // Index 0 of both city lists is an "all areas" entry, so province lists and city lists
            // share positions. For example, provinces A and B give a province list of [全部区域, A, B]
            // and city lists of [[], A's cities, B's cities].
            BaseCommCallBack<GoodsListSearchData> goodsCallBack = new BaseCommCallBack<GoodsListSearchData>() {
                @Override
                public void onFinished() {
                    if (!hasError && !TextUtils.isEmpty(result)) {

                        GoodsListSearchData searchData = getFromGson(result, GoodsListSearchData.class);
                        mGoodsData = searchData.Data;
                        List<ProvinceCityData.ProvinceCity> cityData = CityUtil.getCityData();

                        // mProvinceArray holds a single list, the left column of the city menu;
                        // cityHolder.refreshView takes it together with mCityArray.
                        mProvinceArray = new ArrayList<>();
                        ArrayList<String> province = new ArrayList<>();
                        province.add("全部区域");
                        for (ProvinceCityData.ProvinceCity city : cityData) {
                            province.add(city.ProvinceName);
                        }
                        mProvinceArray.add(province);

                        mCityArray = new ArrayList<>();
                        mCityArray.add(new ArrayList<ProvinceCityData.CityData>());
                        for (ProvinceCityData.ProvinceCity city : cityData) {
                            mCityArray.add(city.CityArray);
                        }

                        // Sort labels; their positions 0, 1 and 2 become the SMART code sent with
                        // a search.
                        mSmartData = new ArrayList<>();
                        mSmartData.add("智能排序");
                        mSmartData.add("销量排序");
                        mSmartData.add("价格排序");

                        hasGoodsData = true;
                        // If the category request has not returned yet, this message does nothing,
                        // and that request's own message builds the views.
                        handler.sendEmptyMessage(DATA_SUCCESS);

                    }else {
                        // A failed or empty reply closes the screen rather than showing a
                        // half-built menu set.
                        UIUtils.showToast("获取数据失败");
                        finish();
                    }
                }
            };

            // The category id comes in through the "cat_id" extra. It is stored in the
            // static CATEGROY so that later searches reuse it. A new visit starts with no city and
            // sort filter, as its first query sends.
            CATEGROY = getIntent().getIntExtra("cat_id", 0);
            CITY = "";
            SMART = "";
            // The first query sends empty city and sort strings, matching the values just put into
            // CITY and SMART.
            XGetShopData.getGoodsListSearch("",CATEGROY,"",goodsCallBack);

            BaseCommCallBack<CategoryData> cartgoryCallBack = new BaseCommCallBack<CategoryData>() {
                @Override
                public void onFinished() {
                    if (!hasError && !TextUtils.isEmpty(result)){
                        CategoryData categoryData = getFromGson(result, CategoryData.class);
                        mCatgory = categoryData.Data;
                        hasCartgory = true;
                        handler.sendEmptyMessage(DATA_SUCCESS);
                    }else {
                        UIUtils.showToast("获取数据失败");
                        finish();
                    }
                }
            };

            // The two requests run side by side, and their completion order does not matter
            // because of the paired flags.
            XGetShopData.getCartgory(cartgoryCallBack);

        }


    }

    @Override
    public void initRefresh() {
        mRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // searchDataFromNet needs the list and adapter that the first loads build.
                if (mGoodsAdapter == null) {
                    initData();
                } else {
                    searchDataFromNet();
                }
            }
        });

        // The call is posted rather than made directly, so it runs later from the view's message
        // queue, after onCreate's current work.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });

    }

    /**
     * Created during onCreate, so it handles messages on that thread. DATA_SUCCESS is sent from
     * both callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // The first of the two DATA_SUCCESS messages finds one flag still false and is
                    // ignored; the second builds everything and stops the spinner.
                    if (hasGoodsData && hasCartgory) {
                        initSetDataView();
                        initOnClick();
                        mRefresh.setRefreshing(false);
                    }
                    break;
                case DATA_ERROR:
                    UIUtils.showToast(UIUtils.getString(R.string.no_net_work_connection));
                    mRefresh.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Builds the adapter on mGoodsData and the three menus. Each menu's listener is registered
     * through a static setter on its holder class.
     */
    public void initSetDataView() {
        mGoodsAdapter = new GoodsSearchAdapter(mGoodsData);
        mListView.setAdapter(mGoodsAdapter);


        CityListViewHolder cityHolder = new CityListViewHolder();
        CityListViewHolder.setOnClickItemsListenner(new CityListViewHolder.OnClickItemsListenner() {
            @Override
            public void onLeftClick(int left) {
                // Only position 0 ("全部区域") is handled on a left pick: it clears the city filter
                // and searches at once. Other provinces wait for a city pick in onClick.
                if (left == 0) {
                    mPCity.setText(mProvinceArray.get(0).get(left));
                    mPCity.setDismiss();
                    CITY = "";
                    searchDataFromNet();
                }
            }

            @Override
            public void onClick(int left, int right) {
                // Here left is the province position plus one, because of the empty list at index
                // 0, and right is the position in that province's city list. The city's CityCode
                // becomes the filter.
                mPCity.setText(mCityArray.get(left).get(right).CityName);
                mPCity.setDismiss();
                CITY = mCityArray.get(left).get(right).CityCode;
                searchDataFromNet();

            }
        });
        mPCity.setContentView(cityHolder.getView());
        cityHolder.refreshView(mProvinceArray, mCityArray);

        // The category button and the toolbar title show the category of the id in "cat_id";
        // a banner puts no TYPE_INDEX, and the shop home's position is in another list.
        int index = getIntent().getIntExtra(TYPE_INDEX, 0);
        // The last matching category wins. If none matches, index keeps the TYPE_INDEX extra, or
        // 0. For example, cat_id 7 found at position 3 gives index 3 whatever the extra says.
        for (int i = 0; i < mCatgory.size(); i++) {
            if (mCatgory.get(i).cat_id == CATEGROY) index = i;
        }
        mPXian.setText(mCatgory.get(index).cat_name);
        mToolBar.setText(mCatgory.get(index).cat_name);
        CategoryListViewHolder categoryHolder = new CategoryListViewHolder();
        mPXian.setContentView(categoryHolder.getView());
        categoryHolder.refreshView(mCatgory);
        CategoryListViewHolder.setOnClickItemsListenner(new CategoryListViewHolder.OnClickItemsListenner() {
            @Override
            public void onLeftClick(int left) {
                if (!NetWorkConnection.isNetworkConnected()){
                    UIUtils.showToast(getString(R.string.no_net_work_connection));
                }else {
                    mPXian.setText(mCatgory.get(left).cat_name);
                    getToolBarName().setText(mCatgory.get(left).cat_name);
                    mPXian.setDismiss();
                    // Only the category changes; the current CITY and SMART filters go with the
                    // new search.
                    CATEGROY = mCatgory.get(left).cat_id;
                    searchDataFromNet();
                }

            }
        });

        SingleListViewHolder smartHolder = new SingleListViewHolder();
        SingleListViewHolder.setOnClickItemsListenner(new SingleListViewHolder.OnClickItemsListenner() {
            @Override
            public void onLeftClick(int left) {
                if (!NetWorkConnection.isNetworkConnected()){
                    UIUtils.showToast(getString(R.string.no_net_work_connection));
                }else {
                    mPSmart.setText(mSmartData.get(left));
                    mPSmart.setDismiss();
                    // The sort position is sent as text: "0" smart, "1" sales, "2" price, in the
                    // order of mSmartData.
                    SMART = left + "";
                    searchDataFromNet();
                }

            }
        });
        mPSmart.setContentView(smartHolder.getView());
        smartHolder.refreshView(mSmartData);
    }

    private void initOnClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks are refused without a network, since the detail screen loads its own
                // data.
                if (!NetWorkConnection.isNetworkConnected()){
                    UIUtils.showToast(getString(R.string.no_net_work_connection));
                }else {
                    Intent intent = new Intent(UIUtils.getContext(), NewGoodsDetailActivity.class);
                    // The goods id goes to the detail screen in the "goods_id" extra.
                    intent.putExtra("goods_id", mGoodsData.get(position).goods_id);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Shows the spinner and then searches with the current CITY, CATEGROY and SMART values.
     * onSuccess and onError only change mGoodsData; refreshing the adapter and stopping the
     * spinner are left to onFinished.
     */
    private void searchDataFromNet(){
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });

        DataCommCallBack<GoodsListSearchData> callBack = new DataCommCallBack<GoodsListSearchData>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    GoodsListSearchData goodsListSearch = getFromGson(result, GoodsListSearchData.class);

                    // Both branches clear the list, and an empty reply leaves it empty. mGoodsData
                    // is changed in place, not reassigned, so it stays the same list object that
                    // was given to GoodsSearchAdapter at setup.
                    if (goodsListSearch.Data.size() == 0) {
                        mGoodsData.clear();
                    } else {
                        mGoodsData.clear();
                        mGoodsData.addAll(goodsListSearch.Data);
                    }
                } else {
                    // An empty body is treated as no results.
                    mGoodsData.clear();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.showToast(UIUtils.getString(R.string.data_loading_error) + "或数据为空");
                // On error the list is emptied, so results from the previous filters are not left
                // on screen.
                mGoodsData.clear();
            }

            @Override
            public void onFinished() {
                // notifyDataSetChanged makes the list view redraw from the adapter after
                // mGoodsData was refilled or emptied.
                mGoodsAdapter.notifyDataSetChanged();
                mRefresh.setRefreshing(false);
            }
        };
        // The statics carry the filters between menu picks, so each menu changes one value and
        // keeps the other two.
        XGetShopData.getGoodsListSearch(CITY, CATEGROY, SMART, callBack);

    }

}
