/*
 * Turns a "yyyy-MM-dd HH:mm:ss" deadline into the time left, as whole hours or, under one hour,
 * whole minutes; a deadline that is now or past, or unparseable text, yields an empty string.
 */
package com.ellerix.yunmei.shopping.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 计算活动截止时间
 */

public class CountCalendar {

    public static String countTime(String time) {
        String detailed = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long diff = simpleDateFormat.parse(time).getTime() - System.currentTimeMillis();
            if (diff > 0 && diff>=1000*60*60) {
                // Example: 90 minutes left is 5,400,000 ms, and 5,400,000 / 3,600,000 truncates to
                // 1 hour.
                detailed = diff / (1000*60*60) + "小时";
            }else if (diff > 0 && diff<1000*60*60) {
                detailed = diff / (1000*60) + "分钟";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return detailed;
    }
}
