package com.mivobex.develibrary.utils.xUtilSup.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * 描述xutil网络请求结果
 */

public abstract class BaseNetCallback<T> implements Callback.CommonCallback<String> {
    /**
     * Callers reuse one instance for many requests: a success clears an earlier error.
     */
    public boolean hasError = false;
    public String result = "";//请求返回的结果

    /**
     * Gson数据解析
     *
     * @param clazz Class<T>
     * @return Class<T>类型的返回结果
     */
    public T getFromGson(Class clazz) {
        return (T) new Gson().fromJson(result, clazz);
    }

    /**
     * Gson数据解析为字符串
     *
     * @param clazz Class<T>
     */
    public String getGsonToString(Class clazz) {
        return (String) new Gson().fromJson(result, clazz);
    }

    /**
     * Gson数组数据解析
     *
     * @return ArrayList<T>类型的数据集合
     */
    public ArrayList<T> getFromGsonArray() {
        // T is read from the subclass's declaration, e.g. new BaseNetCallback<Bean>() {...}.
        Type listType = TypeToken.getParameterized(ArrayList.class,
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType();
        return new Gson().fromJson(result, listType);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Errors thrown from inside this callback's own code do not mark the request as failed.
        if (!isOnCallback) {
            Log.e("Error", "获取失败数据：", ex);
            hasError = true;
        }
    }

    @Override
    public void onSuccess(String string) {
        Log.d(" success", "网络请求数据：" + string);
        result = string;
        hasError = false;
    }

    @Override
    public void onFinished() {
        // result starts as "", so only a null passed to onSuccess counts here. An error wins over
        // any stored result.
        if (hasError || result == null) {
            getNetError();
        } else {
            hasFinished();
        }
    }

    /**
     * 请求完成调用的方法
     */
    public abstract void hasFinished();

    /**
     * 请求失败时调用
     */
    public abstract void getNetError();
}
