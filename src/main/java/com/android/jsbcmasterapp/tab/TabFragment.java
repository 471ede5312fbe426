/*
 * Builds and runs the bottom tab bar. onViewCreated themes the bar, registers a local broadcast
 * receiver and adds one weighted button for each of up to five modules from
 * ModuleConfig.moduleBean.tabs. A button click or action 111 calls changeMenu, which creates a
 * tab's fragment by class name once per index, caches it in fragmentMap and hands it to the
 * inherited switchContent; changeMenuStyle then recolors every button. Button children, moduleList
 * positions and fragmentMap keys share one index. The receiver also toggles a dot on the user tab,
 * hides the bar in full screen, and rebuilds or rethemes the bar.
 */
package com.android.jsbcmasterapp.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment extends BaseFragment {

    /**
     * Holds the same list object as ModuleConfig.moduleBean.tabs, reassigned in showCircle and
     * initMenu, so a removal made through it changes the shared config list too.
     */
    private List<ModuleBean> moduleList;
    /**
     * Row of tab buttons, in which child i belongs to module i.
     */
    private LinearLayout bottom_menu;
    /**
     * Outer bar container; getTheme colors it and action 1003 hides it.
     */
    private LinearLayout bottom_menu_layout;
    /**
     * Fragments already created, keyed by tab index, so a tab keeps its instance across switches.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();
    /**
     * Bar background image, loaded from a configured URL or from the local "bottom" mipmap.
     */
    private ImageView bottom_menu_bg;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("tab_fragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initMenu, because initMenu appends buttons to bottom_menu and
        // changeMenuStyle reads them.
        initView(view);
        initData();
        initListener();
        initMenu(getActivity());
        updata();
    }

    private void initView(View v) {
        bottom_menu_layout = v.findViewById(Res.getWidgetID("bottom_menu_layout"));
        bottom_menu = getView(v, Res.getWidgetID("bottom_menu"));
        bottom_menu_bg = getView(v, Res.getWidgetID("bottom_menu_bg"));
        // Applies the theme before any buttons exist, so the bar is styled from the start.
        getTheme();
    }

    private void getTheme() {
        // The color is applied only when a bottom color is configured and DevConfig.isFilter is
        // off; otherwise the layout's own background stays.
        if (!TextUtils.isEmpty(AppSettingConfig.bottomColor) && !DevConfig.isFilter) {
            bottom_menu_layout.setBackgroundColor(AppSettingConfig.getBottomColor());
        }
        String url = AppSettingConfig.getBottomBarBg();
        // A URL accepted by JsonUtils.checkStringIsNull is loaded remotely. Otherwise the "bottom"
        // mipmap is used, but only when Res finds it (id above 0), so with neither the view is
        // left unchanged.
        if (JsonUtils.checkStringIsNull(url)) {
            ImageLoader.getInstance().displayImage(url, bottom_menu_bg, MyApplication.initDisplayImageOptions(getActivity()));
        } else {
            int res = Res.getMipMapID("bottom");
            if (res > 0) {
                bottom_menu_bg.setImageResource(res);
            }
        }

    }

    private void initData() {

    }

    private void updata() {

    }

    private void initListener() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Paired with the unregister call in onDestroy.
        broadcastManager.registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }

    /**
     * Dispatches on the int extra "action" of the shared local broadcast; a missing extra reads as
     * 0 and, like any unlisted value, does nothing.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                // 101 shows or hides the dot on the user tab and remembers the state in isVisible.
                case 101:
                    boolean show_hot_point = intent.getBooleanExtra("isShow", false);
                    showCircle(show_hot_point);
                    break;
                // 121 reapplies the bar color and background image.
                case 121:
                    getTheme();
                    break;
                // 119 rebuilds the bar. The old buttons are removed first because initMenu only
                // appends and child positions must match module indices; the rebuild also
                // reselects and reloads the default tab.
                case 119:
                    //重新创建底栏菜单
                    bottom_menu.removeAllViews();
                    initMenu(getActivity());
                    break;
                // 118 answers with a 101 broadcast carrying the last stored dot state. This
                // receiver gets that broadcast too and sets the same state again.
                case 118:
                    if (isVisible) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                                        .putExtra("action", 101)
                                        .putExtra("isShow", true));
                    } else {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                                        .putExtra("action", 101)
                                        .putExtra("isShow", false));
                    }
                    break;
                // 1003 hides the whole bar when the extra isFullScreen is true and shows it
                // otherwise.
                case 1003:
                    boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
                    if (isFullScreen) {
                        bottom_menu_layout.setVisibility(View.GONE);
                    } else {
                        bottom_menu_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                // 111 switches to the first tab in the full list whose defaultSelect is 1; with no
                // such tab nothing changes. Unlike a button click, it sends no ad broadcast.
                case 111:
                    for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                        if (ModuleConfig.moduleBean.tabs.get(i).defaultSelect == 1) {
                            Fragment fragment = changeMenu(i);
                            switchContent(TabFragment.this.fragment, fragment, Res.getWidgetID("content"));
                            changeMenuStyle(bottom_menu, i);
                            break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Last dot state passed to showCircle, which action 118 echoes back.
     */
    private boolean isVisible = false;

    private void showCircle(boolean show_hot_point) {
        isVisible = show_hot_point;
        // Rereads the shared tab list, so it sees any trim made by initMenu.
        moduleList = ModuleConfig.moduleBean.tabs;
        if (moduleList == null || moduleList.isEmpty())
            return;
        for (int i = 0; i < moduleList.size(); i++) {
            // Only the "user" tab gets the dot; bottom_menu children line up one-to-one with
            // moduleList positions, and a module past the fifth has no button.
            if (!TextUtils.isEmpty(moduleList.get(i).moduleName) && moduleList.get(i).moduleName.equals("user") && i < bottom_menu.getChildCount()) {
                if (show_hot_point) {
                    bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.VISIBLE);
                } else {
                    bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in initListener so it gets no broadcasts after the fragment
        // is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initMenu(Context context) {
        // Finds the style of the first "home" module; only the value "logocenter" changes the
        // list.
        moduleList = ModuleConfig.moduleBean.tabs;

        String style = "";
        if (moduleList != null && moduleList.size() != 0) {
            for (int i = 0; i < moduleList.size(); i++) {
                if (moduleList.get(i).moduleName.equals("home")) {
                    style = moduleList.get(i).getStyle();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(style)) {
            if (style.equals("logocenter")) {//LOGO在中间
                if (moduleList != null && moduleList.size() != 0) {
                    for (int i = 0; i < moduleList.size(); i++) {
                        // Only the first "user" module is removed. Because the removal goes
                        // through the shared list, changeMenu's
                        // ModuleConfig.moduleBean.tabs.get(index) sees the same indices as the
                        // buttons.
                        if (moduleList.get(i).moduleName.equals("user")) {
                            moduleList.remove(i);//用户中心删掉
                            break;
                        }
                    }
                }

            }
        }
        // A missing or empty list builds no buttons and selects no tab.
        if (moduleList == null || moduleList.isEmpty())
            return;
        int defaultSelect = 0;
        int allSize = moduleList.size();
        // Example: if tabs 1 and 3 both have defaultSelect 1, tab 3 is selected, since the last
        // match among the first five wins. With no match, tab 0 is selected. A sixth or later tab
        // gets no button.
        for (int i = 0; i < allSize; i++) {
            final ModuleBean bean = moduleList.get(i);
            if (i > 4)
                break;//底部最多显示5个模块
            View bottomMenuItem = View.inflate(context, Res.getLayoutID("index_bottom_menu_item"), null);
            // A width of zero with weight 1 splits the row evenly among the buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            bottomMenuItem.setLayoutParams(params);
            bottom_menu.addView(bottomMenuItem);
            initMenu(bottomMenuItem, bean);
            // Gives each click listener its own copy of the index.
            final int index = i;
            bottomMenuItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Switches from the fragment held in the inherited field to this tab's
                    // fragment, then restyles all buttons.
                    Fragment fragment = changeMenu(index);
                    switchContent(TabFragment.this.fragment, fragment, Res.getWidgetID("content"));
                    changeMenuStyle(bottom_menu, index);
                    // 仅默认选中的模块显示底部专区
                    Intent ad_index = new Intent("com.android.jsbcmasterapp.index_bottom_ad_action");
                    // A tab without defaultSelect 1 sends isShow false.
                    if (bean.defaultSelect == 1)
                        ad_index.putExtra("isShow", true);
                    else
                        ad_index.putExtra("isShow", false);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(ad_index);
                }
            });

            if (bean.defaultSelect == 1) {
                defaultSelect = i;
            }

        }
        // Must run after the loop, because changeMenuStyle walks the buttons that now exist.
        changeMenuStyle(bottom_menu, defaultSelect);
        changeFragment(defaultSelect);
    }

    /**
     * Used for the first display. It stores the fragment in the inherited field so later switches
     * start from it.
     */
    private void changeFragment(int index) {
        this.fragment = changeMenu(index);
        changeContent(this.fragment, Res.getWidgetID("content"));
    }

    private void initMenu(View v, ModuleBean bean) {
        TextView tv = v.findViewById(Res.getWidgetID("menu_text"));
        tv.setText(bean.title);
        // With DevConfig.isFilter set, a fixed resource color overrides the configured tab text
        // color.
        if (DevConfig.isFilter) {
            tv.setTextColor(Res.getColor("list_news_title_light"));
        } else if (!TextUtils.isEmpty(AppSettingConfig.tabTextColor)) {
            tv.setTextColor(AppSettingConfig.getTabTextColor());
        }
        // The tag keeps the module bean on its button.
        v.setTag(bean);
    }

    private Fragment changeMenu(int index) {
        // Releases the shared player before another tab's fragment is shown.
        PlayerUtils.getInstance().release();
        // A cached fragment is reused; the cases below create one only when none is cached, except
        // the default case.
        Fragment fragment = fragmentMap.get(index);
        ModuleBean bean = ModuleConfig.moduleBean.tabs.get(index);
        int nodeType = bean.nodeType;
        String moduleName = bean.moduleName;
        String globalId = bean.extend == null ? null : bean.extend.globalId;
        // A positive nodeType always opens CommonTabFragment, whatever the moduleName. globalId is
        // passed as an int: a missing value becomes 0, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        if (nodeType > 0) {
            Bundle mBundle = null;
            if (fragment == null) {
                mBundle = new Bundle();
                mBundle.putBoolean("isShowTopLine", true);
                mBundle.putInt("globalId", globalId != null ? Integer.parseInt(globalId) : 0);
                mBundle.putInt("nodeType", nodeType);
                mBundle.putString("title", bean.title);
                fragment = getFragmentByReflect(index, "com.android.jsbcmasterapp.fragment.CommonTabFragment", mBundle);
            }

        } else {
            try {
                // Other modules get their class name from ModuleConfig.modulesMap. A null
                // moduleName or a name missing from the map throws inside this try.
                switch (bean.moduleName) {
                    case "home":
                        if (fragment == null) {
                            Bundle mBundle = new Bundle();
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        }
                        break;
                    case "policy":
                        if (fragment == null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean("isShow", true);
                            mBundle.putString("title", bean.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        }
                        break;
                    case "user":
                        if (fragment == null) {
                            Bundle mBundle2 = new Bundle();
                            mBundle2.putBoolean("isShowClose", false);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle2);
                        }
                        break;
                    case "pubservices":
                        if (fragment == null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", globalId);
                            mBundle.putBoolean("isShowTop", true);
                            mBundle.putString("title", bean.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        }
                        break;
                    case "subscription":
                        if (fragment == null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", globalId);
                            mBundle.putBoolean("isShowTop", true);
                            mBundle.putString("title", bean.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        }
                        break;
                    case "navitems":
                        if (fragment == null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", globalId);
                            mBundle.putBoolean("isShowTopLine", true);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        }
                        break;
                    default:
                        // No cache check here, so a new fragment is created and cached on every
                        // switch to such a tab.
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("isShowTop", true);
                        mBundle.putString("globalId", globalId);
                        mBundle.putString("title", bean.title);
                        mBundle.putBoolean("isHideSearch", true);
                        fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, mBundle);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    fragment = BaseFragment.instantiate(getActivity(), "com.android.jsbcmasterapp.fragment.NotFoundFragment");
                    fragmentMap.put(index, fragment);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }

        ((BaseFragment) fragment).setModule(moduleName, bean.getStyle());
        return fragment;
    }

    /**
     * Instantiates the named class with the bundle as its arguments, marks it as a home fragment
     * and caches it under index. The cast throws ClassCastException if the class is not a
     * BaseFragment.
     */
    private BaseFragment getFragmentByReflect(int index, String fragmentName, Bundle mBundle) {
        BaseFragment fragment = (BaseFragment) BaseFragment.instantiate(getActivity(), fragmentName, mBundle);
        fragment.is_home_fragment = true;// 首页的都是
        fragmentMap.put(index, fragment);
        return fragment;
    }

    private void changeMenuStyle(ViewGroup bottomMenu, int index) {

        // Restyles every button, not just the old and new ones, so only index ends up in the
        // selected style.
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            // Reads moduleList at the button's own position, which relies on children matching
            // list positions.
            ModuleBean bean = moduleList.get(i);
            View menuChild = bottomMenu.getChildAt(i);
            TextView tv = menuChild.findViewById(Res.getWidgetID("menu_text"));
            ImageView img = menuChild.findViewById(Res.getWidgetID("menu_img"));
            if (DevConfig.isFilter) {
                tv.setTextColor(Res.getColor("list_news_title_light"));
            } else {
                // The selected button uses getsTabTextColor and all others use getTabTextColor.
                tv.setTextColor(index == i ? AppSettingConfig.getsTabTextColor() : AppSettingConfig.getTabTextColor());
            }

            // When both theme icon arrays exist, they hold an image path for each button position.
            if (AppSettingConfig.theme != null && AppSettingConfig.theme.selectArray != null && AppSettingConfig.theme.unselectArray != null) {

                try {
                    // Any exception while reading the entry goes to the catch below, which falls
                    // back to the bundled icon.
                    String path = index == i ? AppSettingConfig.theme.selectArray.get(i) : AppSettingConfig.theme.unselectArray.get(i);
                    if (JsonUtils.checkStringIsNull(path)) {
                        Glide.with(this).load(path).into(img);
                        // Remote icons are sized to 30dp; bundled icons get 25dp in
                        // changeMenuBtnImg.
                        resetMenuImgSzie(img, index == i);
                    } else {
                        changeMenuBtnImg(img, bean, i, index);
                    }
                } catch (Exception e) {
                    changeMenuBtnImg(img, bean, i, index);
                }
            } else {
                changeMenuBtnImg(img, bean, i, index);
            }
        }
    }

    private void resetMenuImgSzie(ImageView img, boolean isSelect) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        // Selected and unselected icons both get the same 30dp square, set on the existing layout
        // params object.
        lp.width = lp.height = Utils.dip2px(getActivity(), 30);
    }

    private void changeMenuBtnImg(ImageView img, ModuleBean bean, int i, int index) {
        // Bundled icons come in pairs named "select_" and "unselect_" followed by the exChange
        // form of the module's tab icon.
        String tabIcon = Utils.exChange(bean.getTabIcon());
        if (index == i) {
            img.setImageResource(Res.getDrawableID("select_" + tabIcon));
        } else {
            img.setImageResource(Res.getDrawableID("unselect_" + tabIcon));
        }
        Utils.resetViewSize(img, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
    }

}
