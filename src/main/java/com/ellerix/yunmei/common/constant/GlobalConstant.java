package com.ellerix.yunmei.common.constant;

import android.os.Environment;

import java.io.File;

/** 全局常量 */
public class GlobalConstant {
    /** Host of the hospital endpoints (paths start with /api/...). */
    public static final String APITEST_URL = "https://api.clinic.example";
    /** Folder for camera captures on external storage. */
    public static final String CAMERA_IAMGE_URL = Environment.getExternalStorageDirectory().getPath() + File.separator + "yunmei" + File.separator + "camera";
}
