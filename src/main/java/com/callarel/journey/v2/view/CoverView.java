/*
 * Lays covers side by side in a horizontal scroller. setCovers rebuilds the row on each call, with
 * one page per cover. Each page is a screen-wide frame holding the picture and a title strip over
 * its bottom edge.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.Cover;
import com.callarel.util.ImageSizes;

import java.util.List;

/**
 * The covers in a row, each a screen wide with its title on the picture.
 */
public class CoverView extends HorizontalScrollView {
    private final LinearLayout row;

    public CoverView(Context context) {
        super(context);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setCovers(List<Cover> covers) {
        // Old pages are removed first, so repeated calls replace the covers rather than add to
        // them.
        row.removeAllViews();
        for (Cover cover : covers) {
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cover gets its own new ImageView, so one cover's late download never lands on
            // another cover's view.
            DownloadManager.getInstance().displayImage(cover.image, image);
            // The image is added before the title, and a FrameLayout draws later children on top,
            // so the title sits over the picture.
            page.addView(image);
            TextView title = new TextView(getContext());
            title.setText(cover.title);
            title.setTextColor(0xffffffff);
            // 0x88 alpha makes the black strip about half see-through, keeping white text readable
            // on any image.
            title.setBackgroundColor(0x88000000);
            page.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Width ImageSizes.screenWidth makes each page exactly one screen wide.
            row.addView(page, ImageSizes.screenWidth, LayoutParams.MATCH_PARENT);
        }
    }
}
