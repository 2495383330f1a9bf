/*
 * Joins the values with spaces, writes the line to logcat and appends it to a list that
 * DebugActivity reads.
 */
package com.callarel.debug;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs each event and keeps it for DebugActivity.
 */
public class DebugLogger {

    /**
     * This list grows for the life of the process, and every access locks on the list itself.
     */
    static final List<String> events = new ArrayList<String>();

    public static void logEvent(String... values) {
        String event = TextUtils.join(" ", values);
        Log.i("DebugLogger", event);
        synchronized (events) {
            events.add(event);
        }
    }
}
