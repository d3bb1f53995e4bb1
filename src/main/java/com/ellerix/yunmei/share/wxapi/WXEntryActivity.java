/*
 * Inherits all behaviour from Umeng's WeChat callback activity and adds nothing.
 */
package com.ellerix.yunmei.share.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
