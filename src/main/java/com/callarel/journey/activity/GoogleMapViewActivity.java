/*
 * Shows photo locations as markers on a map. onCreate reads parallel "latitude" and "longitude"
 * float arrays from the intent and turns each pair that is not 0,0 into a PhotoItem that keeps its
 * array index. onResume builds a fresh PhotoOverlay over those items, zooms and centres the map on
 * the bounds that overlay computes, and swaps it in for any earlier overlay. The back button
 * finishes the activity.
 */
package com.callarel.journey.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.callarel.journey.R;
import com.callarel.journey.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapViewActivity extends MapActivity {

    private View leftButton;
    private MapView mapView;

    private Drawable markerDrawable;
    private PhotoOverlay overlay;
    private float[] latitudes;
    private float[] longitudes;
    private ArrayList<PhotoItem> photos;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.mapview_activity);
        mapView = (MapView) findViewById(R.id.map_view);
        leftButton = findViewById(R.id.map_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoogleMapViewActivity.this.finish();
            }
        });
        mapView.setBuiltInZoomControls(true);
        markerDrawable = getResources().getDrawable(R.drawable.icon_map);
        // Gives the marker its intrinsic size as bounds; a drawable with empty bounds draws
        // nothing.
        markerDrawable.setBounds(0, 0,
                markerDrawable.getIntrinsicWidth(),
                markerDrawable.getIntrinsicHeight());

        // buildPhotoItems loops over latitudes.length and indexes longitudes with the same index,
        // so both extras must be present and longitudes at least as long.
        latitudes = getIntent().getFloatArrayExtra("latitude");
        longitudes = getIntent().getFloatArrayExtra("longitude");

        photos = buildPhotoItems(latitudes, longitudes);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new overlay is built on every resume, and the old overlays are cleared before adding
        // it so markers never stack up.
        overlay = new PhotoOverlay(photos, markerDrawable, this);
        mapView.getController().zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
        mapView.getController().animateTo(overlay.getCenter());
        mapView.getOverlays().clear();
        mapView.getOverlays().add(overlay);
        mapView.invalidate();

    }

    private ArrayList<PhotoItem> buildPhotoItems(float[] latitudes,
            float[] longitudes) {
        ArrayList<PhotoItem> photoOverlayItemList = new ArrayList<GoogleMapViewActivity.PhotoItem>();
        // i is the position in the intent arrays and is kept even when points are skipped. For
        // example, inputs (0,0) and (1.5,2.5) produce a single item with index 1.
        for (int i = 0; i < latitudes.length; i++) {
            GeoPoint gp = GeoUtils.toGeoPoint(latitudes[i], longitudes[i]);
            // A point whose E6 latitude and longitude are both zero counts as having no location
            // and is dropped.
            if (!(gp.getLatitudeE6() == 0 && gp.getLongitudeE6() == 0)) {
                photoOverlayItemList.add(new PhotoItem(gp, i));
            }
        }
        return photoOverlayItemList;
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Computes its zoom span and centre once, in the constructor, from the items it was given;
     * later changes to the list are not reflected.
     */
    class PhotoOverlay extends ItemizedOverlay<PhotoItem> {
        private int latSpanE6;
        private int lonSpanE6;
        private GeoPoint center;
        private final List<PhotoItem> items;
        private final Context context;

        @Override
        protected PhotoItem createItem(int i) {
            return itemAt(i);
        }

        public PhotoOverlay(List<PhotoItem> items, Drawable defaultMarker,
                Context context) {
            super(boundCenterBottom(defaultMarker));
            this.items = items;
            this.context = context;
            // items must be assigned before these calls because both reach it through size();
            // computeBounds runs before populate so the getters are ready as soon as the
            // constructor returns.
            computeBounds();
            populate();
        }

        private void computeBounds() {
            // With no items it falls back to a fixed span and a fixed centre, so zoomToSpan and
            // animateTo still get valid values.
            if (size() == 0) {
                latSpanE6 = 40000000;
                lonSpanE6 = 90000000;
                center = new GeoPoint(31187603, 121439407);
            } else {
                int minLatE6 = Integer.MAX_VALUE;
                int maxLatE6 = Integer.MIN_VALUE;
                int minLonE6 = Integer.MAX_VALUE;
                int maxLonE6 = Integer.MIN_VALUE;
                for (PhotoItem i : items) {
                    minLatE6 = Math.min(minLatE6, i.point.getLatitudeE6());
                    maxLatE6 = Math.max(maxLatE6, i.point.getLatitudeE6());
                    minLonE6 = Math.min(minLonE6, i.point.getLongitudeE6());
                    maxLonE6 = Math.max(maxLonE6, i.point.getLongitudeE6());
                }
                // Pads the extent by 20% and enforces a floor of 1000. Latitudes 30,000,000 and
                // 30,500,000 give (500,000 * 1.2) = 600,000. A single point gives 0, which is
                // raised to 1000.
                latSpanE6 = Math.max((int) ((maxLatE6 - minLatE6) * 1.2), 1000);
                lonSpanE6 = Math.max((int) ((maxLonE6 - minLonE6) * 1.2), 1000);
                // The midpoint uses an arithmetic shift, which rounds toward negative infinity (-3
                // >> 1 is -2). The sums stay far inside int range because E6 coordinates are
                // bounded by ±180,000,000.
                center = new GeoPoint((maxLatE6 + minLatE6) >> 1,
                        (maxLonE6 + minLonE6) >> 1);
            }

        }

        public int getLatSpanE6() {
            return latSpanE6;
        }

        public int getLonSpanE6() {
            return lonSpanE6;
        }

        public GeoPoint getCenter() {
            return center;
        }

        public PhotoItem itemAt(int i) {
            return items.get(i);
        }

        @Override
        public int size() {
            return items.size();
        }
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);
        }
    }

    /**
     * The title is empty and the snippet is "item index: n". index points back to the position in
     * the intent's coordinate arrays.
     */
    class PhotoItem extends OverlayItem {
        public final GeoPoint point;
        public int index;
        public PhotoItem(GeoPoint point, int index) {
            super(point, "",
                    "item index: " + index);
            this.point = point;
            this.index = index;
        }
    }
}
