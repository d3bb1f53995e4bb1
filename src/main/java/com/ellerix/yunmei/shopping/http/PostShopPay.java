package com.ellerix.yunmei.shopping.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.http.HttpRequest;
import com.ellerix.yunmei.shopping.domain.BaseJsonData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PostShopPay {
    private static final String JZMEI_URL = "https://api.mall.example";
    private static final String BUILD_ALI_PAY = JZMEI_URL + "/api/Pay/BuildAliPay";//    URL  api/Pay/BuildAliPay(商城购物生成支付宝支付数据)

    /**
     * Returns the payment data, or "" when the body or Data is empty or the URL cannot be built.
     * Any value this method returns is non-null.
     */
    public static String getBuildAliPay(String token, int order_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("order_id", "" + order_id);
        String data = "";
        try {
            URL url = new URL(BUILD_ALI_PAY);
            String json = HttpRequest.submitPostData(params, url);
            BaseJsonData post = new Gson().fromJson(json, BaseJsonData.class);
            data = post == null || TextUtils.isEmpty(post.Data) ? "" : post.Data;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return data;
    }
}
