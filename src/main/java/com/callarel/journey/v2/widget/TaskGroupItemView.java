/*
 * A horizontal row of two equal-width cells, each a picture tile above a title. setTasks fills
 * each cell through show, which hides a cell that has no task.
 */
package com.callarel.journey.v2.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.Task;

/**
 * Two tasks side by side, each its picture over its title.
 */
public class TaskGroupItemView extends LinearLayout {

    public TaskGroupItemView(Context context) {
        super(context);
        for (int i = 0; i < 2; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setPadding(8, 8, 8, 8);
            // show relies on this order: the tile is child 0 and the title is child 1.
            cell.addView(new ImageTileView(context));
            cell.addView(new TextView(context));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * A null second task leaves its cell empty.
     */
    public void setTasks(Task first, Task second) {
        show((LinearLayout) getChildAt(0), first);
        show((LinearLayout) getChildAt(1), second);
    }

    private void show(LinearLayout cell, Task task) {
        // INVISIBLE rather than GONE keeps the empty cell's space, so a lone first task stays half
        // width instead of stretching.
        cell.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
        if (task != null) {
            DownloadManager.getInstance().displayImage(task.image, (ImageTileView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText(task.title);
        }
    }
}
