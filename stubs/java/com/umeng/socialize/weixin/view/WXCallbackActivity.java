// Plain stand-in for Umeng's WeChat callback activity (the share service is not rebuilt).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
