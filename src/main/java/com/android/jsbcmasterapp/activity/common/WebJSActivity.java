/*
 * Hosts one X5WebFragment in a container built in code, passing on the intent's url, id and type,
 * plus isFromActivity set to true, as the fragment's arguments. Activity results and permission
 * results are forwarded to that fragment, and the back key closes the screen only when the
 * fragment's back() allows it.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/** A web page on its own screen: hosts X5WebFragment with the url (or link id) it is started with. */
public class WebJSActivity extends BaseCompatActivity {
    private X5WebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs an id so the fragment transaction can add the fragment into it.
        content.setId(R.id.web_content);
        setContentView(content);
        Intent intent = getIntent();
        Bundle args = new Bundle();
        args.putString("url", intent.getStringExtra("url"));
        args.putString("id", intent.getStringExtra("id"));
        args.putInt("type", intent.getIntExtra("type", 0));
        args.putBoolean("isFromActivity", true);
        fragment = new X5WebFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.web_content, fragment).commit();
    }

    /**
     * Passes the page's request to show or hide its title bar on to the fragment, which onCreate
     * sets, so this must only be called after onCreate.
     */
    public void hideNavBar(int isShow) {
        fragment.hideNavBar(isShow);
    }

    /** The bridge starts activities for results from here: their results reach the page's fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // back() returning false means the fragment handled the key itself, so the activity stays
        // open.
        if (fragment.back()) {
            super.onBackPressed();
        }
    }
}
