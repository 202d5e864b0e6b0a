package com.dalmenix.hutouben.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView holder whose item view is ready once the constructor's super call returns, so
 * subclasses can look up their views in field initializers with getView.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /** Inflates resId as the item view, laid out for parent but not attached to it. */
    public BaseHolder(ViewGroup parent, @LayoutRes int resId) {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    public BaseHolder(View view) {
        super(view);
    }

    /** The view with this id in the item view, or null if it has none. */
    public View getView(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
