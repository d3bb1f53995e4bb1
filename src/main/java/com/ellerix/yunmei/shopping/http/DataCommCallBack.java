package com.ellerix.yunmei.shopping.http;

import com.google.gson.Gson;

import org.xutils.common.Callback;

/**
 * A CommonCallback whose subclasses handle success, error and finish themselves.
 */
public abstract class DataCommCallBack<T> implements Callback.CommonCallback<String> {

    public T getFromGson(String json, Class<T> object) {
        return new Gson().fromJson(json, object);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }
}
