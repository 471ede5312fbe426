package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * The app's fragments: the view comes from getLayoutId(); a fragment that hosts pages shows one
 * child at a time in a container (the current one is {@link #fragment}).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /** The child fragment shown now. */
    public Fragment fragment;
    /** True for the pages hosted in the main screen's tab bar. */
    public boolean is_home_fragment;
    /** The module this page shows, and that module's style. */
    public String moduleName, style;

    /** The page's title bar, when getLayoutId() asks for one (standToolBarCenter), and its parts. */
    public LinearLayout linear_bar;
    public ImageView iv_back, image_share;
    public TextView tv_title;
    private LinearLayout barLeft, barCenter, barRight;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        View content = inflater.inflate(layoutId, container, false);
        // The title bar is added only if standToolBarCenter ran before onCreateView. Otherwise the
        // content stands alone.
        if (linear_bar == null) {
            return content;
        }
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(linear_bar);
        // The bar keeps its own height; the content takes the rest (height 0, weight 1).
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /** Gives the page a title bar: a back button, then left, centre and right parts. */
    public void standToolBarCenter() {
        // The layout's root must be a LinearLayout, or the cast below throws. With no parent, the
        // root's layout params are dropped.
        View bar = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("tool_bar_center"), null);
        linear_bar = (LinearLayout) bar;
        // Each of these is null if the layout lacks that id.
        iv_back = getView(bar, Res.getWidgetID("iv_back"));
        barLeft = getView(bar, Res.getWidgetID("bar_left"));
        barCenter = getView(bar, Res.getWidgetID("bar_center"));
        barRight = getView(bar, Res.getWidgetID("bar_right"));
    }

    /**
     * Works only after standToolBarCenter; before it, barLeft is null.
     */
    public void addBarLeft(View v) {
        barLeft.addView(v);
    }

    public void addBarCenter(View v) {
        barCenter.addView(v);
        // tv_title is looked up inside v only, and is null if v has none. The last added view
        // wins.
        tv_title = getView(v, Res.getWidgetID("tv_title"));
    }

    public void addBarRight(View v) {
        // image_share is looked up inside v only, and is null if v has none.
        barRight.addView(v);
        image_share = getView(v, Res.getWidgetID("image_share"));
    }

    /** The view of that id under v, typed as the caller's variable. */
    public <T extends View> T getView(View v, int id) {
        // The cast is unchecked: a wrong variable type throws ClassCastException at the caller's
        // assignment.
        return v.findViewById(id);
    }

    public void setModule(String moduleName, String style) {
        this.moduleName = moduleName;
        this.style = style;
    }

    /** Shows f in the container, hiding the other children, and makes it the current one. */
    public void changeContent(Fragment f, int containerId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Hides every other child fragment, including those in other containers.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment other : getChildFragmentManager().getFragments()) {
                if (other != null && other != f) {
                    ft.hide(other);
                }
            }
        }
        show(ft, f, containerId);
    }

    /** Shows to in the container in place of from, and makes it the current one. */
    public void switchContent(Fragment from, Fragment to, int containerId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (from != null && from != to) {
            ft.hide(from);
        }
        show(ft, to, containerId);
    }

    private void show(FragmentTransaction ft, Fragment f, int containerId) {
        // Adding an already added fragment throws IllegalStateException, so an added one is only
        // shown.
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(containerId, f);
        }
        // commit runs later on the main thread, and throws if the state is already saved. The
        // current fragment is recorded at once.
        ft.commit();
        fragment = f;
    }

    @Override
    public void onClick(View v) {
    }

    /** Hides (View.VISIBLE: the content goes full screen) or shows the page's own title bar; the base has none. */
    public void hideNavBar(int visible) {
    }

    /** The back key on this page: it closes the page. */
    public void onBackPress() {
        getActivity().finish();
    }

    /** True when the page has nothing of its own to go back through, so its host may close. */
    public boolean back() {
        // Pages that handle back themselves return false.
        return true;
    }
}
