/*
 * Shows the guide text as one full-screen view. A tap records the guide as seen in UserPrefs,
 * starts MainActivity and finishes this screen.
 */
package com.callarel.journey.v2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.activity.BaseActivity;
import com.callarel.journey.v2.prefs.UserPrefs;

/**
 * Shown once, before the first start of the main screen; a tap marks it seen and opens that.
 */
public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText(R.string.guide_text);
        guide.setGravity(Gravity.CENTER);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before MainActivity starts, so any later check of it already
                // sees it set.
                UserPrefs.setSeenGuide();
                startActivity(new Intent(UserGuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so pressing Back on the main
                // screen doesn't return here.
                finish();
            }
        });
        setContentView(guide);
    }
}
