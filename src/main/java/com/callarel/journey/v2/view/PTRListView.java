/*
 * Wraps a ListView under a 40dp refresh line that starts hidden, and sends list setup calls
 * straight through to the inner list. It watches touches without consuming them: a downward pull
 * of more than 80dp that starts with the list at its top shows the line and calls onRefresh once.
 * The owner must call setRefreshComplete to hide the line again.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.util.ImageSizes;

/**
 * A ListView under a refresh line. Pulling down 80dp from the top of the list refreshes it.
 */
public class PTRListView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView refreshLine;
    private final ListView listView;
    private OnRefreshListener listener;
    /**
     * The pixel y of a down event that started at the top; -1 means no pull is being tracked.
     */
    private float downY = -1;

    public PTRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLine = new TextView(context);
        refreshLine.setGravity(Gravity.CENTER);
        refreshLine.setText(R.string.refreshing);
        refreshLine.setVisibility(GONE);
        // Created GONE, so until a refresh it takes no space above the list.
        addView(refreshLine, LayoutParams.MATCH_PARENT, ImageSizes.dpToPx(40));
        listView = new ListView(context);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ListView getListView() {
        return listView;
    }

    public void addHeader(View view) {
        // Header views count as positions, so a visible header makes getFirstVisiblePosition 0 and
        // is the top for the pull check.
        listView.addHeaderView(view);
    }

    public void addFooter(View view) {
        listView.addFooterView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing() {
        // Only shows the line; calling it again while shown changes nothing.
        refreshLine.setVisibility(VISIBLE);
    }

    public void setRefreshComplete() {
        refreshLine.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean atTop = listView.getFirstVisiblePosition() == 0
                    && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
            downY = atTop ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0
                && ev.getY() - downY > ImageSizes.dpToPx(80)) {
            downY = -1;
            setRefreshing();
            if (listener != null) {
                listener.onRefresh();
            }
        }
        // Every event is still passed on, so the list scrolls as usual during a pull.
        return super.dispatchTouchEvent(ev);
    }
}
