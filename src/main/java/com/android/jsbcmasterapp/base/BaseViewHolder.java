package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jsbcmasterapp.model.BaseBean;

/** A list row of the app's lists: binds one bean to its views. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /** Told when a row's check box changes, in the lists that let the user choose rows. */
    public interface CheckAllChooseListener {
        void onCheckChange(BaseBean bean, boolean isChecked);
    }

    public Context context;
    /** Set in choosing mode only; without it the rows show no check box. */
    public CheckAllChooseListener checkAllChooseListener;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Called on every bind, recycled rows included, so it must set every view. Subclasses cast
     * bean to their own type.
     */
    public abstract void refreshUi(int position, BaseBean bean);
}
