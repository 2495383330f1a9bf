/*
 * Converts float degrees into the integer microdegree GeoPoint of the maps library.
 */
package com.callarel.journey.util;

import com.google.android.maps.GeoPoint;

public class GeoUtils {

    /**
     * Degrees to a point in microdegrees; the fraction below one microdegree is cut off.
     */
    public static GeoPoint toGeoPoint(float latitude, float longitude) {
        // The cast truncates toward zero, so 1.5 microdegrees becomes 1 and -1.5 becomes -1.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }
}
