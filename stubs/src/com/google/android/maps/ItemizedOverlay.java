// Stand-in for the Google Maps add-on: an overlay of items, made by createItem when populate runs.
// No markers are drawn.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /**
     * Puts the marker's bottom centre on the point.
     */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /**
     * Each item is made and then dropped here, while the Maps add-on keeps the items for lookup
     * and drawing.
     */
    protected final void populate() {
        for (int i = 0; i < size(); i++) {
            createItem(i);
        }
    }
}
