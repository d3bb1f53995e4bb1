/*
 * Shows a web page on develibrary's trans bar. onCreate turns the bar on before super.onCreate and
 * supplies a bar adapter whose only content is a back arrow that finishes the activity. It then
 * inflates the layout and runs initFindView before initData. That order matters because initData
 * loads into the WebView that initFindView looks up and configures through WebCacheUtil.
 */
package com.ellerix.yunmei.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.webUtil.WebCacheUtil;

/**
 * Shows the page of the extra "URL" (banner, ad and diary-ad links).
 */
public class WebActivity extends YunBaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setToolBarName(TextView toolBarName) {
            }

            @Override
            public void setRightBarIcon(LinearLayout toolBarRight) {
            }

            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                // The arrow is built in code, and the 12dp padding on every side enlarges the
                // clickable area around it.
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                leftBarIcon.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
        setContentView(R.layout.activity_web);
        initFindView();
        initData();
    }

    @Override
    public void initFindView() {
        // Must run before initData, which calls loadUrl on this field.
        mWebView = (WebView) findViewById(R.id.web_view_web_activity);
        new WebCacheUtil().initWebView(this, mWebView);
    }

    @Override
    public void initData() {
        // The address is read from the launching intent's "URL" extra, so callers must put it
        // there.
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void initRefresh() {
    }
}
