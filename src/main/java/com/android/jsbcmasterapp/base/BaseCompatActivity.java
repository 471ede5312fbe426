package com.android.jsbcmasterapp.base;

import android.support.v7.app.AppCompatActivity;

/** The app's activities: an AppCompatActivity that a page can close. */
public class BaseCompatActivity extends AppCompatActivity {

    /** Closes this page. */
    public void closePage() {
        finish();
    }
}
