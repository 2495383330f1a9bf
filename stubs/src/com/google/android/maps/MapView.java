// Stand-in for the Google Maps add-on: a view that keeps the centre and span its controller was
// given and its overlays. No map tiles are drawn.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No zoom controls are drawn.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    /**
     * Gives the span last asked for, or 0 before any, while the Maps add-on reports the span shown
     * on screen.
     */
    public int getLatitudeSpan() {
        return controller.latSpanE6;
    }

    public int getLongitudeSpan() {
        return controller.lonSpanE6;
    }
}
