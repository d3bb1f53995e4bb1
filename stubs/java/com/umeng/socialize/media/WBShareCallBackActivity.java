// Plain stand-in for Umeng's Weibo callback activity (the share service is not rebuilt).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
