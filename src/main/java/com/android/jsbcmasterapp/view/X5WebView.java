package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The app's web view, over the X5 web view. */
public class X5WebView extends WebView {

    /**
     * Both constructors only pass their arguments on. The AttributeSet one is used when the view
     * is inflated from XML.
     */
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
