/*
 * Holds a photo's pending post data: text, optional place, coordinates and a list of tags. Each
 * tag carries a selected flag. addTag keeps the tag names unique.
 */
package com.callarel.journey.v2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo waiting to be posted, with its text, place and tags.
 */
public class UploadPhoto {
    public int id;
    public String content;
    public PhotoPoi poi;
    public double latitude;
    public double longitude;
    public List<PhotoTag> tags = new ArrayList<PhotoTag>();

    /**
     * A tag whose name the photo already has is not added again.
     */
    public void addTag(PhotoTag tag) {
        for (PhotoTag t : tags) {
            if (t.name.equals(tag.name)) {
                return;
            }
        }
        tags.add(tag);
    }

    public static class PhotoTag {
        /**
         * Final, so a tag's name, which addTag uses as the duplicate key, cannot change after it
         * is in the list.
         */
        public final String name;
        public boolean selected;

        public PhotoTag(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }

    public static class PhotoPoi {
        public String name;
    }
}
