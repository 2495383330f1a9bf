/*
 * Groups photos into one list per calendar day, and each group becomes a GalleryView row.
 * setPhotos walks the input in order and starts a new group whenever a photo's day and year differ
 * from the photo before it. Every GalleryView created here is given the same view pool and
 * selected-id set through init.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.activities.GalleryActivity;
import com.callarel.journey.v2.view.GalleryView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GalleryAdapter extends ContextListAdapter<List<GalleryActivity.PhotoElement>> {
    /**
     * This set is shared by reference with each GalleryView via init, and getSelectedIds reads
     * from it.
     */
    private HashSet<Integer> selectedIds = new HashSet<Integer>();
    private LinkedList<View> viewPool = new LinkedList<View>();
    public GalleryAdapter(Context context) {
        super(context);
    }

    /**
     * New ids are added without clearing the old ones, and duplicates collapse in the set. A null
     * list is ignored.
     */
    public void setSelectedIds(List<Integer> ids) {
        if (ids != null) {
            for (int id : ids) {
                selectedIds.add(id);
            }
        }
    }

    /**
     * Returns a new list in the set's iteration order, which is not the order in which ids were
     * added.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> list = new ArrayList<Integer>();
        Iterator<Integer> iter = selectedIds.iterator();
        while (iter.hasNext()) {
            list.add(iter.next());
        }
        return list;
    }

    public void setPhotos(List<GalleryActivity.PhotoElement> list) {
        items.clear();
        Calendar preDate = null;
        for (int i = 0; i < list.size(); i++) {
            GalleryActivity.PhotoElement e = list.get(i);
            // Only consecutive photos are compared, so the input order decides the groups. The
            // days Mon, Mon, Tue, Mon give three groups. Days are judged in the default time zone.
            Calendar current = Calendar.getInstance();
            current.setTime(e.date);
            if (preDate != null && current.get(Calendar.DAY_OF_YEAR) == preDate.get(Calendar.DAY_OF_YEAR)
                    && current.get(Calendar.YEAR) == preDate.get(Calendar.YEAR)) {
                // same day: old group
                items.get(items.size() - 1).add(e);
            } else { // a new group
                List<GalleryActivity.PhotoElement> l = new ArrayList<GalleryActivity.PhotoElement>();
                l.add(e);
                items.add(l);
            }
            preDate = current;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        GalleryView view = (GalleryView) convertView;
        if (view == null) {
            view = new GalleryView(context);
            // Only new views get init; recycled views already hold the same pool and set.
            view.init(viewPool, selectedIds);
        }
        view.setPhotos(items.get(position));
        return view;
    }
}
