/*
 * Flattens sectioned data into the flat row positions a ListView asks for. Subclasses supply
 * per-section counts, children and views, and every BaseAdapter call maps its row through locate
 * to a section and child position before delegating. Header rows take one extra view type, so
 * subclasses must number their child view types from 0 to getChildViewTypeCount() minus 1.
 */
package com.callarel.journey.v2.view.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Sections flattened into rows: each section's header row, then its child rows. Headers have the
 * view type after the children's types.
 */
public abstract class HeaderListAdapter extends BaseAdapter {

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    public abstract Object getChild(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract int getItemViewType(int section, int position);

    public abstract int getChildViewTypeCount();

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // Each section adds one header row plus its children; with child counts 2 and 3 the count
        // is 3 + 4 = 7.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getChildCount(section);
        }
        return count;
    }

    /**
     * {section, child position}; the position is -1 for the section's header row.
     */
    private int[] locate(int row) {
        int section = 0;
        // Walks the sections, subtracting each one's header and children. With counts 2 and 3, row
        // 4 is greater than 2, so it becomes row 1 in section 1; 1 > 3 fails, giving {1, 0}. Row 3
        // gives {1, -1}, the header. Row must be below getCount().
        while (row > getChildCount(section)) {
            row -= 1 + getChildCount(section);
            section++;
        }
        return new int[] {section, row - 1};
    }

    @Override
    public Object getItem(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? null : getChild(at[0], at[1]);
    }

    @Override
    public long getItemId(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? -1 : getChildId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return getChildViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? getChildViewTypeCount() : getItemViewType(at[0], at[1]);
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int[] at = locate(row);
        return at[1] < 0 ? getSectionView(at[0], convertView, parent) : getChildView(at[0], at[1], convertView, parent);
    }
}
