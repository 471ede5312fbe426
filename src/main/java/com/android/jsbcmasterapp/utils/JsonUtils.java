package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a key of a JSON object, giving the type's empty value when the key is missing or null. A
 * null object throws.
 */
public class JsonUtils {

    /** True for a usable string: not null, empty or "null". */
    public static boolean checkStringIsNull(String s) {
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }

    private static boolean has(JSONObject obj, String key) {
        // A key holding JSON null counts as missing, so it gives the empty value rather than the
        // text "null".
        return obj.has(key) && !obj.isNull(key);
    }

    /** The text of the key as the JSON holds it; arrays and objects give their JSON text. */
    public static String validStringIsNull(JSONObject obj, String key) throws JSONException {
        return has(obj, key) ? obj.getString(key) : "";
    }

    /**
     * Gives exactly what validStringIsNull gives.
     */
    public static String validStringIsNullNoDecode(JSONObject obj, String key) throws JSONException {
        return validStringIsNull(obj, key);
    }

    public static int validIntIsNull(JSONObject obj, String key) throws JSONException {
        // getInt also accepts numeric text and cuts decimals, so 2.9 gives 2. Any other value
        // throws JSONException.
        return has(obj, key) ? obj.getInt(key) : 0;
    }

    public static long validLongIsNull(JSONObject obj, String key) throws JSONException {
        return has(obj, key) ? obj.getLong(key) : 0;
    }

    public static double validDoubleIsNull(JSONObject obj, String key) throws JSONException {
        return has(obj, key) ? obj.getDouble(key) : 0;
    }

    public static boolean validBooleanIsNull(JSONObject obj, String key) throws JSONException {
        // getBoolean accepts true, false, or the strings "true" and "false" in any letter case.
        // Anything else throws.
        return has(obj, key) && obj.getBoolean(key);
    }
}
