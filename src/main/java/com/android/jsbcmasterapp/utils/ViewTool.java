/*
 * Sets a RecyclerView's layout manager so its list scrolls sideways.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ViewTool {
    /** Lays the list's items out in a row. */
    public static void setListviewStyleHorizontal(Context context, RecyclerView recyclerView) {
        // false leaves the order unreversed, so the first item sits at the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
