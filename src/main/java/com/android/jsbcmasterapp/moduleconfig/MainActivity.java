package com.android.jsbcmasterapp.moduleconfig;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ModuleConfig;

/**
 * The main screen: the bottom tab bar (TabFragment, in the layout) over the shipped module
 * configuration. The start-up configuration, then the theme and the tabs, arrive from the server;
 * TabFragment takes them from their broadcasts (121, 119).
 */
public class MainActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleConfig.load(this);
        setContentView(Res.getLayoutID("activity_main"));
        final HomBiz biz = HomBiz.getInstance();
        biz.appServion(this, new OnHttpRequestListener<AppVersionBean>() {
            @Override
            public void onResult(int code, String msg, AppVersionBean data) {
                // The theme's address comes with the start-up configuration.
                if (code == 0) {
                    biz.getTheme(MainActivity.this, null);
                    biz.obtainTabs(MainActivity.this, null);
                }
            }
        });
    }
}
