/*
 * Callback through which trans-bar pages fill the bar's title text and its left and right
 * containers.
 */
package com.mivobex.develibrary.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

public interface TransBarInterface {
    void setToolBarName(TextView toolBarName);
    void setRightBarIcon(LinearLayout toolBarRight);
    void setLeftBarIcon(LinearLayout leftBarIcon);
}
