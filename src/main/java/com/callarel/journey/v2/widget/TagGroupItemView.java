/*
 * A horizontal row of two centered tag labels that share the width equally.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.v2.model.Tag;

/**
 * Two tags side by side.
 */
public class TagGroupItemView extends LinearLayout {

    public TagGroupItemView(Context context) {
        super(context);
        // Labels are created in order, so child 0 is the first tag and child 1 the second, as
        // setTags expects; the first tag must be non-null.
        for (int i = 0; i < 2; i++) {
            TextView tag = new TextView(context);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(0, 16, 0, 16);
            tag.setTextColor(0xffd9822b);
            // A width of 0 with weight 1 splits the row evenly between the two labels, whatever
            // their text.
            addView(tag, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * A null second tag leaves its cell empty.
     */
    public void setTags(Tag first, Tag second) {
        ((TextView) getChildAt(0)).setText(first.name);
        ((TextView) getChildAt(1)).setText(second == null ? "" : second.name);
    }
}
