/*
 * Shows a column's articles in a RecyclerView; every row is inflated from item_normal_image and
 * bound by NormalImageHolder, whatever the item. Owners replace list and then call
 * notifyDataSetChanged.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.holder.NormalImageHolder;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/** A column's articles, each row bound by NormalImageHolder (normal and big-picture items). */
public class NewsListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    public List<NewsListBean> list = new ArrayList<>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type: viewType is ignored, so every row gets the same layout and
        // holder.
        return new NormalImageHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_normal_image"), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Hands the position and the article to the holder's refreshUi, which fills the row.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
