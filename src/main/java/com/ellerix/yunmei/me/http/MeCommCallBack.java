/*
 * Base xUtils string callback that stores the response body in result and flags failures in
 * hasError, for a subclass's onFinished to read and parse with getFromGson.
 */
package com.ellerix.yunmei.me.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.xutils.common.Callback;

public class MeCommCallBack<T> implements Callback.CommonCallback<String> {
    public boolean hasError = false;
    public String result = "";

    public T getFromGson(String json, Class<T> clazz){
        return new Gson().fromJson(json,clazz);
    }


    @Override
    public void onSuccess(String result) {
        // An empty body leaves result at ""; hasError is never cleared in this class.
        if (!TextUtils.isEmpty(result)) {
            this.result = result;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        hasError = true;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * 不管成功获取数据还是失败，都会执行这个方法,可以用来dialog圈的关闭等
     */
    @Override
    public void onFinished() {

    }
}
