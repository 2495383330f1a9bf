/*
 * Shows the events DebugLogger collected as a plain list, one text row per event.
 */
package com.callarel.debug;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callarel.journey.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the events DebugLogger kept, oldest first.
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The shared list is copied while its lock is held, so a logEvent on another thread can't
        // change it mid-copy. The adapter gets that snapshot, so later events appear only when the
        // screen is opened again.
        synchronized (DebugLogger.events) {
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    new ArrayList<String>(DebugLogger.events)));
        }
        setContentView(list);
    }
}
