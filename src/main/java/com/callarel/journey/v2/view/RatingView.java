/*
 * Extends RatingBar only to add setRate, which passes the value straight to setRating.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingView extends RatingBar {

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(float rate) {
        setRating(rate);
    }
}
