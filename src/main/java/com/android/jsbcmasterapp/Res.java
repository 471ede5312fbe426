/*
 * Finds this app's resource ids by name and type at run time, through the application instance's
 * Resources.getIdentifier; each public method fixes one type and passes it to getId.
 * MyApplication.instance must be set before any call.
 */
package com.android.jsbcmasterapp;

import com.android.jsbcmasterapp.application.MyApplication;

/** Resources of this app's package, found by name. */
public class Res {

    /**
     * getIdentifier returns 0 when no resource has that name and type, so callers get 0 here
     * rather than an exception.
     */
    private static int getId(String name, String type) {
        return MyApplication.instance.getResources().getIdentifier(name, type, MyApplication.instance.getPackageName());
    }

    public static int getStringID(String name) {
        return getId(name, "string");
    }

    public static String getString(String name) {
        return MyApplication.instance.getString(getStringID(name));
    }

    public static int getWidgetID(String name) {
        return getId(name, "id");
    }

    public static int getLayoutID(String name) {
        return getId(name, "layout");
    }

    public static int getMipMapID(String name) {
        return getId(name, "mipmap");
    }

    public static int getDrawableID(String name) {
        return getId(name, "drawable");
    }

    public static int getAnimID(String name) {
        return getId(name, "anim");
    }

    public static int getStyleID(String name) {
        return getId(name, "style");
    }

    public static int getColor(String name) {
        // Reads the colour with no theme; an unknown name gives id 0, and looking up id 0 throws
        // Resources.NotFoundException.
        return MyApplication.instance.getResources().getColor(getId(name, "color"), null);
    }
}
