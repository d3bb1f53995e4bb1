// Working replacement for yancy's ImageSelector, written from the app's calls: opens the selector screen
// for a result under the config's request code.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    /** The config of the open selector (its loader is not parcelable, so it is handed over here). */
    static ImageConfig config;

    public static void open(Activity activity, ImageConfig config) {
        ImageSelector.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }
}
