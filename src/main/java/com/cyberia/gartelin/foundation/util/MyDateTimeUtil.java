package com.cyberia.gartelin.foundation.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a time was, as the lists show it: just now, minutes, hours, yesterday, a date of
 * this year, or a full date. Times are Unix seconds (a millisecond time is taken too).
 */
public class MyDateTimeUtil {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String translateDate(Context context, long time) {
        long seconds = time > 100000000000L ? time / 1000 : time;
        long now = System.currentTimeMillis() / 1000;
        long diff = now - seconds;
        if (diff < MINUTE) {
            return LanguageUtil.getString("just", R.string.just);
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + (diff < 2 * MINUTE ? " minute ago" : " minutes ago");
        }
        if (diff < DAY) {
            return (diff / HOUR) + (diff < 2 * HOUR ? " hour ago" : " hours ago");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String translateDate(Context context, String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time == null ? "" : time;
        }
        return translateDate(context, Long.parseLong(time));
    }

    /** The time of a message in the message list. */
    public static String transTimeForMessageV3(Context context, long time) {
        return translateDate(context, time);
    }
}
