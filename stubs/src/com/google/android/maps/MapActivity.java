// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: an
// Activity, with no map service behind it.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
