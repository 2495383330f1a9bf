/*
 * A center-cropped image view with a fixed background color behind any gap or missing image.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.widget.ImageView;

public class ImageThumbnail extends ImageView {

    public ImageThumbnail(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffdddddd);
    }
}
