/*
 * Shows StoryDetailActivity.DetailItem entries as StoryDetailListItem rows. Each bind passes in
 * the shared Handler given at construction along with the item and its index. setItems replaces
 * the contents of the adapter's own list and redraws.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callarel.journey.v2.activities.StoryDetailActivity;
import com.callarel.journey.v2.widget.StoryDetailListItem;

import java.util.ArrayList;

public class StoryDetailAdapter extends BaseAdapter{

    private ArrayList<StoryDetailActivity.DetailItem> items;
    private Context context;
    private Handler handler;

    public StoryDetailAdapter(Context context,Handler handler){
        this.context = context;
        this.items = new ArrayList<StoryDetailActivity.DetailItem>();
        this.handler = handler;
    }

    /**
     * The data is copied into the adapter's own list, so later changes to the caller's list are
     * not seen. A null argument throws from addAll.
     */
    public void setItems(ArrayList<StoryDetailActivity.DetailItem> data){
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        StoryDetailListItem listItem;
        if (view != null)
            listItem = (StoryDetailListItem)view;
        else
            listItem = new StoryDetailListItem(context);

        StoryDetailActivity.DetailItem item = items.get(index);
        // The handler is set on every bind, so a recycled row always carries this adapter's
        // handler.
        listItem.setHandler(handler);
        listItem.bind(item,index);
        // This runs after bind and clears any click listener left on the row, including one that
        // bind may have set.
        listItem.setOnClickListener(null);
        return listItem;
    }
}
