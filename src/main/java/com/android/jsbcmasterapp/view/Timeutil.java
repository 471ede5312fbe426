package com.android.jsbcmasterapp.view;

import com.android.jsbcmasterapp.utils.Utils;

/** The time text of a comment. */
public class Timeutil {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** "刚刚" within a minute, "N分钟前" within an hour, "N小时前" within a day, else the date and time. */
    public static String getTime(long ms) {
        // A time in the future gives a negative ago and shows as "刚刚".
        long ago = System.currentTimeMillis() - ms;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            // Integer division rounds down: 119 s ago gives "1分钟前", and 23 h 59 min gives "23小时前".
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        return Utils.changeTimestamp2Date(String.valueOf(ms), "yyyy-MM-dd HH:mm");
    }
}
