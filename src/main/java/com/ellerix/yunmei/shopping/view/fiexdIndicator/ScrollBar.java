/*
 * Describes a scroll bar that an indicator can draw: where it sits relative to the items, its size
 * computed from an item's width, the view that draws it, and a callback that receives page-scroll
 * position and offsets to move it.
 */
package com.ellerix.yunmei.shopping.view.fiexdIndicator;

import android.view.View;

//--------------------------------------
//滚动条抽象类
//--------------------------------------

public interface ScrollBar {

    //滚动条在指示器的位置枚举类
    enum Gravity {
        TOP,TOP_FLOAT,BOTTOM,BOTTOM_FLOAT,CENTENT,CENTENT_BACKGROUND
    }

    /**
     * 获取滚动条位置
     */
    Gravity getGravity();

    /**
     * 获取滚动条的高
     */
    int getHeight(int itemWidth);

    /**
     * 获取滚动条的宽
     */
    int getWidth(int itemWidth);

    /**
     * 获取滚动条的View
     */
    View getSlideView();

    /**
     * 滚动Indicator位置和偏移量
     * @param position
     * @param offset
     * @param offsetPixels
     */
    void onPageScrolled(int position, float offset, int offsetPixels);
}
