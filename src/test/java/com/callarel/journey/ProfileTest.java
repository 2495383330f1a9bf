/*
 * Checks the profile screens against the test server: the signed-in user's me tab with its stories
 * and likes lists, other users' profiles and the cover change. Paging, refresh and tab switching
 * are driven through the header's tab strip and the LoadMoreView. The tall screen keeps every row
 * laid out. The list helpers find and pull come from DiscoverTest.
 */
package com.callarel.journey;

import static com.callarel.journey.DiscoverTest.find;
import static com.callarel.journey.DiscoverTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarel.journey.activity.UserActivity;
import com.callarel.journey.v2.activities.MainActivity;
import com.callarel.journey.v2.activities.SettingsActivity;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.v2.view.HomeHeaderView;
import com.callarel.journey.view.LoadMoreView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h3000dp")
public class ProfileTest extends Harness {
    private MainActivity main;

    private void tap(View v) {
        v.performClick();
        settle();
    }

    private View me() {
        // Signing in before building MainActivity makes the me tab a profile instead of a login
        // form.
        UserPrefs.setSession(1, "lin-token");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Taps the second tab in the bar beside main_content, then returns the me fragment's view.
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_content).getParent()).getChildAt(1)).getChildAt(1));
        return main.getSupportFragmentManager().findFragmentByTag("me").getView();
    }

    private View user(int id) {
        Activity a = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("id", id)).setup().get();
        settle();
        return a.findViewById(android.R.id.content);
    }

    private void tab(View me, int i) {
        // The header's third child holds the tab strip: 0 is stories, 1 is likes and comments.
        tap(((ViewGroup) find(me, HomeHeaderView.class).getChildAt(2)).getChildAt(i));
    }

    @Test
    public void storiesAndLikesPageRefreshAndKeepTheirItems() {
        View me = me();
        LoadMoreView more = find(me, LoadMoreView.class);
        assertTrue(shown(me).startsWith("Lin\nSettings\nLin\nStories\nLikes and comments\n2026-10-02\nBack in town\n"));
        assertTrue(shown(me).endsWith("Riverside\n#sunrise\n2026-09-27\nCity lights\n#city\n#night\nLoad more\n"));
        tap(more);
        assertTrue(shown(me).endsWith("#night\n2026-09-24\nSunrise over the bay\nHarbour\nEast Pier\n#sunrise\n#sea\n"
                + "2026-09-20\nFirst walk by the sea\nHarbour\n#sea\n#travel\nLoad more\n"));
        tap(more);
        // The third page ends without Load more, and stories keeps the full text to compare later.
        String stories = shown(me), liked = "comments\nLiked the moment\nLiked the moment\nGood to be back\nStay dry!\n";
        assertTrue(stories.endsWith("#travel\n"));
        // In the likes tab two taps load its remaining pages, and switching away and back keeps
        // them.
        tab(me, 1);
        tap(more);
        tap(more);
        tab(me, 0);
        tab(me, 1);
        assertTrue(shown(me).endsWith(liked + "Liked the moment\nLovely water\n"));
        // Refreshing the likes tab shows only its first page again, while the stories tab keeps
        // everything it loaded.
        pull(me);
        settle();
        assertTrue(shown(me).endsWith(liked + "Load more\n"));
        tab(me, 0);
        assertEquals(stories, shown(me));
        me.findViewById(R.id.v2_home_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("me");
        // Detach and attach destroy and recreate the fragment's view; the kept items must show at
        // once.
        main.getSupportFragmentManager().beginTransaction().detach(home).commit();
        settle();
        main.getSupportFragmentManager().beginTransaction().attach(home).commit();
        settle();
        assertEquals(stories, shown(home.getView())); // a new view shows the kept items, no spinner
    }

    @Test
    public void emptyFirstPageClearsListAndCache() throws Exception {
        View me = me();
        tab(me, 1);
        for (String name : new String[] {"moments", "likes", "comments"}) {
            // Empties the server's moments, likes and comments maps through reflection, so the
            // next first page comes back empty.
            Field field = server.getClass().getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(server)).clear();
        }
        pull(me);
        settle();
        String empty = "Lin\nSettings\nLin\nStories\nLikes and comments\nNo likes or comments yet\n";
        assertEquals(empty, shown(me));
        tab(me, 0);
        pull(me);
        settle();
        assertEquals(empty.replace("likes or comments", "stories"), shown(me));
        // A fresh MainActivity still shows empty lists, so the empty first page also cleared the
        // cached pages.
        me = me();
        assertEquals(empty.replace("likes or comments", "stories"), shown(me));
        tab(me, 1);
        assertEquals(empty, shown(me));
    }

    @Test
    public void privateProfileInBothTabs() {
        UserPrefs.setSession(1, "lin-token");
        View mei = user(2);
        String text = "Mei\nMei\nStories\nLikes and comments\nThis profile is private\n";
        // A private profile shows the same notice in both tabs.
        assertEquals(text, shown(mei));
        tab(mei, 1);
        assertEquals(text, shown(mei));
    }

    @Test
    public void otherUsersNameIsTitle() {
        // Another user's profile shows that user's name in the title bar.
        assertEquals("Tom", ((TextView) user(3).findViewById(R.id.user_home_navi_title)).getText().toString());
    }

    @Test
    public void coverChangeUploadsAndShowsIt() {
        View cover = find(me(), HomeHeaderView.class).getChildAt(0);
        cover.performClick();
        // Confirming the dialog starts a GET_CONTENT pick for a result.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.fromFile(new File("stubs/server/files/sea.png").getAbsoluteFile());
        // Feeding back a local image as the result starts the upload. The new cover URL is saved
        // in UserPrefs and set as the cover view's tag.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        String url = server.url() + "/files/cover_1_5.jpg";
        assertEquals(url, UserPrefs.getCover());
        assertEquals(url, cover.getTag());
    }
}
