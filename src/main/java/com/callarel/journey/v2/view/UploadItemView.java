/*
 * Shows a photo to upload as one padded text block: text, place name, then tags.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.widget.TextView;

import com.callarel.journey.v2.model.UploadPhoto;

/**
 * A photo to upload: its text, place and tags, one a line.
 */
public class UploadItemView extends TextView {

    public UploadItemView(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
    }

    public void bind(UploadPhoto photo, int position) {
        // Null content or a missing place give empty lines rather than "null". Example: content
        // "Hi", no place and tags "a","b" give "Hi\n\n#a #b ".
        StringBuilder text = new StringBuilder(photo.content == null ? "" : photo.content);
        text.append('\n').append(photo.poi == null ? "" : photo.poi.name).append('\n');
        // Every tag is listed whether or not it is selected, each followed by a space.
        for (UploadPhoto.PhotoTag tag : photo.tags) {
            text.append('#').append(tag.name).append(' ');
        }
        setText(text);
    }
}
