/*
 * A footer frame with a centered 44 dp label that reads either load-more or loading. The loading
 * flag is kept so callers can check it with isLoading.
 */
package com.callarel.journey.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.util.ImageSizes;

/**
 * The list footer that asks for the next page. A hidden footer keeps no height in the list.
 */
public class LoadMoreView extends FrameLayout {
    private final TextView text;
    private boolean loading;

    public LoadMoreView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.load_more);
        // dpToPx scales by the stored density, so the label's height matches across screens.
        addView(text, LayoutParams.MATCH_PARENT, ImageSizes.dpToPx(44));
    }

    public void setFooterVisible(int visibility) {
        // Sets only the label's visibility; the frame itself stays visible.
        text.setVisibility(visibility);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        text.setText(loading ? R.string.loading : R.string.load_more);
    }

    public boolean isLoading() {
        return loading;
    }
}
