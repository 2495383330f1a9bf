/*
 * Lists PoiEntry rows, each with a name, distance, star rating and image, inside a white card.
 * getView picks padding and background by position: the first row rounds the top, the last row
 * rounds the bottom, and a single row gets a full card. Middle rows are separated by a 1dp gap.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarel.util.ImageSizes;
import com.callarel.journey.R;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.PoiEntry;
import com.callarel.journey.v2.view.RatingView;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter{

    private Context context;
    private List<PoiEntry> entries;

    public PoiAdapter(Context context) {
        this.context = context;
        this.entries = new ArrayList<PoiEntry>();
    }

    /**
     * addEntry and clear change the list without notifying, so the caller has to refresh the list
     * view.
     */
    public void addEntry(PoiEntry entry) {
        entries.add(entry);
    }

    public void clear() {
        entries.clear();
    }

    /**
     * The passed list itself is kept, not copied, so later addEntry and clear calls change the
     * caller's list.
     */
    public void setEntries(List<PoiEntry> list) {
        this.entries = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.v2_upload_poi_item, null);
        }

        // The child views are looked up again on every bind, because no holder is cached.
        TextView title = (TextView) view.findViewById(R.id.v2_upload_poi_item_text);
        title.setText(entries.get(position).name);
        TextView distance = (TextView) view.findViewById(R.id.v2_upload_poi_item_distance);
        distance.setText(entries.get(position).distance);

        View layout = view.findViewById(R.id.v2_upload_poi_item);
        int padding = ImageSizes.dpToPx(10);
        int gap = ImageSizes.dpToPx(1);
        // For 3 entries, row 0 gets top padding and the top background, row 1 gets a 1dp top gap
        // and plain white, and row 2 gets the gap, bottom padding and the bottom background. With
        // 1 entry, only this first branch applies.
        if (position == 0 && position == getCount() - 1) { // 如果只有一个item
            view.setPadding(padding, padding, padding, padding);
            layout.setBackgroundResource(R.drawable.v2_bg_white);
        } else if (position == 0) {
            view.setPadding(padding, padding, padding, 0);
            layout.setBackgroundResource(R.drawable.v2_bg_white_top);
        } else if (position == getCount() - 1) {
            view.setPadding(padding, gap, padding, padding);
            layout.setBackgroundResource(R.drawable.v2_bg_white_bottom);
        } else {
            view.setPadding(padding, gap, padding, 0);
            layout.setBackgroundColor(Color.WHITE);
        }
        RatingView rating = (RatingView) view.findViewById(R.id.v2_upload_poi_item_stars);
        rating.setRate(entries.get(position).rating);

        ImageView image=(ImageView)view.findViewById(R.id.v2_upload_poi_item_image);
        DownloadManager.getInstance().displayImage(entries.get(position).imageUrl, image);
        return view;
    }

}
