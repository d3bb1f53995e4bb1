/*
 * Fetches the five non-paged order lists as blocking GET calls. Each public method builds its
 * endpoint URL, adding the token query only when the token is non-empty, and getOrder parses the
 * reply into an Order with Gson. The caller waits until HttpRequest.getUtil returns.
 */
package com.ellerix.yunmei.me.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.http.HttpRequest;
import com.ellerix.yunmei.me.domain.Order;

/**
 * 该类用于Get请求
 */
public class GetRequest {
    /**
     * 所要请求的服务器地址
     */
    private static final String LOGIN = "https://api.shop.example";

    /**
     * 我的订单
     */
    private static final String MY_ORDER = LOGIN + "/api/My/OrderAllGet";// 我的-全部订单
    private static final String MY_ORDER_PREPAY = LOGIN + "/api/My/OrderPrePayGet"; // 待支付
    private static final String MY_ORDER_PRE_USE = LOGIN + "/api/My/OrderPreUseGet"; // 待使用
    private static final String MY_ORDER_USED = LOGIN + "/api/My/OrderUsedGet"; // 已使用
    private static final String MY_ORDER_REFUND = LOGIN + "/api/My/OrderRefundGet"; // 退款/款


    /**
     * 获取我的订单信息
     *
     * @param url
     * @return
     */
    private static Order getOrder(String url) {
        String res = HttpRequest.getUtil(url);
        Order order = null;
        Gson gson = new Gson();
        // A null or empty reply skips parsing and returns null.
        if (!TextUtils.isEmpty(res)) {
            // A reply equal to the request URL gives an empty Order instead of being parsed.
            if (url.equals(res)) {
                order = new Order();
            } else {
                order = gson.fromJson(res, Order.class);
                if (order != null && order.toString() != null) {
                    return order;
                } else {
                    // When Gson yields null the result is likewise an empty Order; a non-null
                    // parse is returned as is.
                    order = new Order();
                }
            }
        }
        return order;
    }

    public static Order getAllOrder(String token) {
        // For token "abc" the URL ends in /api/My/OrderAllGet?token=abc; an empty or null token
        // leaves the bare endpoint.
        String url = MY_ORDER + (!TextUtils.isEmpty(token) ? "?token=" + token : "");
        return getOrder(url);
    }

    public static Order getOrderPrePay(String token) {
        String url = MY_ORDER_PREPAY + (!TextUtils.isEmpty(token) ? "?token=" + token : "");

        return getOrder(url);
    }

    public static Order getOrderPreUse(String token) {
        String url = MY_ORDER_PRE_USE + (!TextUtils.isEmpty(token) ? "?token=" + token : "");
        return getOrder(url);
    }

    public static Order getOrderUsedPat(String token) {
        String url = MY_ORDER_USED + (!TextUtils.isEmpty(token) ? "?token=" + token : "");
        return getOrder(url);
    }

    public static Order getOrderRefun(String token) {
        String url = MY_ORDER_REFUND + (!TextUtils.isEmpty(token) ? "?token=" + token : "");
        return getOrder(url);
    }

}
