package com.ellerix.yunmei;

import com.mivobex.develibrary.application.BaseApplication;

/**
 * The app's Application: BaseApplication keeps the context and main thread id and sets up xUtils.
 */
public class YunMeiApplication extends BaseApplication {
}
