package com.android.jsbcmasterapp.moduleconfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.tab.TabFragment;
import com.android.jsbcmasterapp.utils.ModuleConfig;

/**
 * The main screen: the bottom tab bar (TabFragment, in the layout) over the shipped module
 * configuration. The start-up configuration, then the theme, then the tabs arrive from the server;
 * TabFragment takes them from their broadcasts (121, 119). Results and permissions go on to the
 * tab's page.
 */
public class MainActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the layout, so the TabFragment that setContentView inflates already finds
        // it.
        ModuleConfig.load(this);
        setContentView(Res.getLayoutID("activity_main"));
        final HomBiz biz = HomBiz.getInstance();
        // Any code other than 0 ends the chain: no theme and no tabs are fetched, and the shipped
        // configuration stays.
        biz.appServion(this, new OnHttpRequestListener<AppVersionBean>() {
            @Override
            public void onResult(int code, String msg, AppVersionBean data) {
                // The theme's address comes with the start-up configuration; the bar is built
                // with the theme in place.
                if (code == 0) {
                    biz.getTheme(MainActivity.this, new OnHttpRequestListener<ThemeBean>() {
                        @Override
                        public void onResult(int code, String msg, ThemeBean data) {
                            // The tabs are asked for whatever the theme's result was. The listener
                            // is null because the tabs reach TabFragment by broadcast.
                            biz.obtainTabs(MainActivity.this, null);
                        }
                    });
                }
            }
        });
    }

    private TabFragment tabs() {
        // Looked up on each call; null before the layout is set.
        return (TabFragment) getSupportFragmentManager().findFragmentById(Res.getWidgetID("tab_fragment"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the current tab's page gets results; with no page yet, they are dropped.
        if (tabs() != null && tabs().fragment != null) {
            tabs().fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (tabs() != null && tabs().fragment != null) {
            tabs().fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
