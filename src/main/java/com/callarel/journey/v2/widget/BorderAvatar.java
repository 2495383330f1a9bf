/*
 * An image view that crops the user's avatar to fill it, with a white background showing through a
 * 3-pixel padding as its border.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.User;

/**
 * A user's avatar inside a border.
 */
public class BorderAvatar extends ImageView {

    public BorderAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(0xffffffff);
        setPadding(3, 3, 3, 3);
    }

    public void setUser(User user) {
        // User must be non-null; the download manager fills this view from the avatar address.
        DownloadManager.getInstance().displayImage(user.avatar, this);
    }
}
