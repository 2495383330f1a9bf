/*
 * A layout holding a single padded title text view, exposed publicly so callers can change or hide
 * it.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A section's title; hiding contentView leaves the header no height.
 */
public class SectionHeaderView extends LinearLayout {
    public final TextView contentView;

    public SectionHeaderView(Context context) {
        super(context);
        contentView = new TextView(context);
        contentView.setPadding(16, 24, 16, 8);
        contentView.setTextColor(0xff555555);
        addView(contentView);
    }

    public void setTitle(String title) {
        // Changes only the text; visibility stays as the caller left it.
        contentView.setText(title);
    }
}
