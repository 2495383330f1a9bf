/*
 * An album list adapter that hands its row syncing to a private DiscoverAdapter, so both use the
 * same view resizing and pooling. Subclasses supply the rows and addAlbum.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.model.Poi;
import com.callarel.journey.v2.model.Tag;

import java.util.List;

/**
 * Albums, whose rows resize their photo, poi and tag views with the pooling of DiscoverAdapter.
 */
public abstract class AlbumListAdapter extends ContextListAdapter<Album> {
    private final DiscoverAdapter pools;

    public AlbumListAdapter(Context context) {
        super(context);
        // This DiscoverAdapter shares the context and serves only as a helper for the three sync
        // methods; it is never set on a list.
        pools = new DiscoverAdapter(context);
    }

    public abstract void addAlbum(Album album);

    protected void syncPhotoTiles(Album model, ViewGroup view) {
        pools.syncPhotoTiles(model, view);
    }

    protected void syncPoiViews(List<Poi> list, ViewGroup view) {
        pools.syncPoiViews(list, view);
    }

    protected void syncTagViews(List<Tag> list, ViewGroup view) {
        pools.syncTagViews(list, view);
    }
}
