package com.android.jsbcmasterapp.fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/** The page shown for a module the app can't show: it says the module is not available. */
public class NotFoundFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        // Res gives 0 if this layout is missing, and inflating that fails.
        return Res.getLayoutID("not_found_fragment");
    }
}
