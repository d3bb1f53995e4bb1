package com.ellerix.yunmei.common.base;

/**
 * The app's screens with the trans bar: the bar framework of develibrary's BaseActivity
 * (setAddTransBar before super.onCreate, setTransBarAdapter, initFindView/initData/initRefresh).
 */
public abstract class YunBaseActivity extends com.mivobex.develibrary.activity.BaseActivity {
}
