/*
 * Builds the parameter maps for the account screens and passes them to HttpsRequest.getRequest or
 * postRequest, returning the Callback.Cancelable from that call, and the result is delivered to
 * the caller's CommonCallback. Apart from postUserInfoModify, each method builds a fresh HashMap
 * holding the token plus its own fields, all as strings. Both postUserInfoModify and
 * postUserInfoSave post to the same UserInfoModify endpoint. postUserInfoModify takes a ready map,
 * and postUserInfoSave builds one from a UseInfoData object.
 */
package com.ellerix.yunmei.me.https;

import com.ellerix.yunmei.common.https.HttpsRequest;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.me.domain.UseInfo;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MeRequset {
    /**
     * 提交用户信息修改
     */
    public static Callback.Cancelable postUserInfoModify(Map<String, String> map, Callback.CommonCallback httpCallback) {
        // The caller's map is sent as given, so it must already hold the token and every field the
        // endpoint needs.
        return HttpsRequest.postRequest("https://api.shop-app.example/api/My/UserInfoModify", map, httpCallback);
    }

    /**
     * 获取用户信息
     */
    public static Callback.Cancelable getUserInfoModify(String token, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        return HttpsRequest.getRequest("https://api.shop-app.example/api/Login/UserInfoGetBy", map, httpCallback);
    }

    /**
     * 用户提交修改后的数据
     */
    public static Callback.Cancelable postUserInfoSave(UseInfo.UseInfoData info, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Logs the object through its string form before its fields are read into the map.
        LogD.d("info：" + info);
        map.put("token", info.token);
        map.put("user_img", info.user_img);
        map.put("user_name", info.user_name);
        // Concatenating with "" turns gender and age into strings, so an age of 25 is sent as
        // "25".
        map.put("user_gender", "" + info.user_gender);
        map.put("user_age", "" + info.user_age);
        map.put("user_city", info.user_city);
        map.put("user_desc", info.user_desc);
        return HttpsRequest.postRequest("https://api.shop-app.example/api/My/UserInfoModify", map, httpCallback);
    }

    /**
     * 获取用户主页
     */
    public static Callback.Cancelable getUserHome(String token, int user_id, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The numeric id is sent as its decimal string, so 1024 becomes "1024".
        map.put("user_id", "" + user_id);
        return HttpsRequest.getRequest("https://api.shop-app.example/api/Community/UserHome", map, httpCallback);
    }

    /**
     * 获取我的收藏夹数据
     */
    public static Callback.Cancelable getWishList(String token, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        return HttpsRequest.getRequest("https://api.shop-app.example/api/My/WishlistGet", map, httpCallback);
    }

    /**
     * 获取我的优惠劵
     */
    public static Callback.Cancelable getOrderCoupon(String token, int page_index, int page_size, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Paging values are converted to strings the same way as the token-free fields above.
        map.put("page_index", "" + page_index);
        map.put("page_size", "" + page_size);
        map.put("token", token);
        return HttpsRequest.getRequest("https://api.shop-app.example/api/My/OrderTicketGetPage", map, httpCallback);
    }

    /**
     * 获取我的信息
     */
    public static Callback.Cancelable getMyNews(String token, Callback.CommonCallback httpCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        return HttpsRequest.getRequest("https://api.shop-app.example/api/My/MyInformation", map, httpCallback);
    }
}
