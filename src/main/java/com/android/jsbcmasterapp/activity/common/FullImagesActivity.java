/*
 * Shows a list of image addresses full screen in a swipeable pager built in code, loading each
 * page's image with Glide. It opens at the requested index, and a tap on any image closes the
 * screen.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The images (extra "images") full screen, one a page, from "select_index"; a tap closes. */
public class FullImagesActivity extends Activity {
    ViewPager pager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> images = (List<String>) getIntent().getSerializableExtra("images");
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows only
        // its black background.
        final List<String> list = images == null ? new ArrayList<String>() : images;
        pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(FullImagesActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                Glide.with(FullImagesActivity.this).load(list.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps; instantiateItem builds it again when
                // the page comes back.
                container.removeView((View) object);
            }
        });
        // The adapter is set first, so the pager knows the count; a negative index becomes 0,
        // ViewPager clamps one past the end, and false opens without a scroll animation.
        pager.setCurrentItem(Math.max(0, getIntent().getIntExtra("select_index", 0)), false);
        setContentView(pager);
    }
}
