/*
 * Lists pending upload names and posts a delete request for a row to the handler given at
 * construction. Each notifyDataSetChanged first prunes names whose file is no longer in the
 * "upload_library" directory, so the list follows the directory that UploadManager empties. Rows
 * are built in code, not inflated.
 */
package com.callarel.journey.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.util.FileUtil;

import java.io.File;
import java.util.Iterator;

/**
 * A row per pending upload, named by its file; its delete button sends 100 with that name.
 */
public class UploadAdapter extends ActivityListAdapter<String> {
    private final Handler handler;

    public UploadAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public void clearItems() {
        // Like clear, this leaves the list view unnotified until notifyDataSetChanged is called.
        clear();
    }

    /**
     * Uploads whose file has left the upload directory drop out first.
     */
    @Override
    public void notifyDataSetChanged() {
        File dir = FileUtil.getDirectory("upload_library");
        Iterator<String> names = items.iterator();
        while (names.hasNext()) {
            // A name is kept only while a file of that name is in the directory, so an upload that
            // UploadManager finished and deleted drops out on the next refresh.
            if (!new File(dir, names.next()).exists()) {
                names.remove();
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // Rows are recycled. The text view is child 0 and the delete button child 1, an order the
        // binding below depends on.
        if (row == null) {
            row = new LinearLayout(getContext());
            row.addView(new TextView(getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button delete = new Button(getContext());
            delete.setText(R.string.delete);
            row.addView(delete);
        }
        final String name = items.get(position);
        ((TextView) row.getChildAt(0)).setText(name);
        // The listener is replaced on every bind, so a recycled row reports its current name, not
        // the one it was first built for.
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(100, name).sendToTarget();
            }
        });
        return row;
    }
}
