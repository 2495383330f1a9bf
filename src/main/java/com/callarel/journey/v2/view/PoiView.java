/*
 * Shows a place name as blue, vertically centred text, with 16px of right padding to keep names in
 * a row apart.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A place's name in a moment.
 */
public class PoiView extends TextView {

    public PoiView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xff2a8fbd);
        setPadding(0, 0, 16, 0);
    }
}
