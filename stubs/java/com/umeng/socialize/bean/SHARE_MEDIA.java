// Plain stand-in for Umeng's SHARE_MEDIA (the share service is not rebuilt), written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN_CIRCLE, SINA
}
