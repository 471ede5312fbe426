package demo.android.com.devlib.utils;

/**
 * App-wide switches kept as static fields, shared by every caller.
 */
public class DevConfig {
    /** True while the app is shown in gray (the start-up configuration's isGray). */
    public static boolean isFilter;
}
