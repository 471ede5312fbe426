package com.android.jsbcmasterapp.activity;

import com.taobao.weex.common.WXModule;

/** The module registered with the mini-program engine at start-up. */
public class JSBCUniPluginModule extends WXModule {
}
