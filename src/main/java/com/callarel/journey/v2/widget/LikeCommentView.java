/*
 * Shows a like or comment as a vertical stack of a text line above a horizontal row of thumbnail
 * image views. Callers fill that row through getThumbsView, and then bind sets the text and hands
 * each thumbnail address to the download manager.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.Album;

/**
 * A like or comment: its text over the moment's thumbnails.
 */
public class LikeCommentView extends LinearLayout {
    private final TextView text;
    private final LinearLayout thumbs;

    public LikeCommentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
        text = new TextView(context);
        addView(text);
        thumbs = new LinearLayout(context);
        addView(thumbs);
    }

    public ViewGroup getThumbsView() {
        return thumbs;
    }

    /**
     * The thumbs view must already hold one child per thumbnail.
     */
    public void bind(int position, Album album) {
        // When there is no content the item is a like, so the fixed liked-moment string is shown.
        text.setText(album.content != null ? album.content : getContext().getString(R.string.liked_moment));
        // Only the first thumbnails-size children are filled; any extra children keep their
        // previous images.
        for (int i = 0; i < album.thumbnails.size(); i++) {
            DownloadManager.getInstance().displayImage(album.thumbnails.get(i), (ImageView) thumbs.getChildAt(i));
        }
    }
}
