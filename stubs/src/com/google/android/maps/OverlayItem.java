// Stand-in for the Google Maps add-on: a marked point with a title and a snippet. Nothing is drawn
// from it, so it keeps none of them.
package com.google.android.maps;

public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }
}
