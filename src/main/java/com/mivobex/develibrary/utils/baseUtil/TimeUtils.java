package com.mivobex.develibrary.utils.baseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 时间工具 */
public class TimeUtils {

    public static String getCurTimeString(SimpleDateFormat format) {
        return date2String(getCurTimeDate(), format);
    }

    public static Date getCurTimeDate() {
        return new Date();
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /** The distance between the two times in whole units (unit in ms, e.g. 86400000 for days); -1 if one does not parse. */
    public static long getIntervalTime(String time0, String time1, int unit, SimpleDateFormat format) {
        try {
            return Math.abs(format.parse(time0).getTime() - format.parse(time1).getTime()) / unit;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Full years from the birth date to today. */
    public static int getYearAge(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        if (m < 0 || m == 0 && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) age--;
        return age;
    }
}
