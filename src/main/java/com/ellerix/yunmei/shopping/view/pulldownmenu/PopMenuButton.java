/*
 * A TextView that, once given a content view, shows it on each tap in a full-width, wrap-height,
 * focusable popup anchored below itself; setDismiss closes that popup. Before setContentView is
 * called, a tap does nothing.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 下拉菜单按钮: a tap drops its content view (a menu holder's view) down below it.
 */
public class PopMenuButton extends TextView {
    private PopupWindow mPop;

    public PopMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null) mPop.showAsDropDown(PopMenuButton.this);
            }
        });
    }

    public void setContentView(View view) {
        // Each call builds a new PopupWindow. A popup that is already showing is not dismissed, so
        // a later setDismiss closes only the newest one.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the popup can close on an outside touch or on back.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setDismiss() {
        if (mPop != null) mPop.dismiss();
    }
}
