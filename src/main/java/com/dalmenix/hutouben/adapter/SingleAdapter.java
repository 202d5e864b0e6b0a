/*
 * Keeps its own list, filled by fillList, and an optional header view. Every data position is
 * shifted by headerCount, which is 0 or 1: with a header, position 0 is the header and data index
 * i sits at position i + 1. Both setters call notifyDataSetChanged, so the RecyclerView rebinds
 * every row after each.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.PersonDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per person (name and uid), optionally below a header view that takes position 0.
 */
public class SingleAdapter extends RecyclerView.Adapter<SingleHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    /**
     * fillList copies into this list, so later changes to the caller's list are not seen.
     */
    private final List<PersonDataBean> list = new ArrayList<PersonDataBean>();
    private View headerView;

    public SingleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows the people of persons in place of the ones shown before. */
    public void fillList(List<PersonDataBean> persons) {
        list.clear();
        list.addAll(persons);
        notifyDataSetChanged();
    }

    /** Puts header above the rows (in place of an earlier header). */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, only position 0 is TYPE_HEADER; with none, headerCount is 0 and every
        // position is an item.
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public SingleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the caller's header view itself rather than inflating a new one.
            return new SingleHolder(headerView);
        }
        return new SingleHolder(inflater.inflate(R.layout.item_single, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header shows its own content, so nothing is bound to it.
            return;
        }
        // Subtracts the header offset: with a header, position 3 reads list index 2.
        PersonDataBean bean = list.get(position - headerCount());
        holder.nameView.setText(bean.getUsername());
        holder.uidView.setText(bean.getUid());
    }

    @Override
    public int getItemCount() {
        // For example, 5 people and a header give 6 positions.
        return list.size() + headerCount();
    }
}
