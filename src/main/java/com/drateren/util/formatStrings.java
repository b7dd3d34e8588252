/*
 * Static string helpers: they strip the byte-order mark U+FEFF, format the current time in several
 * patterns, name today's weekday with a Chinese numeral, give the time seven days before now, and
 * count whole days between two formatted times. Each call builds its own SimpleDateFormat and
 * Calendar, so the helpers share no state. get7DayTime reads fixed character positions of the
 * yyyy-MM-dd HH:mm text that getSimpDate returns.
 */
package com.drateren.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 格式化
 */
public class formatStrings {

    /**
     * 去掉字符串中所有的BOM字符
     */
    public static String formatString(String value) {
        if (value != null) {
            value = value.replaceAll("\uFEFF", "");
        }
        return value;
    }

    /**
     * Unlike formatString, this drops only one leading U+FEFF. Null or empty input is returned as
     * it is.
     */
    public static final String removeBOM(String data){
        if (TextUtils.isEmpty(data)){
            return data;
        }

        // ZERO-WIDTH NO-BREAK SPACE
        if (data.startsWith("\uFEFF")){
            return data.substring(1);
        }else{
            return data;
        }
    }

    /**
     * 格式化时间
     */
    public static final String gettime() {
        // Uses the device's default time zone and locale. getWeekDays instead fixes its zone at
        // GMT+8.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = Calendar.getInstance().getTime();
        return formatter.format(currentDate);
    }

    public static final String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = Calendar.getInstance().getTime();
        return formatter.format(currentDate);
    }

    public static final String getWeekDays() {
        String str = "";
        Calendar c = Calendar.getInstance();
        // The weekday is read in GMT+8 whatever the device's zone. Calendar counts Sunday as 1, so
        // 1 maps to 七 and 2 to 一.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        str = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(str)) {
            return "七";
        } else if ("2".equals(str)) {
            return "一";
        } else if ("3".equals(str)) {
            return "二";
        } else if ("4".equals(str)) {
            return "三";
        } else if ("5".equals(str)) {
            return "四";
        } else if ("6".equals(str)) {
            return "五";
        } else if ("7".equals(str)) {
            return "六";
        }

        return str;
    }

    /**
     * 格式化简单的时间
     */
    public static final String getSimpDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currentDate = Calendar.getInstance().getTime();
        return formatter.format(currentDate);
    }

    /*
     *  获取七天前的时间 （今天时间倒推七天）
     */
    public static String get7DayTime() {
        String nowtime = getSimpDate();
        // In yyyy-MM-dd HH:mm, characters 8-10 hold the day and 5-7 the month.
        String day = nowtime.substring(8, 10);
        int myday = Integer.parseInt(day);
        if (myday > 7) {
            // The day is zero-padded. For example, "2024-03-15 09:30" gives "2024-03-08 09:30".
            return nowtime.substring(0, 8) + String.format("%02d", myday - 7) + nowtime.substring(10, nowtime.length());
        } else {
            String month = nowtime.substring(5, 7);
            int mymonth = Integer.parseInt(month);
            // Counts back into the previous month's own length: day 3 of March 2024 gives
            // 29 - (7 - 3) = 25, so "2024-03-03 09:30" gives "2024-02-25 09:30".
            Calendar lastmonth = Calendar.getInstance();
            lastmonth.add(Calendar.MONTH, -1);
            // myday1 is at least 28 - 6 = 22, so it always has two digits and needs no padding.
            int myday1 = lastmonth.getActualMaximum(Calendar.DAY_OF_MONTH) - (7 - myday);
            if (mymonth != 1) {
                return nowtime.substring(0, 5) + String.format("%02d", mymonth - 1) + "-" + String.valueOf(myday1) + nowtime.substring(10, nowtime.length());
            } else {
                String year = nowtime.substring(0, 4);
                int myyear = Integer.parseInt(year);
                // January falls back into December of the previous year: 2024-01-05 09:30 gives 31
                // - 2 = 29, so the result is 2023-12-29 09:30.
                return String.valueOf(myyear - 1) + "-12-" + String.valueOf(myday1) + nowtime.substring(10, nowtime.length());
            }
        }

    }

    /**
     * 计算两个时间差，返回相差的天数
     */
    public static long dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        // Returns whole days only: the millisecond difference divided by nd, truncated toward
        // zero, and negative when endTime is earlier. From 2024-03-01 10:00 to 2024-03-03 09:00 is
        // 47 hours, which gives 1. A parse failure is printed and returns 0.
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime()
                    - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }
}
