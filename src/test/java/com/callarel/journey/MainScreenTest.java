/*
 * Checks MainActivity's tab bar and its me tab across sign-in changes, finding fragments by their
 * "me" and "discover" tags. The tab bar is reached by position under the content root. The
 * selected tab is read from its text colour.
 */
package com.callarel.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callarel.journey.v2.activities.HomeFragment;
import com.callarel.journey.v2.activities.LoginFragment;
import com.callarel.journey.v2.activities.MainActivity;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.v2.view.PTRListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends Harness {

    private MainActivity main;

    private Fragment tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private ViewGroup tabs() {
        // The tab bar is the second child of the content root.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private String shownTabText() {
        // The selected tab is drawn in opaque white, so the first tab's colour decides which of
        // the two is shown.
        return ((TextView) tabs().getChildAt(((TextView) tabs().getChildAt(0)).getCurrentTextColor() == 0xffffffff ? 0 : 1)).getText().toString();
    }

    private void tap(String tabText) {
        ViewGroup tabs = tabs();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(tabText)) {
                tabs.getChildAt(i).performClick();
            }
        }
        settle();
    }

    @Test
    public void tabsSwitchScrollToTopAndMeFollowsTheSignedInUser() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(tab("me") instanceof LoginFragment);
        assertTrue(tab("me").isHidden());
        assertEquals("Discover", shownTabText());

        tap("Me");
        assertEquals("Me", shownTabText());
        assertFalse(tab("me").isHidden());
        assertTrue(tab("discover").isHidden());
        tap("Discover");
        assertTrue(tab("me").isHidden());

        ListView list = ((PTRListView) tab("discover").getView().findViewById(R.id.v2_discover_list)).getListView();
        // After a scroll to row 6, selecting the current tab again must scroll its list back to
        // the top.
        list.setSelection(6);
        settle();
        assertEquals(6, list.getFirstVisiblePosition());
        tap("Discover");
        assertEquals(0, list.getFirstVisiblePosition());

        UserPrefs.setSession(1, "lin-token");
        // reload(false) rebuilds the me tab for the new session. LoginFragment becomes
        // HomeFragment, which stays hidden while Discover is selected.
        main.reload(false);
        settle();
        assertTrue(tab("me") instanceof HomeFragment);
        assertTrue(tab("me").isHidden());
        Fragment profile = tab("me");
        // reload(true) with the same user keeps the same fragment instance.
        main.reload(true);
        settle();
        assertTrue(tab("me") == profile);

        UserPrefs.clearUser();
        tap("Me");
        // After signing out with Me showing, reload swaps back to LoginFragment and leaves Me
        // selected.
        main.reload(false);
        settle();
        assertEquals("Me", shownTabText());
        assertTrue(tab("me") instanceof LoginFragment);
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.content).getVisibility());
    }
}
