/*
 * Stores user data as JSON in the private SharedPreferences file "UseInfo" under the key
 * "useInfo", using Gson. saveUseInfo writes only the Data part of a UseInfo, and getUseInfo reads
 * that back as UseInfoData, so both methods share one type. getUseInfo returns null when nothing
 * has been saved.
 */
package com.ellerix.yunmei.me.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;

public class UseLocalUtil {
    private static final String NAME = "UseInfo";

    /**
     * 将User 对象存放到 sp 中
     */
    public static void saveUseInfo(UseInfo info) {
        SharedPreferences share = UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        Gson gson = new Gson();
        edit.putString("useInfo", gson.toJson(info.Data));
        // commit writes synchronously, so a getUseInfo call right after this sees the new data.
        edit.commit();
    }

    /**
     * 获取保存在本地的登录信息
     */
    public static UseInfo.UseInfoData getUseInfo() {
        SharedPreferences share = UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String useInfo = share.getString("useInfo", "");
        UseInfo.UseInfoData data = null;
        // An empty string means no saved data, so null is returned and Gson is not called.
        if (!TextUtils.isEmpty(useInfo)) {
            Gson gson = new Gson();
            data = gson.fromJson(useInfo, UseInfo.UseInfoData.class);
        }
        return data;
    }
}
