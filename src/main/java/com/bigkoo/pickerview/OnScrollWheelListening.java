/*
 * Callbacks for scrolled year, month or day values as strings; the month and day callbacks also
 * receive all three wheels.
 */
package com.bigkoo.pickerview;

import com.bigkoo.pickerview.lib.WheelView;

public interface OnScrollWheelListening {
    public void scrollYear(WheelView wheelView, String year);//滚动获取年
    public void scrollMon(WheelView yearWheelView, WheelView monWheelView, WheelView dayWheelView, String mon);//滚动获取月
    public void scrollDay(WheelView yearWheelView, WheelView monWheelView, WheelView dayWheelView, String day);//滚动获取天

}
