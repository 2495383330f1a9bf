/*
 * Hosts a single StoryDetailFragment in the content area, built from the extras of the launching
 * intent.
 */
package com.callarel.journey.v2.activities;

import android.os.Bundle;

import com.callarel.journey.activity.BaseActivity;

/**
 * Shows one story item, of the int extra "type" and the extra "url", in a StoryDetailFragment.
 */
public class StoryShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding another would stack a second copy. A missing "type" extra reads
        // as 0.
        if (savedInstanceState == null) {
            StoryDetailFragment fragment = new StoryDetailFragment();
            fragment.setContent(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("url"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public void closeDetail() {
        // Finishing returns to whatever screen started this one.
        finish();
    }
}
