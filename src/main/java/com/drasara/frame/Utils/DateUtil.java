package com.drasara.frame.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text as the app stores it: "yyyy-MM-dd HH:mm:ss" for times, "yyyy-MM-dd" for days,
 * "yyyy-MM" for months, and "yyMMddHHmmss" inside file names. SimpleDateFormat is not thread safe,
 * so every call makes its own.
 */
public class DateUtil {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String YMD = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * Current time for file names, e.g. "200928210338" for 2020-09-28 21:03:38. It holds no '-',
     * as the names are split on it.
     */
    public static String getDatatime() {
        return format("yyMMddHHmmss", new Date());
    }

    public static String toDateYYYYMMDDhhmmss(Date date) {
        return format(YMDHMS, date);
    }

    public static String toDateYYYYMMDDhhmmss(long millis) {
        return format(YMDHMS, new Date(millis));
    }

    /**
     * A stored "yyyy-MM-dd HH:mm:ss" time as digits only, e.g. "20200928210338", for file names;
     * text that does not parse comes back as it is.
     */
    public static String toDateYYYYMMDDhhmmss(String date) {
        try {
            return format("yyyyMMddHHmmss", parse(YMDHMS, date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String toDateYYYYMMDD(Date date) {
        return format(YMD, date);
    }

    public static String getCurrentDateymdhms() {
        return format(YMDHMS, new Date());
    }

    public static String getCurrentDateymdhms(Date date) {
        return format(YMDHMS, date);
    }

    public static String getCurrentDateymd() {
        return format(YMD, new Date());
    }

    /**
     * Today, "yyyy-MM-dd".
     */
    public static String getCurrentDates() {
        return format(YMD, new Date());
    }

    public static String getHHmmss(Date date) {
        return format("HH:mm:ss", date);
    }

    public static String getYYYYMM(Calendar calendar) {
        return format("yyyy-MM", calendar.getTime());
    }

    /**
     * Calendar of a "yyyy-MM-dd" day; anything after the day (a time) is ignored. Text that does
     * not parse gives the current time.
     */
    public static Calendar getCalendarDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parse(YMD, date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Calendar of a "yyyy-MM-dd HH:mm:ss" time. Text that does not parse gives the current time.
     */
    public static Calendar toCalend(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parse(YMDHMS, date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Minutes from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse.
     */
    public static float getDuration(String end, String start) {
        try {
            return (parse(YMDHMS, end).getTime() - parse(YMDHMS, start).getTime()) / 60000f;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Whole minutes from the "yyyy-MM-dd HH:mm:ss" time to now. A missing or unreadable time
     * counts as long past (Integer.MAX_VALUE).
     */
    public static int getDurationToNow(String date) {
        if (TextUtils.isEmpty(date)) {
            return Integer.MAX_VALUE;
        }
        try {
            return (int) ((System.currentTimeMillis() - parse(YMDHMS, date).getTime()) / 60000);
        } catch (ParseException e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Age in whole years today of a birth date "yyyy-MM" (a day after it is ignored); 0 when it
     * does not parse.
     */
    public static int getAge(String birthDate) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(parse("yyyy-MM", birthDate));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
