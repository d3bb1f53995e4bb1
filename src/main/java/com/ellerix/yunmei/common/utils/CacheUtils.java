/*
 * Stores strings in ACache and reports a later lookup through a listener instead of a return
 * value.
 */
package com.ellerix.yunmei.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivobex.develibrary.utils.ACache;

/**本地缓存处理
 */

public class CacheUtils {

    private Context context;
    private OnCacheListening onCacheListening;

    public CacheUtils(Context context) {
        this.context = context;
    }

    //存入缓存
    public void initCache(String key,String data){
        // Entries expire after 48*60*60 = 172800 seconds, which is two days.
        ACache.get(context).put(key,data,48*60*60);
    }

    //获取缓存
    public void getCache(String key){
        // The listener runs synchronously inside this call, so set it first with
        // setOnCacheListening. Without a listener the result is dropped. A missing entry and an
        // empty one both count as no cache.
        String cache = ACache.get(context).getAsString(key);
        if(cache == null || TextUtils.isEmpty(cache)){
            if(onCacheListening != null) onCacheListening.hasNoCache();
        }else {
            if(onCacheListening != null) onCacheListening.hasCache(cache);
        }
    }

    //设置监听
    public void setOnCacheListening(OnCacheListening onCacheListening) {
        this.onCacheListening = onCacheListening;
    }

    //有无缓存
    public interface OnCacheListening{
        void hasNoCache();
        void hasCache(String cache);
    }
}
