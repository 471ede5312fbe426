/*
 * Desaturates its content when DevConfig.isFilter is set at construction, through its single
 * constructor, the one used when inflating from XML.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import demo.android.com.devlib.utils.DevConfig;

/** An image view shown gray while the app is gray. */
public class ItemColorFilterImageView extends ImageView {

    public ItemColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag is read only once, so views already built keep their look when it changes.
        if (DevConfig.isFilter) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
}
