package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String SP_NAME = "jsbc_data";

    /**
     * apply() writes in the background, but a read right after it already sees the new value.
     */
    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is missing.
     */
    public static String obtainData(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** The app's version name. */
    public static String obtainCurrentVersion(Context context) {
        // Returns "" when the package manager does not know the app's own package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Writes to the same "jsbc_data" file as saveData. A key reused with another type makes the
     * getter for the old type throw ClassCastException.
     */
    public static void saveIntData(Context context, String key, int value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void saveLongData(Context context, String key, long value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** Writes a serializable object to a file of that name in the app's files folder. */
    public static void writeObjectToFile(Context context, String name, Object object) {
        // Replaces any file of that name. The object must be Serializable, and any failure is only
        // printed.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Now, in the given date format. */
    public static String getNowDate(String format) {
        // Formats in the device's time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** A timestamp in milliseconds, as text, in the given date format; "" when it is not a number. */
    public static String changeTimestamp2Date(String timeStamp, String format) {
        try {
            // A null or non-numeric timeStamp lands in the catch and gives "".
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(timeStamp)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A date in the given format as a timestamp in milliseconds; 0 when it does not parse. */
    public static long changeDate2Stamp(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // parse reads from the start of the text and ignores anything left after a match.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as a timestamp in milliseconds; 0 when it does not parse. */
    public static long calcTimeDiff(String date) {
        return changeDate2Stamp(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** The view's width (which 0) or height (any other), in pixels. */
    public static int getSize(View view, int which) {
        return which == 0 ? view.getWidth() : view.getHeight();
    }

    /** True for an 11-digit mainland mobile number. */
    public static boolean isMobile(String phone) {
        // matches() covers the whole string: "1", a digit 3 to 9, then nine more digits, 11 in
        // all.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A tab icon name as a resource name: lower case, without a file extension, "_" for other signs. */
    public static String exChange(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return "";
        }
        // Only the last extension is removed: "My-Tab.png" becomes "my_tab", and "a.b.png" becomes
        // "a_b".
        return iconName.toLowerCase(Locale.ROOT).replaceAll("\\.[a-z0-9]+$", "").replaceAll("[^a-z0-9_]", "_");
    }

    public static void resetViewSize(View view, int width, int height) {
        // The view must already have layout params; a view that has none makes this throw.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** A page address to load: a relative one is taken from the web host. */
    public static String getUrl(String url) {
        // Null, empty, http, https and file addresses come back unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        // A leading "/" is dropped before the web host is put in front: "/news/1.html" becomes
        // WEB_HOST + "news/1.html".
        return ConstData.WEB_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** Puts the drawable beside the text on one side: 0 left, 1 top, 2 right, 3 bottom. */
    public static void setDrawable(Context context, int side, android.widget.TextView tv, int resId) {
        android.graphics.drawable.Drawable d = context.getResources().getDrawable(resId, null);
        // setCompoundDrawables draws at the drawable's bounds, so the bounds are set to its own
        // size first.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        android.graphics.drawable.Drawable[] sides = new android.graphics.drawable.Drawable[4];
        // side must be 0 to 3, or this throws. The other three sides are cleared.
        sides[side] = d;
        tv.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
    }
}
