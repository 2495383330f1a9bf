/*
 * An image view that fits one slideshow item's picture whole within the page, loaded by the
 * download manager from the item's address.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.widget.ImageView;

import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.view.slideshow.SlideshowItem;

/**
 * One page of the story pager: its picture, whole.
 */
public class StoryShowBigImg extends ImageView {

    public StoryShowBigImg(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setItem(SlideshowItem item) {
        DownloadManager.getInstance().displayImage(item.url, this);
    }
}
