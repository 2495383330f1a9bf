/*
 * Holds UploadPhoto items shown as UploadItemView rows and edits them in place by position or id.
 * The edits cover tags, text content and a POI, where the POI is copied to other photos taken at
 * nearly the same spot. None of the edit methods call notifyDataSetChanged.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.model.UploadPhoto;
import com.callarel.journey.v2.view.UploadItemView;

import java.util.ArrayList;
import java.util.List;

public class UploadAdapter extends ContextListAdapter<UploadPhoto> {

    public UploadAdapter(Context context) {
        super(context);
    }

    public void addTagsToAll(List<UploadPhoto.PhotoTag> tags) {
        for (UploadPhoto photo : items) {
            for (UploadPhoto.PhotoTag tag : tags) {
                photo.addTag(tag);
            }
        }
    }

    public void addTags(List<UploadPhoto.PhotoTag> tags, int pos) {
        UploadPhoto photo = items.get(pos);
        for (UploadPhoto.PhotoTag tag : tags) {
            photo.addTag(tag);
        }
    }

    /**
     * Adds the tag unselected. As in addTags, an out-of-range pos throws instead of being ignored.
     */
    public void addTag(int pos, String tag) {
        addTag(pos, tag, false);
    }

    public void addTag(int pos, String tag, boolean selected) {
        items.get(pos).tags.add(new UploadPhoto.PhotoTag(tag, selected));
    }

    public void setContent(int pos, String content) {
        // Unlike the other edit methods, an invalid pos is ignored silently here.
        if (isValidIndex(pos)) {
            items.get(pos).content = content;
        }
    }

    public void setPoi(int pos, UploadPhoto.PhotoPoi poi) {
        UploadPhoto selected = items.get(pos);
        selected.poi = poi;

        // Coordinates are scaled by 100 and truncated toward zero, so photos match when they agree
        // to two decimals. For example, 31.2345 and 31.2399 both give 3123. A photo that already
        // has a POI is never overwritten.
        int sLat = (int) (selected.latitude * 100);
        int sLng = (int) (selected.longitude * 100);

        for (int i = 0; i < items.size(); i++) {
            if (!(pos == i)) {
                UploadPhoto photo = items.get(i);
                if (photo.poi == null) {
                    int eLat = (int) (photo.latitude * 100);
                    int eLng = (int) (photo.longitude * 100);
                    if (eLat == sLat && eLng == sLng) {
                        photo.poi = poi;
                    }
                }
            }
        }
    }

    public void removePhoto(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                // The i-- step revisits the index that the removal shifted the next item into, so
                // every photo with this id is removed, including neighbours.
                items.remove(i--);
            }
        }
    }

    public ArrayList<Integer> getPhotoIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (UploadPhoto photo : items) {
            // Only positive ids are returned, so photos with an id of zero or below are left out.
            if (photo.id > 0) {
                list.add(photo.id);
            }
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        UploadItemView view;
        if (convertView == null) {
            view = new UploadItemView(context);
        } else {
            view = (UploadItemView) convertView;
        }

        UploadPhoto photo = items.get(position);
        view.bind(photo,position);

        return view;
    }

    private boolean isValidIndex(int idx){
        return (idx>=0 && idx<items.size() );
    }
}
