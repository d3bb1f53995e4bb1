/*
 * Caches the shop home response as raw JSON in the private "ShoppingHome" preferences file under
 * the key "Data", and rebuilds it as ShopHomeData with Gson on read.
 */
package com.ellerix.yunmei.shopping.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;

public class ShopUtils {

    private static final String NAME = "ShoppingHome";
    public static void saveShopHome(String data){
        SharedPreferences share = UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("Data",data);
        // commit writes to disk synchronously before returning.
        edit.commit();
    }
    public static ShopHomeData getShopHome(){
        SharedPreferences share = UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String data = share.getString("Data","");
        ShopHomeData mHome;
        // A missing value and an empty string both return null, so callers must handle an absent
        // cache.
        if(TextUtils.isEmpty(data)){
            mHome = null;
        }else{
            mHome = new Gson().fromJson(data,ShopHomeData.class);
        }
        return mHome;
    }

}
