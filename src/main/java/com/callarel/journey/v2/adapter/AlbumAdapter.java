/*
 * Keeps a list of albums with no two sharing an id and renders each as an AlbumItemView. Before
 * binding an album, getView passes it to the inherited sync helpers for the row's photo, poi and
 * tag containers, then calls setAlbum and setCalendar.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.view.AlbumItemView;

public class AlbumAdapter extends AlbumListAdapter {


    public AlbumAdapter(Context context) {
        super(context);
    }


    /**
     * add and keep every item different
     *
     * @param album the album to add
     */
    @Override
    public void addAlbum(Album album) {
        // This is a linear scan, so each add costs one pass over the list. An album whose id
        // matches an existing one by == is dropped, and the first copy stays.
        for (Album i : items) {
            if (i.id == album.id)
                return;
        }
        items.add(album);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is cast straight to AlbumItemView, so this adapter must only be
        // given its own rows back.
        if (view == null) {
            view = new AlbumItemView(context);
        }
        Album model = items.get(pos);
        AlbumItemView preview = (AlbumItemView) view;
        // The three sync calls run before setAlbum, so the child containers are handled for this
        // album before the view binds it.
        syncPhotoTiles(model, preview.getPhotosView());
        syncPoiViews(model.pois, preview.getPoisView());
        syncTagViews(model.tags, preview.getTagsView());
        preview.setAlbum(model);
        preview.setCalendar();
        return view;
    }
}
