/*
 * Treats external storage as usable only when its state is exactly MEDIA_MOUNTED, so a read-only
 * mount counts as unavailable.
 */
package com.mivobex.develibrary.utils.baseUtil;

import android.os.Environment;

/** 设备相关 */
public class DeviceUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
