/*
 * A ContextListAdapter whose stored context is made public through getContext, for row-building
 * subclasses such as UploadAdapter.
 */
package com.callarel.journey.activity.adapter;

import android.content.Context;

import com.callarel.journey.v2.adapter.ContextListAdapter;

public abstract class ActivityListAdapter<T> extends ContextListAdapter<T> {

    public ActivityListAdapter(Context context) {
        super(context);
    }

    public Context getContext() {
        return context;
    }
}
