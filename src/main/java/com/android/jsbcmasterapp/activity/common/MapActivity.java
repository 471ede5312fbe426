/*
 * Shows a place's name, also as the window title, and its coordinates as hemisphere letters with
 * absolute degrees, in views built in code.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/** Shows a place: its name and position (extras "lat", "lon", "scale", "name"). */
public class MapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, which prints as N 0.000000, E 0.000000.
        double lat = getIntent().getDoubleExtra("lat", 0), lon = getIntent().getDoubleExtra("lon", 0);
        String name = getIntent().getStringExtra("name");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(name);
        TextView position = new TextView(this);
        // Locale.US keeps the decimal point a dot; for example lat -33.5 and lon 151.2 print as S
        // 33.500000, E 151.200000.
        position.setText(String.format(Locale.US, "%s %.6f, %s %.6f",
                lat >= 0 ? "N" : "S", Math.abs(lat), lon >= 0 ? "E" : "W", Math.abs(lon)));
        layout.addView(title);
        layout.addView(position);
        setContentView(layout);
        setTitle(name);
    }
}
