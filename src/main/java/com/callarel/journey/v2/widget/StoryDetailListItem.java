/*
 * A vertical list row of a 4:3 picture tile above a text line. bind records the row's index and
 * fills both views from a detail item, and the picture's click listener reads that index when
 * tapped.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.v2.activities.StoryDetailActivity;
import com.callarel.journey.v2.download.DownloadManager;

/**
 * A story item's picture and text. A tap on the picture sends the handler a message whose arg1 is
 * the item's index.
 */
public class StoryDetailListItem extends LinearLayout {
    private final ImageTileView image;
    private final TextView text;
    private Handler handler;
    private int index;

    public StoryDetailListItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageTileView(context);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index at tap time, so a recycled row reports its latest bind; the
                // message's what is 0. setHandler must have been called first, or the tap throws.
                handler.obtainMessage(0, index, 0).sendToTarget();
            }
        });
        addView(image);
        text = new TextView(context);
        addView(text);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void bind(StoryDetailActivity.DetailItem item, int index) {
        this.index = index;
        DownloadManager.getInstance().displayImage(item.url, image);
        text.setText(item.text);
    }
}
