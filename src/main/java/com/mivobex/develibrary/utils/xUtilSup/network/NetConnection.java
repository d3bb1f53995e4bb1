/*
 * Sends xUtils GET and POST requests through one shared instance, first checking connectivity and
 * telling an optional listener when offline. GET puts each map entry in the query string, while
 * POST turns the map into a flat JSON object of string values sent as the body. Callers get back
 * the xUtils Cancelable, or null when there is no network and nothing is sent.
 */
package com.mivobex.develibrary.utils.xUtilSup.network;

import android.content.Context;
import android.util.Log;

import com.mivobex.develibrary.utils.baseUtil.NetworkUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述xUtil请求数据
 */
public class NetConnection {
    /**
     * Created eagerly, so every caller shares this instance and its single listener.
     */
    private static NetConnection net = new NetConnection();
    private NetListener netListener;

    private NetConnection() {

    }

    public static NetConnection getInstance() {
        return net;
    }

    /**
     * get请求数据
     *
     * @param context 上下文对象
     * @param url     地址
     * @param des     传参
     * @return 可取消的请求，无网络时为null
     */
    public Callback.Cancelable setGetConnection(Context context, String url, Map<String, String> des, Callback.CommonCallback callback) {
        // When offline, no request is built and the callback is never invoked; only the listener
        // hears about it.
        if (!isNetConnected(context)) {
            return null;
        }
        RequestParams params = new RequestParams(url);
        if (des != null) {
            Set<String> keys = des.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                params.addQueryStringParameter(name, des.get(name));
            }
        }
        return x.http().get(params, callback);
    }

    /**
     * post请求
     *
     * @param context 上下文对象
     * @param url     地址
     * @param des     传参
     * @return 可取消的请求，无网络时为null
     */
    public Callback.Cancelable setPostConnection(Context context, String url, Map<String, String> des, Callback.CommonCallback callback) {
        if (!isNetConnected(context)) return null;
        RequestParams params = new RequestParams(url);
        if (des != null) {
            // A JSON body is set only when a map is given; a null map sends a POST with no body.
            params.setAsJsonContent(true);
            params.setBodyContent(getRequestData(des, "utf-8").toString());
        }
        Log.d("数据：", getRequestData(des, "utf-8").toString());
        return x.http().post(params, callback);
    }

    /**
     * 网络监听
     *
     * @param context 上下文
     * @return true  已连接
     * false 未接网络
     */
    private boolean isNetConnected(Context context) {
        boolean isNetConnect = NetworkUtils.isConnected(context);
        //没有网络连接时通知监听者
        if (!isNetConnect && netListener != null) {
            netListener.isNotConnected();
        }
        return isNetConnect;
    }

    /**
     * 封装请求Body参数
     *
     * @param params 请求的数据
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append("{");
            // Every value is written as a JSON string, and a null value becomes "".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append("\"")
                        .append(escapeJson(entry.getKey()))
                        .append("\"").append(":")
                        .append("\"")
                        .append(entry.getValue() != null ? escapeJson(entry.getValue()) : "")
                        .append("\"").append(",");
            }
            // 去掉末尾多余的逗号
            if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            stringBuffer.append("}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * 转义JSON字符串中的特殊字符
     */
    private static String escapeJson(String text) {
        // Values are null-checked before this call, so only a null key reaches this branch and
        // becomes the text null.
        if (text == null) {
            return "null";
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again.
        return text.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public void setNetListener(NetListener netListener) {
        this.netListener = netListener;
    }

    public interface NetListener {
        void isNotConnected();
    }
}
