/*
 * Pages through SlideshowItem images in a ViewPager, one StoryShowBigImg per page. instantiateItem
 * reuses a cached view for that position when there is one, rebinds it and adds it to the pager,
 * while destroyItem only removes it. Returning POSITION_NONE makes the pager rebuild every page on
 * each data-set change.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callarel.journey.v2.widget.StoryShowBigImg;
import com.callarel.journey.view.slideshow.SlideshowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class StoryPagerAdapter extends PagerAdapter {

    private ArrayList<SlideshowItem> images;
    private Context context;
    /**
     * Views are keyed by page position and looked up again by that position in instantiateItem;
     * destroyItem removes the view it is handed.
     */
    private WeakHashMap<Integer,StoryShowBigImg> viewCache = new WeakHashMap<Integer,StoryShowBigImg>();

    public StoryPagerAdapter(Context context) {
        this.context = context;
        this.images = new ArrayList<SlideshowItem>();
    }

    /**
     * Neither setImages nor appendImages calls notifyDataSetChanged, so the caller must do it
     * before the pager sees the new count.
     */
    public void setImages(List<SlideshowItem> datas) {
        images.clear();
        appendImages(datas);
    }

    public void appendImages(List<SlideshowItem> datas) {
        images.addAll(datas);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        StoryShowBigImg itemView;

        // A cache miss, whether the view was never made or its entry was dropped by the weak map,
        // creates a new view. A hit reuses the view and sets its item again.
        if(viewCache.containsKey(position)) {
            itemView = viewCache.get(position);
        }else {  // Not in WeakHashMap
            itemView = new StoryShowBigImg(context);
        }
        itemView.setItem(images.get(position));
        viewCache.put(position,itemView);
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    /**
     * Every page is reported as gone, so on notifyDataSetChanged the pager destroys and
     * re-instantiates all of them. That is how new images reach existing positions.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
