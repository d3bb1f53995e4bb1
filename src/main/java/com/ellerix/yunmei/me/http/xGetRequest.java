/*
 * Queues order requests through xUtils without blocking the caller. Each method builds a
 * RequestParams for one endpoint, adds the token and any order_id or paging values as query
 * parameters, and hands it to x.http().get, so results arrive later through the given callback.
 * Unlike GetRequest, the token parameter is added unconditionally. OrderFragment uses the paged
 * variants: it passes page_index 1 with a growing page_size to refresh, and the next page_index
 * with size 10 to load more.
 */
package com.ellerix.yunmei.me.http;

import com.ellerix.yunmei.common.utils.LogD;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 使用XUtil3对Get请求进行优化
 */
public class xGetRequest {
    /**
     * Server base URL; each method appends its own path and builds the full URL on every call.
     */
    private static final String LOGIN = "https://api.shop.example";


    /**
     * The callback is raw-typed; a MeCommCallBack, which takes the body as a String, fits it.
     */
    public static void getAllOrder(String token, Callback.CommonCallback callback) {

        String MY_ORDER = LOGIN + "/api/My/OrderAllGet";// 我的-全部订单
        RequestParams params = new RequestParams(MY_ORDER);
        // The token goes in the query string, not in a header.
        params.addQueryStringParameter("token", token);

        x.http().get(params, callback);
    }

    public static void getOrderPrePay(String token, Callback.CommonCallback callback) {
        String MY_ORDER_PREPAY = LOGIN + "/api/My/OrderPrePayGet"; // 待支付
        RequestParams params = new RequestParams(MY_ORDER_PREPAY);
        params.addQueryStringParameter("token", token);
        x.http().get(params, callback);
    }

    public static void getOrderPreUse(String token, Callback.CommonCallback callback) {
        String MY_ORDER_PRE_USE = LOGIN + "/api/My/OrderPreUseGet";// 待使用
        RequestParams params = new RequestParams(MY_ORDER_PRE_USE);
        params.addQueryStringParameter("token", token);
        x.http().get(params, callback);
    }

    public static void getOrderUsedPat(String token, Callback.CommonCallback callback) {
        String MY_ORDER_USED = LOGIN + "/api/My/OrderUsedGet";  // 已使用
        RequestParams params = new RequestParams(MY_ORDER_USED);
        params.addQueryStringParameter("token", token);
        x.http().get(params, callback);
    }

    public static void getOrderRefund(String token, Callback.CommonCallback callback) {
        String MY_ORDER_REFUND = LOGIN + "/api/My/OrderRefundGet"; // 退款/款
        RequestParams params = new RequestParams(MY_ORDER_REFUND);
        params.addQueryStringParameter("token", token);
        x.http().get(params, callback);
    }

    public static void getOrderDetail(String token, int order_id, Callback.CommonCallback callback) {
        String MY_ORDER_DETAIL = LOGIN + "/api/My/OrderDetailBy";

        RequestParams params = new RequestParams(MY_ORDER_DETAIL);
        params.addQueryStringParameter("token", token);
        // order_id is turned into text by string concatenation, so 42 becomes "42".
        params.addQueryStringParameter("order_id", order_id + "");

        x.http().get(params, callback);
    }

    /**
     * Paged variant of getAllOrder that calls the GetPage endpoint with page_index and page_size
     * added.
     */
    public static void getOrderPage(String token,int page_index,int page_size, Callback.CommonCallback callback) {

        String MY_ORDER = LOGIN + "/api/My/OrderAllGetPage";// 我的-全部订单
        RequestParams params = new RequestParams(MY_ORDER);
        params.addQueryStringParameter("token", token);
        // Both paging values are sent as decimal text; a refresh in OrderFragment after two
        // load-mores sends page_index 1 and page_size 30.
        params.addQueryStringParameter("page_index",""+page_index);
        params.addQueryStringParameter("page_size",""+page_size);
        // This is the only paged method that logs before sending.
        LogD.d("全部订单开始执行");
        x.http().get(params, callback);
    }

    public static void getOrderPrePayPage(String token,int page_index,int page_size, Callback.CommonCallback callback) {
        String MY_ORDER = LOGIN + "/api/My/OrderPrePayGetPage"; // 待支付
        RequestParams params = new RequestParams(MY_ORDER);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page_index",""+page_index);
        params.addQueryStringParameter("page_size",""+page_size);
        x.http().get(params, callback);
    }

    public static void getOrderPreUsePage(String token,int page_index,int page_size, Callback.CommonCallback callback) {
        String MY_ORDER = LOGIN + "/api/My/OrderPreUseGetPage";// 待使用
        RequestParams params = new RequestParams(MY_ORDER);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page_index",""+page_index);
        params.addQueryStringParameter("page_size",""+page_size);
        x.http().get(params, callback);
    }

    public static void getOrderUsedPage(String token,int page_index,int page_size, Callback.CommonCallback callback) {
        String MY_ORDER = LOGIN + "/api/My/OrderUsedGetPage";  // 已使用
        RequestParams params = new RequestParams(MY_ORDER);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page_index",""+page_index);
        params.addQueryStringParameter("page_size",""+page_size);
        x.http().get(params, callback);
    }

    /**
     * Refund variant, taking the same paging parameters as getOrderPage.
     */
    public static void getOrderRefundPage(String token,int page_index,int page_size, Callback.CommonCallback callback) {
        String MY_ORDER = LOGIN + "/api/My/OrderRefundGetPage"; // 退款/款
        RequestParams params = new RequestParams(MY_ORDER);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page_index",""+page_index);
        params.addQueryStringParameter("page_size",""+page_size);
        x.http().get(params, callback);
    }

}
