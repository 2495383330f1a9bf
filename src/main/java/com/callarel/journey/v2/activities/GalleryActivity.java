/*
 * Holds only PhotoElement, an immutable record of a photo id, date and file path.
 */
package com.callarel.journey.v2.activities;

import java.util.Date;

/**
 * The gallery screen is not in this app; its photo element is what the gallery list shows.
 */
public class GalleryActivity {

    /**
     * The fields are final and set only in the constructor, with date and path stored as given.
     */
    public static class PhotoElement {
        public final int id;
        public final Date date;
        public final String path;

        public PhotoElement(int id, Date date, String path) {
            this.id = id;
            this.date = date;
            this.path = path;
        }
    }
}
