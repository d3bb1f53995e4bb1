/*
 * Synchronous wrappers for the mall API. Each method builds an endpoint from one shared base URL
 * and gets the response body as a string through HttpRequest: GET for reads, form POST for order
 * and collection actions. Gson then maps that body to a domain object. Instead of throwing, the
 * methods return null when there is no usable body, so callers must check the result. Because each
 * call returns only after the response arrives, callers run them off the main thread.
 */
package com.ellerix.yunmei.shopping.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.http.HttpRequest;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.me.domain.BaseData;
import com.ellerix.yunmei.shopping.domain.CategoryData;
import com.ellerix.yunmei.shopping.domain.ConfirmInfo;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;
import com.ellerix.yunmei.shopping.domain.GoodsListSearchData;
import com.ellerix.yunmei.shopping.domain.OrderInfo;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;
import com.ellerix.yunmei.shopping.util.ShopUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class GetShoppingData {
    private static final String SHOPPING_URL = "https://api.mall.example";

    private static final String SHOPPING_HOME = SHOPPING_URL + "/api/Shopping/ShoppingHomeGet";//商城首页接口

    /**
     * Parses the body, then passes the raw JSON to ShopUtils.saveShopHome. Neither step runs for
     * an empty body, in which case null is returned.
     */
    public static ShopHomeData getShoppingHome() {
        String json = HttpRequest.getUtil(SHOPPING_HOME);
        ShopHomeData shopHomeData = null;
        if (!TextUtils.isEmpty(json)) {
            shopHomeData = new Gson().fromJson(json, ShopHomeData.class);
            ShopUtils.saveShopHome(json);
        }
        return shopHomeData;
    }

    private static final String SHOPPING_SEARCH = SHOPPING_URL + "/api/Goods/GoodsListSearchBy";//商城搜索接口
    //    ?cat_id=2&city_code=320100&sort_type=0

    public static GoodsListSearchData getGoodsListSearch(String cityCode, String catId, String sortType) {
        // Optional parts become query fragments only when non-empty. Example: cityCode "320100",
        // catId "2", sortType "" gives
        // "...GoodsListSearchBy?sort_type=0&city_code=320100&cat_id=2", and sort_type always comes
        // first because it carries the "?".
        cityCode = TextUtils.isEmpty(cityCode) ? "" : "&city_code=" + cityCode;
        catId = TextUtils.isEmpty(catId) ? "" : "&cat_id=" + catId;
        String url = SHOPPING_SEARCH + (TextUtils.isEmpty(sortType) ? "?sort_type=0" : "?sort_type=" + sortType)
                + cityCode + catId;
        LogD.d(url);
        String json = HttpRequest.getUtil(url);
        GoodsListSearchData searchData = null;
        // A body identical to the request URL is treated like an empty one, and the method yields
        // null.
        if (!TextUtils.isEmpty(json) && !url.equals(json)) {
            searchData = new Gson().fromJson(json, GoodsListSearchData.class);
        }
        return searchData;
    }

    private static final String SHOPPING_CATEGORY = SHOPPING_URL + "/api/Goods/CategoryListGet";

    public static CategoryData getCategory() {
        String json = HttpRequest.getUtil(SHOPPING_CATEGORY);
        CategoryData categoryData = null;
        // Same rule as the search: an empty body, or one equal to the endpoint string, yields
        // null.
        if (!TextUtils.isEmpty(json) && !SHOPPING_CATEGORY.equals(json)) {
            categoryData = new Gson().fromJson(json, CategoryData.class);
        }
        return categoryData;
    }

    private static final String SHOPPING_DETAIL = SHOPPING_URL + "/api/Goods/GoodsDetailBy";//商品分类详情

    //    错误返回null   成功返回具体对象
    public static GoodsDetail getGoodsDetail(String goodsId, String token) {
        GoodsDetail goodsDetail = null;
        // An empty goodsId returns null without any request. Example: id "15" with no token
        // requests "...GoodsDetailBy?goods_Id=15".
        if (!TextUtils.isEmpty(goodsId)) {
            goodsId = "?goods_Id=" + goodsId;
            String url = SHOPPING_DETAIL + goodsId + (TextUtils.isEmpty(token) ? "" : "&token=" + token);
            String json = HttpRequest.getUtil(url);
            if (!TextUtils.isEmpty(json) && !url.equals(json)) {
                goodsDetail = new Gson().fromJson(json, GoodsDetail.class);
            }
        }
        return goodsDetail;
    }

    private static final String SHOPPING_SUBMIT_ORDER = SHOPPING_URL + "/api/Shopping/SubmitOrder";//提交订单

    /**
     * The body is parsed without an empty check. The catch only covers building the constant URL,
     * so the result is null only if that URL is malformed or the parse gives null.
     */
    public static ConfirmInfo submitOrder(String token, String goods_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("token", token);
        ConfirmInfo confirmInfo = null;
        try {
            URL url = new URL(SHOPPING_SUBMIT_ORDER);
            String json = HttpRequest.submitPostData(params, url);
            confirmInfo = new Gson().fromJson(json, ConfirmInfo.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return confirmInfo;
    }

    private static final String SHOPPING_CONFIRM_ORDER = SHOPPING_URL + "/api/Shopping/ConfirmOrder";//提交订单获得订单信息

    /**
     * The int arguments are turned into strings for the form, for example goodsId 7 and number 2
     * become "7" and "2".
     */
    public static OrderInfo putOrder(String token, int goodsId, int number) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", "" + goodsId);
        params.put("token", token);
        params.put("number", "" + number);
        OrderInfo orderInfo = null;
        try {
            URL url = new URL(SHOPPING_CONFIRM_ORDER);
            String json = HttpRequest.submitPostData(params, url);
            orderInfo = new Gson().fromJson(json, OrderInfo.class);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    //   收藏
    public static BaseData shopCollection(String token, int goodsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", "" + goodsId);
        params.put("token", token);
        String SHOPPING_COLLECT = SHOPPING_URL + "/api/Goods/GoodsToShiplist";//收藏
        try {
            URL url = new URL(SHOPPING_COLLECT);
            String json = HttpRequest.submitPostData(params, url);
            BaseData baseData = new Gson().fromJson(json, BaseData.class);
            if (baseData != null && baseData.status) {
                return baseData;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
