package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.ModuleBean;

import java.util.HashMap;

/** The app's module configuration: the modules by name and the bottom tabs. */
public class ModuleConfig {
    public static ModuleBean moduleBean;
    public static HashMap<String, ModuleBean> modulesMap = new HashMap<>();
}
