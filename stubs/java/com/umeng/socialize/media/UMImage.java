// Plain stand-in for Umeng's UMImage (the share service is not rebuilt), written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
