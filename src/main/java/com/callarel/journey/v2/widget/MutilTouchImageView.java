/*
 * An image view that fits the whole picture inside its bounds and turns a click into the
 * single-tap callback.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture shown whole; a single tap reaches the OnSingleTapListener.
 */
public class MutilTouchImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public MutilTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setSingleTapListener(final OnSingleTapListener listener) {
        // Each call replaces the view's click listener, so only the latest listener hears taps; a
        // null listener throws when the view is clicked.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSingleTap();
            }
        });
    }

    /**
     * Shows the bitmap whole; this view keeps no zoom, so there is no base or rotation to reset.
     */
    public void setImageRotateBitmapResetBase(Bitmap bitmap, boolean resetSupp, boolean resetBase) {
        setImageBitmap(bitmap);
    }
}
