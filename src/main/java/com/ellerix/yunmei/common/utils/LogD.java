/*
 * Writes debug text to Logcat under the fixed tag "Tag".
 */
package com.ellerix.yunmei.common.utils;

import android.util.Log;

public class LogD {

    public static void d(String res){
        Log.d("Tag", res);
    }
}
