/*
 * Builds the same pull-to-refresh list as PTRListView, adding only a setPinHeaders switch that
 * changes nothing.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PTRListView for a HeaderListAdapter, whose section headers scroll with their rows.
 */
public class PinnedHeaderPTRListView extends PTRListView {

    public PinnedHeaderPTRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers stay in their rows either way: no screen of the app pins them.
     */
    public void setPinHeaders(boolean pin) {
    }
}
