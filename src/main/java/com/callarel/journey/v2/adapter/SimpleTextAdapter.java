/*
 * Lists plain strings as rows in a white card, using the same first, middle, last and single-row
 * padding and background rules as the POI list. The row's TextView is cached as the view's tag.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callarel.util.ImageSizes;
import com.callarel.journey.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public SimpleTextAdapter(Context context) {
        this.context = context;
        items = new ArrayList<String>();
    }

    /**
     * addItem and clear do not notify the list view.
     */
    public void addItem(String entry) {
        items.add(entry);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView title;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.v2_upload_simple_item, null);
            title = (TextView) view.findViewById(R.id.v2_create_simple_item_text);
            // The TextView is stored as the tag so that recycled rows can skip findViewById when
            // getView reads it back below.
            view.setTag(title);
        }

        title = (TextView) view.getTag();
        title.setText(items.get(position));


        View layout = view.findViewById(R.id.v2_create_simple_item);
        int padding = ImageSizes.dpToPx(10);
        int gap = ImageSizes.dpToPx(1);
        // Padding is 10dp on the outer edges and a 1dp top gap between rows. A single row gets
        // padding all round, the first row gets no bottom padding, and the last row gets gap-top
        // and bottom padding.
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
        return view;
    }
}
