/*
 * Shows one centred 80dp message from a set of three, chosen by the last setter called. The
 * message is GONE unless that setter's flag is true.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.util.ImageSizes;

/**
 * Says why a profile list shows nothing; hidden (and of no height) otherwise.
 */
public class PlaceHolderView extends FrameLayout {
    private final TextView text;

    public PlaceHolderView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(GONE);
        addView(text, LayoutParams.MATCH_PARENT, ImageSizes.dpToPx(80));
    }

    public void setPrivate(boolean privateProfile) {
        // Each setter overwrites text and visibility, so setStory(false) after setPrivate(true)
        // hides the private message.
        show(privateProfile, R.string.v2_home_private);
    }

    public void setStory(boolean empty) {
        show(empty, R.string.v2_home_no_story);
    }

    public void setComments(boolean empty) {
        show(empty, R.string.v2_home_no_comment);
    }

    private void show(boolean shown, int resId) {
        // The text is set even when hidden, so the view always holds the message of the last call.
        text.setText(resId);
        text.setVisibility(shown ? VISIBLE : GONE);
    }
}
