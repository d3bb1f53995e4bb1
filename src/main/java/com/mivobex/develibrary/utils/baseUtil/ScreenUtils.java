package com.mivobex.develibrary.utils.baseUtil;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** 屏幕相关 */
public class ScreenUtils {

    /** Lets the page draw under a translucent status bar (KitKat and later). */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
