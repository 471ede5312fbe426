package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import demo.android.com.devlib.utils.DevConfig;

/** A list image loaded through Fresco (GIFs animate), gray while the app is gray; keeps the loaded image's size. */
public class ItemGifColorFilterImageView extends SimpleDraweeView {
    /**
     * Receives the loaded image's size in pixels. res is null for an animated image.
     */
    public interface OnPicLoadListener {
        void loadComplate(int w, int h, Bitmap res);
    }

    public OnPicLoadListener picLoadListener;
    /** The loaded image's width and height (0 until one has loaded). */
    public int w, h;

    public ItemGifColorFilterImageView(Context context) {
        super(context);
        gray();
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gray();
    }

    /**
     * The filter applies to the actual image only, so placeholders keep their colours. isFilter is
     * read once, at construction.
     */
    private void gray() {
        if (DevConfig.isFilter) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            getHierarchy().setActualImageColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /** Keeps the loaded image's size and tells the listener (res: the bitmap, null for an animation). */
    public void loadComplate(int w, int h, Bitmap res) {
        // The size is stored before the listener is called, so the listener can already read w and
        // h.
        this.w = w;
        this.h = h;
        if (picLoadListener != null) {
            picLoadListener.loadComplate(w, h, res);
        }
    }
}
