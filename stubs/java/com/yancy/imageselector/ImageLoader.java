// Working replacement for yancy's ImageSelector ImageLoader, written from the app's calls.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
