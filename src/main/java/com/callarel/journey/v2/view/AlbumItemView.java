/*
 * Shows one moment as a vertical stack: a heading, a column of photos, the text, then a row of
 * places and a row of tags. The adapter fills the photo, place and tag containers through the
 * getters. setAlbum then binds the data into those children by index. After setAlbum, the caller
 * picks the heading with refresh (the author) or setCalendar (the time).
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.widget.ImageTileView;

/**
 * A moment: a heading line, its photos, its text, its places and its tags. The adapter gives the
 * photo, poi and tag views one child per item before setAlbum.
 */
public class AlbumItemView extends LinearLayout {
    private final TextView heading;
    private final LinearLayout photos;
    private final TextView content;
    private final LinearLayout pois;
    private final LinearLayout tags;
    /**
     * Kept so refresh and setCalendar can read the moment after setAlbum.
     */
    private Album album;

    public AlbumItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
        heading = new TextView(context);
        addView(heading);
        photos = new LinearLayout(context);
        photos.setOrientation(VERTICAL);
        addView(photos);
        content = new TextView(context);
        addView(content);
        pois = new LinearLayout(context);
        addView(pois);
        tags = new LinearLayout(context);
        addView(tags);
    }

    /**
     * Returned to the adapter so it can add one child per photo before setAlbum.
     */
    public ViewGroup getPhotosView() {
        return photos;
    }

    public ViewGroup getPoisView() {
        return pois;
    }

    public ViewGroup getTagsView() {
        return tags;
    }

    /**
     * Fills existing children by position and never adds views. Each container must hold at least
     * as many children as the album has items, since getChildAt past the end gives null.
     */
    public void setAlbum(Album album) {
        this.album = album;
        content.setText(album.content);
        for (int i = 0; i < album.getPhotoCount(); i++) {
            // Each photo child must be an ImageTileView, an ImageView subclass; displayImage
            // clears it, then shows the cached or downloaded thumbnail.
            DownloadManager.getInstance().displayImage(album.thumbnails.get(i), (ImageTileView) photos.getChildAt(i));
        }
        // Place children must be TextViews; the place's name is set as text.
        for (int i = 0; i < album.pois.size(); i++) {
            ((TextView) pois.getChildAt(i)).setText(album.pois.get(i).name);
        }
        // Tag children must be TextViews; each shows its name after a "#", e.g. "#sea".
        for (int i = 0; i < album.tags.size(); i++) {
            ((TextView) tags.getChildAt(i)).setText("#" + album.tags.get(i).name);
        }
    }

    /**
     * Heads the moment with its author, as in lists of many users' moments.
     */
    public void refresh() {
        // Needs setAlbum to have run first; album is null before that.
        heading.setText(album.user.name);
    }

    /**
     * Heads the moment with its date, as on a profile.
     */
    public void setCalendar() {
        // Shows the raw "created_at" string as received, with no date formatting.
        heading.setText(album.time);
    }
}
