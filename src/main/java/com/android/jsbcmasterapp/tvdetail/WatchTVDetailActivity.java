/*
 * Hosts a TV channel page whose work is done by a WatchTvDetailAssist. The activity builds the
 * default assist from the intent's extras, marks it as TV live, sets its content view, and then
 * forwards each lifecycle step, back press and activity result to it.
 */
package com.android.jsbcmasterapp.tvdetail;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.tvdetail.model.WatchTVDetailDefaultAssist;
import com.android.jsbcmasterapp.tvdetail.model.WatchTvDetailAssist;

/** A TV channel's page; extras "channelId" and "globalId" (the channel's article). */
public class WatchTVDetailActivity extends BaseCompatActivity {
    public WatchTvDetailAssist assist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an extra is absent, getStringExtra passes null on to the assist.
        assist = new WatchTVDetailDefaultAssist(this, getIntent().getStringExtra("channelId"),
                getIntent().getStringExtra("globalId"));
        assist.articletype = ArticleType.TVLive;
        // The content view has to be set before onViewCreated receives the activity's content
        // root.
        setContentView(assist.getContentView());
        assist.onCreate();
        assist.onViewCreated(findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
        assist.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        assist.onPause();
    }

    @Override
    protected void onDestroy() {
        // The assist is torn down before the activity's own teardown runs.
        assist.onDestroy();
        super.onDestroy();
    }

    /** The page decides: leave full screen, or close. */
    @Override
    public void onBackPressed() {
        assist.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        assist.onActivityResult(requestCode, resultCode, data);
    }
}
