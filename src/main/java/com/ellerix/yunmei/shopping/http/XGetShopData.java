/*
 * Asynchronous counterparts for the mall API, built on the xUtils HTTP client. Each method fills
 * RequestParams for one endpoint, passes them to x.http() with a callback, and returns at once.
 * Reads are GET requests with optional query parameters. Cart and order changes are POST requests
 * whose JSON body is built by string concatenation. Results and errors reach the caller only
 * through the supplied callback, except in cancelOrder, which creates a BaseCommCallBack of its
 * own.
 */
package com.ellerix.yunmei.shopping.http;

import android.text.TextUtils;

import com.ellerix.yunmei.common.http.BaseCommCallBack;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XGetShopData {
    private static final String SHOPPING_URL = "https://api.mall.example";

    public static void getShopHome(Callback.CommonCallback callback) {
        String SHOPPING_HOME = SHOPPING_URL + "/api/Shopping/ShoppingHomeGet";//商城首页接口
        RequestParams params = new RequestParams(SHOPPING_HOME);
        x.http().get(params, callback);
    }

    /**
     * 商城--搜索
     */
    public static void getGoodsListSearch(String cityCode, int catId, String sortType, Callback.CommonCallback callback) {
        String SHOPPING_SEARCH = SHOPPING_URL + "/api/Goods/GoodsListSearchBy";//商城搜索接口
        RequestParams params = new RequestParams(SHOPPING_SEARCH);
        // Only the search request asks explicitly for a JSON response.
        params.addHeader("Accept", "application/json");
        // Empty strings are skipped, so the server applies its own defaults; for example, a null
        // sortType sends no sort_type at all.
        if (!TextUtils.isEmpty(cityCode)) {
            params.addQueryStringParameter("city_code", cityCode);
        }
        // catId is an int, so its string form is never empty and cat_id is sent on every call,
        // including 0.
        if (!TextUtils.isEmpty("" + catId)) {
            params.addQueryStringParameter("cat_id", "" + catId);
        }
        if (!TextUtils.isEmpty(sortType)) {
            params.addQueryStringParameter("sort_type", sortType);
        }
        x.http().get(params, callback);
    }

    private static final String SHOPPING_CATEGORY = SHOPPING_URL + "/api/Goods/CategoryListGet";

    public static void getCartgory(Callback.CommonCallback callback) {
        RequestParams params = new RequestParams(SHOPPING_CATEGORY);
        x.http().get(params, callback);
    }


    public static void getGoodsDetail(String goodsId, String token, Callback.CommonCallback callback) {
        String SHOPPING_DETAIL = SHOPPING_URL + "/api/Goods/GoodsDetailBy";//商品分类详情
        RequestParams params = new RequestParams(SHOPPING_DETAIL);
        // An empty goodsId or token is omitted rather than sent as an empty parameter.
        if (!TextUtils.isEmpty(goodsId)) {
            params.addQueryStringParameter("goods_Id", goodsId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.addQueryStringParameter("token", token);
        }
        x.http().get(params, callback);
    }

    /**
     * 加入我的购物车
     */
    public static void addCollect(String goodsId, String token, Callback.CommonCallback callback) {
        String SHOPPING_COLLECT = SHOPPING_URL + "/api/Goods/GoodsToShiplist";//商品加入我的购物单
        RequestParams params = new RequestParams(SHOPPING_COLLECT);
        params.setAsJsonContent(true);
        // The token is quoted but goods_id is inserted bare as a JSON number, so goodsId must be
        // numeric text; for example, id "12" gives {"token":"abc","goods_id":12}.
        params.setBodyContent("{\"token\":\"" + token + "\",\"goods_id\":" + goodsId + "}");
        x.http().post(params, callback);
    }

    /**
     * 从我的购物车中清除
     */
    public static void removeCollect(String goodsId, String token, Callback.CommonCallback callback) {
        String SHOPPING_COLLECT = SHOPPING_URL + "/api/Goods/GoodsWipeShiplist";//从我的购物单中清除
        RequestParams params = new RequestParams(SHOPPING_COLLECT);
        params.setAsJsonContent(true);
        // Same body shape as addCollect, sent to the wipe endpoint.
        params.setBodyContent("{\"token\":\"" + token + "\",\"goods_id\":" + goodsId + "}");
        x.http().post(params, callback);
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(String orderId, String token) {
        // No callback parameter is taken, so the caller never learns the outcome; everything is
        // handled by this BaseCommCallBack.
        BaseCommCallBack<Object> commCallBack = new BaseCommCallBack<>();
        String SHOPPING_CANCEL_ORDER = SHOPPING_URL + "/api/Shopping/CancelOrder";//取消订单

        RequestParams params = new RequestParams(SHOPPING_CANCEL_ORDER);
        params.setAsJsonContent(true);
        params.setBodyContent("{\"token\":\"" + token + "\",\"order_id\":" + orderId + "}");
        x.http().post(params, commCallBack);
    }

    /**
     * 退货
     */
    public static void backOrder(String orderId, String reson, String token, Callback.CommonCallback callback) {
        String SHOPPING_BACK_ORDER = SHOPPING_URL + "/api/Shopping/ApplyBackOrder";
        RequestParams params = new RequestParams(SHOPPING_BACK_ORDER);
        params.setAsJsonContent(true);
        // JSONObject.quote adds the surrounding quotes and escapes quotes and control characters
        // in the reason, while order_id stays a bare number like in cancelOrder.
        params.setBodyContent("{\"token\":\"" + token + "\",\"order_id\":" + orderId + ",\"back_reason\":" + JSONObject.quote(reson) + "}");
        x.http().post(params, callback);
    }

    private static final String SHOPPING_SUBMIT_ORDER = SHOPPING_URL + "/api/Shopping/SubmitOrder";

    private static final String SHOPPING_CONFIRM_ORDER = SHOPPING_URL + "/api/Shopping/ConfirmOrder";

}
