package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.ModuleBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The app's module configuration: the modules by name and the bottom tabs. */
public class ModuleConfig {
    public static ModuleBean moduleBean;
    public static HashMap<String, ModuleBean> modulesMap = new HashMap<>();

    /**
     * Loads the shipped configuration (assets/moduleconfig.json): "modulesMap", the modules by name
     * (vcClassName, style), and "tabs", the bottom tabs.
     */
    public static void load(Context context) {
        try (Reader in = new InputStreamReader(context.getAssets().open("moduleconfig.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            Gson gson = new Gson();
            // The whole file becomes moduleBean, and then its "modulesMap" part alone fills
            // modulesMap.
            moduleBean = gson.fromJson(json, ModuleBean.class);
            // This replaces the map outright. If "modulesMap" is missing, the map becomes null.
            modulesMap = gson.fromJson(json.get("modulesMap"), new TypeToken<HashMap<String, ModuleBean>>() {
            }.getType());
        } catch (Exception e) {
            // A missing file or bad JSON is only logged. The fields keep whatever they held, so
            // moduleBean may be set while modulesMap is not.
            e.printStackTrace();
        }
    }
}
