/*
 * A BaseAdapter over an ArrayList that keeps the context for building rows; subclasses supply
 * getView.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items for one context; addItem and clear do not notify the list.
 */
public abstract class ContextListAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Subclasses may change this list directly, as UploadAdapter does when pruning.
     */
    protected final List<T> items = new ArrayList<T>();

    public ContextListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }
}
