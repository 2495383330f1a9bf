/*
 * Shows one day's photos under a formatted date in a four-column grid of square thumbnails.
 * Thumbnail views go back into a pool, shared with the other days' views, before the grid is
 * refilled. The set of selected ids is also shared, so a selection stays when a day's view is
 * rebound. init must run before setPhotos, because both fields are null until then.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.display.BitmapUtils;
import com.callarel.journey.v2.activities.GalleryActivity;
import com.callarel.util.ImageSizes;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * One day's photos under its date, four a row. A tap selects or unselects a photo by id; a
 * selected one has a blue frame.
 */
public class GalleryView extends LinearLayout {
    private final TextView date;
    private final GridLayout grid;
    /**
     * Detached thumbnail views are waiting here for reuse; it is filled and drained only inside
     * setPhotos.
     */
    private LinkedList<View> pool;
    /**
     * A toggle set of photo ids: present means selected.
     */
    private HashSet<Integer> selectedIds;

    public GalleryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        date = new TextView(context);
        addView(date);
        grid = new GridLayout(context);
        grid.setColumnCount(4);
        addView(grid);
    }

    /**
     * Photo views are shared with the other days' views through the pool.
     */
    public void init(LinkedList<View> pool, HashSet<Integer> selectedIds) {
        this.pool = pool;
        this.selectedIds = selectedIds;
    }

    public void setPhotos(List<GalleryActivity.PhotoElement> photos) {
        // The date comes from the first photo, so the list must not be empty; the rest are assumed
        // to be on the same day.
        date.setText(DateFormat.getDateFormat(getContext()).format(photos.get(0).date));
        // Pushing from the last child to the first leaves child 0 at the pool's head. With three
        // children, poll then returns 0, 1, 2, and views are reused in their old order.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            pool.push(grid.getChildAt(i));
        }
        // Views are pushed before removal and polled only after it, so a pooled view is never
        // still in a parent when it is added.
        grid.removeAllViews();
        // A quarter of the screen width, e.g. 1080 / 4 = 270, so four cells fill a row.
        int size = ImageSizes.screenWidth / 4;
        for (final GalleryActivity.PhotoElement photo : photos) {
            // A reused view keeps its old settings, so scale type, padding, bitmap, frame and
            // click listener are all set again below.
            final ImageView thumb = pool.isEmpty() ? new ImageView(getContext()) : (ImageView) pool.poll();
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 4px padding leaves the background visible around the image, which is what draws
            // the frame in mark.
            thumb.setPadding(4, 4, 4, 4);
            thumb.setImageBitmap(BitmapUtils.decodeBitmap(photo.path, size, size));
            mark(thumb, photo.id);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the id was not there, so one tap adds an absent id
                    // and removes a present one.
                    if (!selectedIds.remove(photo.id)) {
                        selectedIds.add(photo.id);
                    }
                    mark(thumb, photo.id);
                }
            });
            grid.addView(thumb, size, size);
        }
    }

    private void mark(ImageView thumb, int id) {
        // 0x00000000 is fully transparent, so an unselected photo shows no frame.
        thumb.setBackgroundColor(selectedIds.contains(id) ? 0xff2a8fbd : 0x00000000);
    }
}
