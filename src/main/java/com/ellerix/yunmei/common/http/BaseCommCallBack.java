/*
 * Base xUtils callback that stores the last reply string or sets an error flag, so subclasses or
 * callers can check them once the request ends. getFromGson turns a JSON string into the given
 * class. Cancellation and completion do nothing until a subclass overrides them.
 */
package com.ellerix.yunmei.common.http;

import com.google.gson.Gson;

import org.xutils.common.Callback;

public class BaseCommCallBack<T> implements Callback.CommonCallback<String>{

    public boolean hasError = false;
    public String result = "";

    public T getFromGson(String json,Class<T> clazz){
        return new Gson().fromJson(json, clazz);
    }

    @Override
    public void onSuccess(String result) {
        this.result = result;
        // A reused callback recovers from an earlier error.
        hasError = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        hasError = true;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
