/*
 * Backs a list widget with one text row per action string, inflating list_item_filter and writing
 * the string at each position into its description text view. The list is held by reference and
 * read on each call, so changes made to it by the caller show after the widget refreshes.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.storm.squares.R;

/**
 * an adapter to show filtering actions on the item view
 */
public final class FilterAdapter extends BaseAdapter {

    private Context context;
    private List<String> actions;

    public FilterAdapter(Context context, List<String> actionList) {
        this.context = context;
        this.actions = actionList;
    }

    private String getAction(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list.
        return this.actions.get(position);
    }

    @Override
    public final int getCount() {
        return this.actions.size();
    }

    @Override
    public final Object getItem(int position) {
        return getAction(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup viewGroup) {
        // A recycled view is reused as it is; a new one is inflated against the parent without
        // attaching, so the parent's layout params apply.
        if (itemView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            itemView = mInflater.inflate(R.layout.list_item_filter, viewGroup, false);
        }

        String action = getAction(position);

        // Action description
        TextView textView = (TextView) itemView.findViewById(R.id.txt_filter_description);
        if (textView != null) {
            textView.setText(action);
        }

        return itemView;
    }
}
