/*
 * Static shortcuts onto the NetConnection singleton. GET and POST pass the URL, a parameter map
 * and the caller's callback, always with the context from UIUtil, and return the Cancelable so the
 * request can be stopped. getNetError only registers a network listener on the same singleton, and
 * getVersionInfo is a GET to the version endpoint with no parameter map.
 */
package com.ellerix.yunmei.common.https;

import com.mivobex.develibrary.utils.UIUtil;
import com.mivobex.develibrary.utils.xUtilSup.network.NetConnection;

import java.util.Map;

import org.xutils.common.Callback;

public class HttpsRequest {

    public static Callback.Cancelable getRequest(String url,
                                                 Map<String, String> des,
                                                 Callback.CommonCallback callback) {
        return NetConnection.getInstance().setGetConnection(UIUtil.getContext(), url, des, callback);
    }

    public static Callback.Cancelable postRequest(String url,
                                                  Map<String, String> des,
                                                  Callback.CommonCallback callback) {
        return NetConnection.getInstance().setPostConnection(UIUtil.getContext(), url, des, callback);
    }

    public static void getNetError(NetConnection.NetListener listener){
        NetConnection.getInstance().setNetListener(listener);
    }

    public static Callback.Cancelable getVersionInfo(Callback.CommonCallback callback) {
        return getRequest("https://api.app.example/api/Settings/VersionInfo", null, callback);
    }
}
