package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** The view of that id under v, typed as the caller's variable. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View v, int id) {
        return (T) v.findViewById(id);
    }

    public void setModule(String moduleName, String style) {
        this.moduleName = moduleName;
        this.style = style;
    }

    /** Shows f in the container, hiding the other children, and makes it the current one. */
    public void changeContent(Fragment f, int containerId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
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
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(containerId, f);
        }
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
        return true;
    }
}
