package com.ellerix.yunmei.shopping.view.fiexdIndicator;

import android.content.Context;
import android.view.View;

/**
 * 颜色滚动条: a bar of one colour, as wide as the tab and height pixels high, under the tab.
 */
public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        view = new View(context);
        view.setBackgroundColor(color);
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getHeight(int itemWidth) {
        return height;
    }

    @Override
    public int getWidth(int itemWidth) {
        return itemWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
