/*
 * Builds a profile header as a vertical stack: a cover half a screen high, the user's name, and
 * two equal tabs. A tab tap recolours the tabs through setTab, then tells the fragment with
 * switchTab. setUser stores the user and shows the cover through refresh. The cover shown and the
 * tap that changes it both depend on isSelf, which compares the user with the signed-in id in
 * UserPrefs.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.v2.activities.HomeFragment;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.User;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.util.BitmapCache;
import com.callarel.util.ImageSizes;

/**
 * The profile's cover and name over the Stories and Likes-and-comments tabs. On your own profile
 * a tap on the cover offers to change it.
 */
public class HomeHeaderView extends LinearLayout {
    /**
     * Receives tab switches and the request to open the cover dialog.
     */
    private final HomeFragment fragment;
    private final ImageView cover;
    private final TextView name;
    private final TextView storyTab;
    private final TextView actionTab;
    /**
     * Null until setUser; isSelf and refresh do nothing useful before then.
     */
    private User user;

    public HomeHeaderView(Context context, HomeFragment fragment) {
        super(context);
        this.fragment = fragment;
        setOrientation(VERTICAL);
        // AbsListView.LayoutParams are used because a ListView needs its own kind of params on
        // header views.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(0xffdddddd);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another user's cover ignores taps; only the signed-in user's own cover opens the
                // dialog.
                if (isSelf()) {
                    HomeHeaderView.this.fragment.showCoverDialog();
                }
            }
        });
        // Height is half the screen width, e.g. 540 for a width of 1080, so the cover keeps a 2:1
        // shape.
        addView(cover, LayoutParams.MATCH_PARENT, ImageSizes.screenWidth / 2);
        name = new TextView(context);
        name.setPadding(16, 8, 16, 8);
        addView(name);
        LinearLayout tabs = new LinearLayout(context);
        // Both tabs are added to the same row in this order, Stories first.
        storyTab = tab(tabs, R.string.v2_home_tab_story, HomeFragment.Tab.STORY);
        actionTab = tab(tabs, R.string.v2_home_tab_action, HomeFragment.Tab.ACTION);
        addView(tabs);
    }

    private TextView tab(LinearLayout tabs, int text, final HomeFragment.Tab tab) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header recolours itself before telling the fragment, so the highlight
                // changes even if switchTab does nothing.
                setTab(tab);
                fragment.switchTab(tab);
            }
        });
        // Zero width with weight 1 each makes the two tabs share the row equally.
        tabs.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * The chosen tab gets the theme colour and the other grey; the fragment calls this too, to
     * sync the highlight when it switches tabs itself.
     */
    public void setTab(HomeFragment.Tab tab) {
        storyTab.setTextColor(tab == HomeFragment.Tab.STORY ? BitmapCache.getThemeColor() : 0xff888888);
        actionTab.setTextColor(tab == HomeFragment.Tab.ACTION ? BitmapCache.getThemeColor() : 0xff888888);
    }

    private boolean isSelf() {
        // UserPrefs gives 0 when nobody is signed in, so a signed-out viewer only matches a user
        // whose id is also 0.
        return user != null && user.id == UserPrefs.getUserId();
    }

    public void setUser(User user) {
        this.user = user;
        // The user must not be null here, since name is read at once.
        name.setText(user.name);
        // Loads the cover straight away, so setUser alone is enough to fill the header.
        refresh();
    }

    /**
     * Your own profile shows the cover saved by the last change, if any; else the user's cover.
     */
    public void refresh() {
        if (user != null) {
            // A saved cover wins only on one's own profile, so a change shows before the user
            // object carries the new cover.
            String saved = isSelf() ? UserPrefs.getCover() : null;
            DownloadManager.getInstance().displayImage(saved != null ? saved : user.cover, cover);
        }
    }
}
