/*
 * Builds the home-screen HTTP requests: each static method packs its arguments into a fresh
 * string-keyed map that always includes the token. It passes that map, a fixed endpoint and the
 * caller's callback to HttpsRequest.getRequest and returns that call's Cancelable, so the caller
 * can stop the request. Results come back only through the callback, and nothing is parsed or
 * stored here.
 */
package com.ellerix.yunmei.home.https;

import com.ellerix.yunmei.common.https.HttpsRequest;

import java.util.HashMap;

import org.xutils.common.Callback;

public class HomeRequst {

    public static Callback.Cancelable getAppHomeInfo(String token, Callback.CommonCallback callback){
        HashMap<String,String> params = new HashMap<>();
        params.put("token", token);
        return HttpsRequest.getRequest("https://api.backend.example/api/AppHome/AppHomeInfo", params, callback);
    }

    public static Callback.Cancelable getAppHomeDiaryInfo(String token,int dbas_id, Callback.CommonCallback callback){
        HashMap<String,String> params = new HashMap<>();
        // Numbers become strings by concatenation with an empty string, so a dbas_id of 42 is sent
        // as 42.
        params.put("dbas_id", dbas_id+"");
        params.put("token", token);
        return HttpsRequest.getRequest("https://api.backend.example/api/AppHome/AppHomeDiaryDtlInfo", params, callback);
    }

    public static Callback.Cancelable getDiaryInfo(String token,int pageIndex,int pageSize, Callback.CommonCallback callback){
        HashMap<String,String> params = new HashMap<>();
        // The pageIndex argument fills page_index and the pageSize argument fills page_size, so a
        // call with (1, 20) sends page_index=1 and page_size=20.
        params.put("page_index", pageIndex+"");
        params.put("page_size", pageSize+"");
        params.put("token", token);
        return HttpsRequest.getRequest("https://api.backend.example/api/AppHome/AppHomeDiaryInfo", params, callback);
    }
}
