package com.android.jsbcmasterapp.tvdetail.model;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** A TV channel page's logic, run by the activity or fragment that hosts it and hands on its lifecycle. */
public abstract class WatchTvDetailAssist {
    public AppCompatActivity context;
    /** Cleared when the page stops its player. */
    public boolean is_play;
    /** The article type of the page (ArticleType.TVLive or AudioLive). */
    public int articletype;

    /**
     * Even when a fragment hosts the page, context is its activity.
     */
    public WatchTvDetailAssist(AppCompatActivity context) {
        this.context = context;
    }

    /** The page's layout id. */
    public abstract int getContentView();

    public abstract void onCreate();

    /** Called once the content view is shown, with its root. */
    public abstract void onViewCreated(View root);

    /**
     * These hooks do nothing unless a page overrides them. The host forwards its own lifecycle
     * events to them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
