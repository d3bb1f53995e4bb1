/*
 * Inherits all behaviour from Umeng's Weibo share callback activity and adds nothing.
 */
package com.ellerix.yunmei.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
