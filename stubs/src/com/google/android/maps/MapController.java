// Stand-in for the Google Maps add-on: keeps the centre and span it was given.
package com.google.android.maps;

public class MapController {
    GeoPoint center;
    int latSpanE6;
    int lonSpanE6;

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }

    /**
     * Moves the centre at once, while the Maps add-on animates the map to the point.
     */
    public void animateTo(GeoPoint point) {
        center = point;
    }
}
