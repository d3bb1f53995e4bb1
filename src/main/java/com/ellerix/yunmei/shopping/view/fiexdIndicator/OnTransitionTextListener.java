/*
 * Styles a tab TextView from its selection fraction. The colour switches at one half, and the text
 * size moves linearly between the two sizes whenever a selected size above zero has been set. Both
 * setters return the listener so calls can be chained.
 */
package com.ellerix.yunmei.shopping.view.fiexdIndicator;

import android.view.View;
import android.widget.TextView;

/**
 * Gives the selected tab's TextView one colour and size (sp) and the other tabs another.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    /**
     * Colours that are never set stay 0, which is fully transparent.
     */
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        // Every tab view must be a TextView; any other view throws ClassCastException here.
        TextView textView = (TextView) view;
        textView.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
        if (selectSize > 0) {
            // With a fraction of 1 the size is selectSize, and with 0 it is unSelectSize. For
            // example, sizes 16 and 14 at 0.5 give 15sp.
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
