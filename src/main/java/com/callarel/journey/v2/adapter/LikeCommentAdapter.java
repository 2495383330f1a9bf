/*
 * Shows albums as LikeCommentView rows, each with a row of thumbnails. For each row, bindItem
 * first makes the thumbnail container's child count equal to the album's thumbnails size, drawing
 * from or returning to a pool shared by all rows, and then hands the album to the view's bind.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callarel.util.ImageSizes;
import com.callarel.journey.activity.adapter.ActivityListAdapter;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.widget.ImageThumbnail;
import com.callarel.journey.v2.widget.LikeCommentView;

import java.util.LinkedList;

public class LikeCommentAdapter extends ActivityListAdapter<Album> {

    /**
     * Thumbnails removed from one row are kept here so another row can take them, newest first.
     */
    private LinkedList<View> thumbPool = new LinkedList<View>();

    public LikeCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = new LikeCommentView(getContext());
        }
        bindItem((LikeCommentView) view, pos);
        return view;
    }

    private void bindItem(LikeCommentView view, int pos) {
        Album entry = items.get(pos);
        ViewGroup thumbs = view.getThumbsView();

        int count = thumbs.getChildCount();
        int size = entry.thumbnails.size();
        // If the row needs more children, they come from the pool or are new 44dp ImageThumbnails.
        // If it has too many, the last children are removed and pushed into the pool; 2 children
        // for 5 thumbnails adds 3.
        if (count <= size) {
            for (int i = count; i < size; i++) {
                if (thumbPool.isEmpty()) {
                    ImageThumbnail child = new ImageThumbnail(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ImageSizes.dpToPx(44), ImageSizes.dpToPx(44));
                    params.rightMargin = ImageSizes.dpToPx(5);
                    child.setLayoutParams(params);
                    thumbs.addView(child);
                } else {
                    thumbs.addView(thumbPool.poll());
                }
            }
        } else {
            for (int i = size; i < count; i++) {
                int current = thumbs.getChildCount() - 1;
                thumbPool.push(thumbs.getChildAt(current));
                thumbs.removeViewAt(current);
            }
        }
        // bind runs after the resize, so it sees exactly one thumbnail child per entry in
        // entry.thumbnails.
        view.bind(pos, entry);
    }
}
