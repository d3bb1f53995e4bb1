/*
 * Toolbar wrapper that inflates tools_bar_trans into itself. It exposes the inner Toolbar, left
 * and right containers for extra views, and a background whose alpha follows a value from the
 * caller.
 */
package com.ellerix.yunmei.common.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellerix.yunmei.R;

public class TransToolBar extends FrameLayout {

    private RelativeLayout background;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private Toolbar toolBar;

    public TransToolBar(Context context) {
        this(context, null);
    }

    public TransToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout directly to this view. That is why
        // init can look up children through either view or this.
        View view = View.inflate(context, R.layout.tools_bar_trans,this);
        init(view);
    }

    private void init(View view) {
        leftLayout = (LinearLayout) view.findViewById(R.id.line_trans_left);
        rightLayout = (LinearLayout) view.findViewById(R.id.line_trans_right);
        toolBar = (Toolbar) view.findViewById(R.id.tb_trans_tools_bar);
        background = (RelativeLayout) findViewById(R.id.rlyout_trans_tools_bar);
    }

    public void addLeftLayout(View view){
        leftLayout.addView(view);
    }

    public void addRightLayout(View view){
        rightLayout.addView(view);
    }

    public Toolbar getToolBar(){
        return toolBar;
    }

    //设置透明度0~1
    public void setToolBarTrans(int number, int max){
        if(background != null){
            // number is cast to float before dividing so the ratio is not cut down by integer
            // division. For example, 150 of 300 gives alpha 0.5, and 300 of 300 gives full
            // opacity.
            float alpa = (float) number / max;
            background.setAlpha(alpa);
        }
    }
}
