/*
 * Wraps two shop endpoints as GET calls through HttpsRequest.getRequest and returns the Cancelable
 * so callers can abort them; results reach the supplied xUtils callback.
 */
package com.ellerix.yunmei.shopping.https;

import com.ellerix.yunmei.common.https.HttpsRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class ShopRequest {

    //获取商店首页
    public static Callback.Cancelable getShopHome(Callback.CommonCallback callback){
        return HttpsRequest.getRequest("https://api.shop.example/api/Shopping/ShoppingHomeGet",null,callback);
    }
    //标记是否我评论
    public static Callback.Cancelable GoodsDetailCommentBy(int goods_id,Callback.CommonCallback callback){
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string, so 42 becomes "42".
        map.put("goods_id",""+goods_id);
        return HttpsRequest.getRequest("https://api.shop.example/api/Goods/GoodsDetailCommentBy",map,callback);
    }
}
