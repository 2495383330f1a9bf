/*
 * A center-cropped image view whose height follows its width at a 4:3 ratio.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A photo as wide as its place and three quarters as high.
 */
public class ImageTileView extends ImageView {

    public ImageTileView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffdddddd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the offered width and ignores the height spec: a width of 400 px measures 400 by
        // 300.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
