/*
 * Drives the Discover tab of MainActivity against the test server. It checks the first screen of
 * featured sections, pages the tag list through its last page, and pulls to refresh back to page
 * one. It then checks how DiscoverAdapter packs items into rows per section. The tall h3000dp
 * screen lets every row be laid out, so shown() sees the whole list.
 */
package com.callarel.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.activities.MainActivity;
import com.callarel.journey.v2.adapter.DiscoverAdapter;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.model.Tag;
import com.callarel.journey.v2.model.Task;
import com.callarel.journey.v2.view.PTRListView;
import com.callarel.journey.view.LoadMoreView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h3000dp")
public class DiscoverTest extends Harness {

    /**
     * Searches the children depth first before the view itself, so the deepest match under the
     * earliest branch wins. Returns null if nothing matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    static void pull(View root) {
        PTRListView list = find(root, PTRListView.class);
        // A press at y 10 followed by a drag to y 1000 pulls the list far enough to start a
        // refresh; ProfileTest reuses this.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1000, 0));
    }

    void tap(View v) {
        v.performClick();
        settle();
    }

    @Test
    public void featuredLoadMoreToEndAndPullToRefresh() {
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_content);
        settle();
        String text = shown(root), tags = "Tags\nsea\nsunrise\nhill\ncity\nLoad more\n", page1 = "city\ntravel\nnight\nrain\nfood\nLoad more\n";
        assertTrue(text, text.startsWith("Blue harbour\nMorning light\nTasks\nPhotograph the sunrise\nClimb a hill\nWalk the city\nHottest moments\nLin\nSunrise over the bay\n"));
        assertTrue(text, text.contains("Morning run") && text.contains("Back in town") && text.endsWith(tags));
        LoadMoreView more = find(root, LoadMoreView.class);
        tap(more);
        assertTrue(shown(root).endsWith(page1));
        tap(more);
        // The third page has no Load more footer, which marks the end of the list.
        assertTrue(shown(root).endsWith("food\ncat\nmusic\npark\n"));
        pull(root);
        settle();
        // Refresh drops the loaded pages and shows only the first page again, with Load more back.
        assertTrue(shown(root).endsWith(tags));
        tap(more);
        assertTrue(shown(root).endsWith(page1));
    }

    @Test
    public void rowsPerSection() throws Exception {
        // Section 0 (tasks) and section 2 (tags) pack two items per row and section 1 (albums)
        // one, each led by a header row. Five tasks give rows k0 k1, k2 k3 and k4.
        DiscoverAdapter adapter = new DiscoverAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 5; i++) {
            JSONObject o = new JSONObject().put("title", "k" + i).put("name", "g" + i).put("content", "m" + i);
            adapter.addItem(0, new Task(o));
            adapter.addItem(2, new Tag(o));
            if (i < 2) adapter.addItem(1, Album.fromMoment(o));
        }
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < adapter.getCount(); r++) {
            rows.append(r).append(':').append(shown(adapter.getView(r, null, null)));
        }
        assertEquals("0:Tasks\n1:k0\nk1\n2:k2\nk3\n3:k4\n4:Hottest moments\n5:m0\n6:m1\n7:Tags\n8:g0\ng1\n9:g2\ng3\n10:g4\n", rows.toString());
    }
}
