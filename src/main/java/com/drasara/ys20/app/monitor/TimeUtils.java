/*
 * Formats durations as text. The getTime overloads build zero-padded "HH:mm:ss" or shorter clock
 * strings from seconds. getTimeHHmmss and getTimeHHmm join counts with localized unit strings. The
 * two Span variants build the same kind of text and mark each unit label with a
 * TextReplacementSpan2 in the green7 color at 12sp, converted to pixels by sp2px.
 */
package com.drasara.ys20.app.monitor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;

import com.drasara.ys20.R;
import com.drasara.ys20.app.utils.TextReplacementSpan2;

import java.text.DecimalFormat;

public class TimeUtils {
    /**
     * Whole seconds in, "HH:mm:ss" out: 3725 gives "01:02:05". Hours are not capped, so 360000
     * gives "100:00:00".
     */
    public static String getTime(long utcTime){
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String hh = decimalFormat.format(utcTime / 3600);
        String mm = decimalFormat.format(utcTime % 3600 / 60);
        String ss = decimalFormat.format(utcTime % 60);
        String hms = hh+":"+mm+":"+ss;
        return hms;
    }

    public static String getTime(float utcTime){
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // Math.rint rounds to the nearest whole second, with ties to even, so 3725.4 becomes 3725.
        long total = (long) Math.rint(utcTime);
        // Exactly 3600 is not over 3600, so it takes the minutes branch and gives "60:00".
        if ( utcTime > 3600 ){
            String hh = decimalFormat.format(total / 3600);
            String mm = decimalFormat.format(total % 3600 / 60);
            String ss = decimalFormat.format(total % 60);
            String hms = hh+":"+mm+":"+ss;
            return hms;
        }else if(utcTime >= 60){
            String mm = decimalFormat.format(total / 60);
            String ss = decimalFormat.format(total % 60);
            String hms = mm+":"+ss;
            return hms;
        }else {
            // Below 60 the raw float is formatted, not the rounded total, e.g. 5.0 gives "05".
            String ss = decimalFormat.format(utcTime % 60);
            return ss;
        }
    }

    /**
     * Seconds with localized units and no padding: 3725 gives 1 hour, 2 minutes, 5 seconds, while
     * exactly 3600 gives 60 minutes, 0 seconds.
     */
    public static String getTimeHHmmss(Context context,int today_snore_time){
        if ( today_snore_time > 3600 ){
            String hms = today_snore_time/3600+context.getString(R.string.xiaoshi)+today_snore_time%3600/60
                    +context.getString(R.string.fen_time)+today_snore_time%60+context.getString(R.string.miao);
            return hms;
        }else if(today_snore_time >= 60){
            String hms = today_snore_time/60+context.getString(R.string.fen_time)+today_snore_time%60
                    +context.getString(R.string.miao);
            return hms;
        }else {
            String hms = today_snore_time%60+context.getString(R.string.miao);
            return hms;
        }
    }

    /**
     * The input is read as minutes: 125 gives 2 hours and 5 minutes, while 60 or less is shown as
     * minutes only.
     */
    public static String getTimeHHmm(Context context,int today_snore_time){
        if ( today_snore_time > 60 ){
            String hms = today_snore_time/60+context.getString(R.string.xiaoshi)+today_snore_time%60
                    +context.getString(R.string.fen_time);
            return hms;
        }else {
            String hms = today_snore_time+context.getString(R.string.fen_time);
            return hms;
        }
    }

    public static SpannableString getTimeHHmmssSpan(Context context, int today_snore_time){
        String hour = context.getString(R.string.hour);
        String minute = context.getString(R.string.minute);
        String second = context.getString(R.string.second);
        String hms ="";
        // Zero gives "0" plus the second label; nothing below adds to it, since every other part
        // needs a nonzero value.
        if (today_snore_time == 0){
            hms = 0+second;
        }
        int min = today_snore_time / 60;
        // 3605 gives min = 60, so 1 hour is written, then "0" plus the minute label, because 3605
        // % 3600 is not zero, then 5 seconds. 7200 gives only "2" plus the hour label.
        if (min / 60 > 0){
            hms = hms + today_snore_time/3600+hour;
            if (today_snore_time%3600 != 0){
                hms = hms + min%60+minute;
            }
        }else {
            if ((min % 60 ) > 0){
                hms = hms +min%60+minute;
            }
        }
        int sec = today_snore_time%60;
        if (sec%60 > 0){
            hms = hms + sec%60+second;
        }
        SpannableString str= new SpannableString(hms);
        // A digit always comes before each label, so its index is at least 1 whenever it is
        // present; only the first occurrence of each label is spanned.
        int hourIndex = hms.indexOf(hour);
        if (hourIndex > 0){
            TextReplacementSpan2 span = new TextReplacementSpan2(hour,context.getResources().getColor(R.color.green7),
                    sp2px(context, 12));
            str.setSpan(span,hourIndex,hourIndex + hour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int minuteIndex = hms.indexOf(minute);
        if (minuteIndex > 0){
            TextReplacementSpan2 span = new TextReplacementSpan2(minute,context.getResources().getColor(R.color.green7),
                    sp2px(context, 12));
            str.setSpan(span,minuteIndex,minuteIndex + minute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int secondIndex = hms.indexOf(second);
        if (secondIndex > 0){
            TextReplacementSpan2 span = new TextReplacementSpan2(second,context.getResources().getColor(R.color.green7),
                    sp2px(context, 12));
            str.setSpan(span,secondIndex,secondIndex + second.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static SpannableString getTimeHHmmSpan(Context context, int today_snore_time){
        String hour = context.getString(R.string.xiaoshi);
        String minute = context.getString(R.string.fen_time);
        String hms ="";
        // Minutes in, as in getTimeHHmm: 125 gives 2 plus the hour label and 5 plus the minute
        // label, and 60 or less gives only minutes.
        if ( today_snore_time > 60 ){
            hms = today_snore_time/60+hour+today_snore_time%60+minute;

        }else {
            hms = today_snore_time+minute;
        }
        SpannableString str= new SpannableString(hms);
        int hourIndex = hms.indexOf(hour);
        if (hourIndex > 0){
            TextReplacementSpan2 span = new TextReplacementSpan2(hour,context.getResources().getColor(R.color.green7),
                    sp2px(context, 12));
            str.setSpan(span,hourIndex,hourIndex + hour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int minuteIndex = hms.indexOf(minute);
        if (minuteIndex > 0){
            TextReplacementSpan2 span = new TextReplacementSpan2(minute,context.getResources().getColor(R.color.green7),
                    sp2px(context, 12));
            str.setSpan(span,minuteIndex,minuteIndex + minute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * sp is scaled by the font density and rounded to the nearest pixel, e.g. 12 at 1.33 gives
     * 15.96 + 0.5, which truncates to 16.
     */
    private static int sp2px(Context context, int sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }
}
