/*
 * Starts a Umeng share to one platform with the given text, link and a fixed remote image. The
 * share reports its outcome through one listener, created on first use and reused by later shares.
 * That listener shows a toast on success or failure.
 */
package com.ellerix.yunmei.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ellerix.yunmei.common.utils.UIUtils;

public class ShareUtils {


    //分享
    public static void initShare(Activity activity, SHARE_MEDIA platform, String title, String url) {
        // The image always comes from this fixed URL, whatever the shared title or link.
        UMImage image = new UMImage(activity, "http://www.umeng.com/images/pic/social/integrated_3.png");
        new ShareAction(activity).setPlatform(platform)
                .setCallback(shareListener())
                .withText(title)
                .withTargetUrl(url)
                .withMedia(image)
                .share();
    }
    /**
     * Held statically, so every share after the first reuses the same listener instance.
     */
    private static UMShareListener umShareListener;

    //分享监听器
    public static UMShareListener shareListener() {
        if (umShareListener == null)
            umShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    UIUtils.showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    UIUtils.showToast("分享失败");
                }

                // A cancelled share shows no message.
                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            };
        return umShareListener;
    }
}
