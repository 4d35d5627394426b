package com.evnotra.ynnb.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIMES_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIMES_MDHMS = "MM-dd HH:mm:ss";
    public static final String Y_PATTERN = "yyyy";

    /**
     * The L keeps these products in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The last time (ms) read from the server; screens that need the server clock set it.
     */
    public static long LATEST_SERVER_TIME = 0;

    /**
     * Formats a date; a null pattern means DEFAULT_PATTERN, a null date gives "".
     */
    public static String formatDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
    }

    public static String formatDate(String pattern, long timeMillis) {
        return formatDate(pattern, new Date(timeMillis));
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(pattern, new Date());
    }

    /**
     * The current time of day, "HH:mm".
     */
    public static String getCurrentTimeStr() {
        return formatDate("HH:mm", new Date());
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String timeMillis2TimeStr2(long timeMillis) {
        return formatDate(TIMES_YMDHM, timeMillis);
    }

    /** "yyyy-MM-dd" */
    public static String timeMillis2TimeStr5(long timeMillis) {
        return formatDate(DEFAULT_PATTERN, timeMillis);
    }

    /** "yyyy-MM-dd" */
    public static String date2TimeStr(Date date) {
        return formatDate(DEFAULT_PATTERN, date);
    }

    /**
     * Parses a text in the given pattern; null when it does not match.
     */
    public static Date stringToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // The parser is lenient: "2020-13-01" rolls over to 2021-01-01 instead of failing.
            // Text after a match is ignored.
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" text; null when it does not match.
     */
    public static Date timeStr2Date(String str) {
        return stringToDate(str, TIMESTAMP_PATTERN);
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Year and day of year are compared in the default time zone.
        return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Days from start to end ("yyyy-MM-dd" texts), negative when end lies before start; 0 when a
     * text cannot be read.
     */
    public static int daysBetween(String start, String end) {
        Date startDate = stringToDate(start, DEFAULT_PATTERN);
        Date endDate = stringToDate(end, DEFAULT_PATTERN);
        if (startDate == null || endDate == null) {
            return 0;
        }
        // The result truncates toward zero. Across a daylight-saving change a day lasts 23 hours,
        // so 1 calendar day can come out as 0.
        return (int) ((endDate.getTime() - startDate.getTime()) / DAY);
    }

    /**
     * Whole minutes from start to end.
     */
    public static int minutesBetween(Date start, Date end) {
        // This truncates toward zero, e.g. 90 s → 1 and -90 s → -1. A null date throws.
        return (int) ((end.getTime() - start.getTime()) / MINUTE);
    }

    /**
     * Milliseconds from start to end.
     */
    public static long getDistanceTimeLong(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    /**
     * Whether end lies more than 24 hours after start.
     */
    public static boolean is24hourAfter(Date start, Date end) {
        // Exactly 24 hours gives false.
        return end.getTime() - start.getTime() > DAY;
    }

    /**
     * The time from start to end as "X天X小时X分" (leading zero parts left out).
     */
    public static String getDistanceTime(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        // An end already passed shows "0分".
        if (diff < 0) {
            diff = 0;
        }
        long day = diff / DAY;
        // For example, 90,060,000 ms → "1天1小时1分" and 3,660,000 → "1小时1分". With days present, a
        // zero hour is still shown: "2天0小时5分".
        long hour = diff % DAY / HOUR;
        long min = diff % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(min).append("分");
        return sb.toString();
    }

    /**
     * A length of time as "day:hour:minute:second", e.g. 90061000 → "1:1:1:1".
     */
    public static String getDistanceTimeRegular(long timeMillis) {
        // No zero padding, e.g. "0:5:3:9". A negative input gives negative parts.
        long day = timeMillis / DAY;
        long hour = timeMillis % DAY / HOUR;
        long min = timeMillis % HOUR / MINUTE;
        long sec = timeMillis % MINUTE / 1000;
        return day + ":" + hour + ":" + min + ":" + sec;
    }

    /**
     * Where now stands against a plan: -2 over, -1 running, otherwise the number of days until the
     * start day (0 = starts today).
     */
    public static int convertTimeToFormat(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        // now equal to endTime or startTime both count as running.
        if (now > endTime) {
            return -2;
        }
        if (now >= startTime) {
            return -1;
        }
        // Here start lies after now, which is after today's midnight, so the result is 0 or more.
        return daysFromToday(startTime);
    }

    private static int daysFromToday(long time) {
        Calendar today = Calendar.getInstance();
        // Counted from today's local midnight. floorDiv rounds down, so later today → 0, 30 hours
        // after midnight → 1, and times before today → negative.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = time - today.getTimeInMillis();
        return (int) Math.floorDiv(diff, DAY);
    }

    /**
     * The start of something yet to come: "今天 HH:mm", "明天 HH:mm" or "MM-dd HH:mm".
     */
    public static String getTextTimeStr(long startTime) {
        int days = daysFromToday(startTime);
        if (days == 0) {
            return "今天 " + formatDate("HH:mm", startTime);
        } else if (days == 1) {
            return "明天 " + formatDate("HH:mm", startTime);
        }
        // Past days (negative) and days 2 and later both fall through to the date form.
        return formatDate("MM-dd HH:mm", startTime);
    }

    /**
     * "已开始" once the start has passed, else "今天开始" or "X天后开始".
     */
    public static String getTextTimeStr2(long startTime) {
        if (System.currentTimeMillis() >= startTime) {
            return "已开始";
        }
        int days = daysFromToday(startTime);
        if (days == 0) {
            return "今天开始";
        }
        // days is at least 1 here, so tomorrow shows "1天后开始".
        return days + "天后开始";
    }

    /**
     * Shows the time left until the end: "剩余X天X小时X分".
     */
    public static void setTextTime(TextView textView, long endTime) {
        textView.setText("剩余" + getDistanceTime(new Date(), new Date(endTime)));
    }

    /**
     * A past time as people say it: "刚刚", "X分钟前", "X小时前", "昨天 HH:mm", "MM-dd HH:mm" this year,
     * else "yyyy-MM-dd".
     */
    public static String getVisualizeTime(Date date) {
        if (date == null) {
            return "";
        }
        return getSpaceTime(date.getTime());
    }

    public static String getSpaceTime(long time) {
        // Future times give a negative diff and so also show "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        // The value is negated, so yesterday becomes 1. 0 means earlier today and shows hours.
        // Calendar days decide here, not hours: 23:00 seen at 00:30 the next day gives "昨天 23:00".
        int days = -daysFromToday(time);
        if (days <= 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天 " + formatDate("HH:mm", time);
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The year is compared in the default time zone.
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return formatDate("MM-dd HH:mm", time);
        }
        return formatDate(DEFAULT_PATTERN, time);
    }
}
