/*
 * Reports whether the device is connected, checked through develibrary's NetworkUtils on the
 * application context.
 */
package com.ellerix.yunmei.common.http;

import com.ellerix.yunmei.common.utils.UIUtils;
import com.mivobex.develibrary.utils.baseUtil.NetworkUtils;

/** 网络是否连接 */
public class NetWorkConnection {

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected(UIUtils.getContext());
    }
}
