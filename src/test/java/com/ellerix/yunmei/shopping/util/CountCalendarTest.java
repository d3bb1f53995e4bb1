package com.ellerix.yunmei.shopping.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** CountCalendar tells the time left in whole hours, else whole minutes, and nothing once past. */
public class CountCalendarTest {

    @Test
    public void timeLeftInHoursThenMinutesThenNothing() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        assertEquals("1小时", CountCalendar.countTime(f.format(new Date(now + 90 * 60000 + 5000))));
        assertEquals("30分钟", CountCalendar.countTime(f.format(new Date(now + 30 * 60000 + 5000))));
        assertEquals("", CountCalendar.countTime(f.format(new Date(now - 60000))));
    }
}
