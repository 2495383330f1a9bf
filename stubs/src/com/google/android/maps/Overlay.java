// Stand-in for the Google Maps add-on: something drawn over the map; here nothing is drawn.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
