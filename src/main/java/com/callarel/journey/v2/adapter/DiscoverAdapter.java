/*
 * Builds a sectioned discover list with three fixed sections: tasks, featured albums and hot tags.
 * Each section is a map holding a "title" string and a "list" of items. Callers fill sections with
 * addItem and empty them with refresh. getChildCount turns list sizes into row counts, and
 * getChildView reads items back by row, pairing tasks and tags two per row. Album rows draw small
 * child views from three pools shared by all rows; the sync methods add or trim children to match
 * the album before it is bound.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.util.ImageSizes;
import com.callarel.journey.R;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.model.Poi;
import com.callarel.journey.v2.model.Tag;
import com.callarel.journey.v2.model.Task;
import com.callarel.journey.v2.view.AlbumItemView;
import com.callarel.journey.v2.view.PoiView;
import com.callarel.journey.v2.view.TagView;
import com.callarel.journey.v2.view.headerlistview.HeaderListAdapter;
import com.callarel.journey.v2.widget.ImageTileView;
import com.callarel.journey.v2.widget.SectionHeaderView;
import com.callarel.journey.v2.widget.TagGroupItemView;
import com.callarel.journey.v2.widget.TaskGroupItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DiscoverAdapter extends HeaderListAdapter {
    private Context context;
    /**
     * Section index is the position in this list, and each map holds a "title" String and a "list"
     * List.
     */
    private List<Map<String, ?>> items;
    /**
     * Pools hold views removed from album rows. Because they are shared, a tile taken out of one
     * row can be added to another. push and poll both work at the head, so the most recently
     * removed view is reused first.
     */
    private LinkedList<View> photoPool;
    private LinkedList<View> poiPool;
    private LinkedList<View> tagPool;

    public DiscoverAdapter(Context context) {
        this.context = context;
        items = new ArrayList<Map<String, ?>>();
        photoPool = new LinkedList<View>();
        poiPool = new LinkedList<View>();
        tagPool = new LinkedList<View>();
        initSections();
    }

    /**
     * The order of adding sets the indices task=0, albums=1, tags=2. getItemViewType,
     * getChildCount and the switch cases in getChildView all depend on this order.
     */
    private void initSections() {
        Map<String, Object> task = new HashMap<String, Object>();
        task.put("title", context.getString(R.string.v2_discover_task_header));
        task.put("list", new ArrayList<Object>());
        items.add(task);

        Map<String, Object> albums = new HashMap<String, Object>();
        albums.put("list", new ArrayList<Object>());
        albums.put("title", context.getString(R.string.v2_discover_featured));
        items.add(albums);

        Map<String, Object> tags = new HashMap<String, Object>();
        tags.put("list", new ArrayList<Object>());
        tags.put("title", context.getString(R.string.v2_discover_hot_header));
        items.add(tags);
    }

    @Override
    public Object getChild(int section, int position) {
        return null;
    }

    @Override
    public long getChildId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int section, int position) {
        // The view type is the section index, which is why getChildViewTypeCount returns 3. Rows
        // are only recycled within their own section's view class.
        return section;
    }

    @Override
    public int getChildCount(int section) {
        // Tasks and tags show two per row and albums one per row. Both round up, so 5 tasks or
        // 5 tags give 3 rows.
        return section == 1 ? ((List) items.get(section).get("list")).size() :
                (((List) items.get(section).get("list")).size() + 1) / 2;
    }

    @Override
    public int getChildViewTypeCount() {
        return 3;
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) { // 创建相应的view
            switch (getItemViewType(section, position)) {
                case 0:
                    view = new TaskGroupItemView(context);
                    break;

                case 1:
                    view = new AlbumItemView(context);
                    break;

                case 2:
                    view = new TagGroupItemView(context);
                    break;
            }
        }
        // Each case reads its items from this section's list. Rows in tasks and tags map to list
        // indices position*2 and position*2+1.
        List<?> list = (List<?>) items.get(section).get("list");
        switch (getItemViewType(section, position)) {
            case 0:
                // This matches the last row of an odd-sized list. With 5 tasks, row 2 reads index
                // 4, and 2*2+1 == 5 equals the size, so the second task is null.
                if (position * 2 + 1 == list.size()) {
                    ((TaskGroupItemView) view).setTasks((Task) list.get(position * 2), null);
                } else {
                    ((TaskGroupItemView) view).setTasks((Task) list.get(position * 2), (Task) list.get(position * 2 + 1));
                }
                break;
            case 1:
                Album model = (Album) list.get(position);
                AlbumItemView preview = (AlbumItemView) view;
                // The sync calls make the child counts match the album before setAlbum and refresh
                // run.
                syncPhotoTiles(model, preview.getPhotosView());
                syncPoiViews(model.pois, preview.getPoisView());
                syncTagViews(model.tags, preview.getTagsView());
                preview.setAlbum(model);
                preview.refresh();
                break;

            // As with tasks, the last row of an odd-sized tag list gets null as its second tag.
            case 2:
                ((TagGroupItemView) view).setTags((Tag) list.get(position * 2),
                        position * 2 + 1 == list.size() ? null : (Tag) list.get(position * 2 + 1));
                break;
        }
        return view;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        SectionHeaderView view = (SectionHeaderView) convertView;
        if (view == null) {
            view = new SectionHeaderView(context);
        }
        view.setTitle(((String) items.get(section).get("title")));
        // The header content is hidden when the section has no rows.
        if (getChildCount(section) > 0) {
            view.contentView.setVisibility(View.VISIBLE);
        } else {
            view.contentView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * This rebuilds the three empty sections with fresh titles. The view pools are left untouched.
     */
    public void refresh() {
        items.clear();
        initSections();
    }

    /**
     * The object is appended to the section's list without any notify call. A section index
     * outside 0..2 throws from items.get before the null check is reached.
     */
    public void addItem(int section, Object obj) {
        Map<String, ?> map = items.get(section);
        if (map != null) {
            List<Object> list = (List<Object>) map.get("list");
            list.add(obj);
        }
    }

    /**
     * This makes the container's child count equal getPhotoCount. It adds views from the pool, or
     * new ImageTileViews when the pool is empty, or removes extra children from the end into the
     * pool. For example, 3 children and 5 photos add 2, while 6 children and 2 photos move 4 into
     * the pool.
     */
    protected void syncPhotoTiles(Album model, ViewGroup view) {
        int count = view.getChildCount();
        int size = model.getPhotoCount();
        if (count <= size) {
            for (int i = count; i < size; i++) {
                if (photoPool.isEmpty()) {
                    view.addView(new ImageTileView(context));
                } else {
                    view.addView(photoPool.poll());
                }
            }
        } else { // count>size;
            for (int i = size; i < count; i++) {
                // The index is re-read on each pass because every removal shrinks the container. A
                // view is removed before it can be added to another parent, since a View can have
                // only one parent.
                int current = view.getChildCount() - 1;
                photoPool.push(view.getChildAt(current));
                view.removeViewAt(current);
            }
        }
    }

    protected void syncPoiViews(List<Poi> list, ViewGroup view) {
        int count = view.getChildCount();
        int size = list.size();
        if (count <= size) {
            for (int i = count; i < size; i++) {
                if (poiPool.isEmpty()) {
                    PoiView poiView = new PoiView(context);
                    // New poi views are given wrap-content width and a height of 25dp.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageSizes.dpToPx(25));
                    poiView.setLayoutParams(params);
                    view.addView(poiView);
                } else {
                    view.addView(poiPool.poll());
                }
            }
        } else { // count>size;
            for (int i = size; i < count; i++) {
                int current = view.getChildCount() - 1;
                poiPool.push(view.getChildAt(current));
                view.removeViewAt(current);
            }
        }
    }

    /**
     * This follows the same grow-or-trim steps as syncPoiViews, using tagPool and TagView.
     */
    protected void syncTagViews(List<Tag> list, ViewGroup view) {
        int count = view.getChildCount();
        int size = list.size();
        if (count <= size) {
            for (int i = count; i < size; i++) {
                if (tagPool.isEmpty()) {
                    TagView tagView = new TagView(context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageSizes.dpToPx(25));
                    tagView.setLayoutParams(params);
                    view.addView(tagView);
                } else {
                    view.addView(tagPool.poll());
                }
            }
        } else { // count>size;
            for (int i = size; i < count; i++) {
                int current = view.getChildCount() - 1;
                tagPool.push(view.getChildAt(current));
                view.removeViewAt(current);
            }
        }
    }

}
