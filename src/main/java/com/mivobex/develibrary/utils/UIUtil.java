/*
 * Resolves resources and inflates views through BaseApplication's context, so callers need no
 * Context of their own. Views inflated here take the application's theme, not an activity's.
 */
package com.mivobex.develibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mivobex.develibrary.application.BaseApplication;

/**
 * UI helpers on the application context kept by BaseApplication.
 */
public class UIUtil {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static View inflate(int layoutId) {
        // With a null root, the layout's root layout parameters are dropped until the view is
        // added to a parent.
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int id) {
        return getContext().getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static String[] getStringArray(int id) {
        return getContext().getResources().getStringArray(id);
    }
}
