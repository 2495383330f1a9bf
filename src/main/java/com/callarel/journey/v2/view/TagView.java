/*
 * Shows a tag name as orange, vertically centred text, with 16px of right padding to keep tags in
 * a row apart.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tag's name in a moment.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xffd9822b);
        setPadding(0, 0, 16, 0);
    }
}
