/*
 * Builds a two-tab screen in code: a content frame on top and a row of two text tabs below. Both
 * tab fragments are added once and kept alive, and switching only hides one and shows the other;
 * the fields discover, me and shown track them, and markShownTab recolours the tabs from shown.
 * reload swaps the Me fragment when the signed-in user changes. The login methods open either a
 * web login page or SignupActivity, and a successful result from SignupActivity triggers reload.
 */
package com.callarel.journey.v2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarel.util.BitmapCache;
import com.callarel.journey.R;
import com.callarel.journey.activity.BaseActivity;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.web.WebViewActivity;

/**
 * Two tabs: Discover, and Me, which is the login screen until a user signs in and then that
 * user's profile. Tapping the shown tab again scrolls it to the top.
 */
public class MainActivity extends BaseActivity {

    /**
     * A tab fragment implements this to get the repeat-tap scroll; a fragment that doesn't simply
     * ignores the second tap.
     */
    public interface ScrollableTab {
        void scrollToTop();
    }

    private Fragment discover;
    private Fragment me;
    /**
     * This is always either discover or me, and showTab and markShownTab compare against it by
     * identity.
     */
    private Fragment shown;
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        // The frame needs an id so transactions can target it and the fragment manager can restore
        // into it after recreation.
        content.setId(R.id.main_content);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(this);
        // Child order matters: index 0 is Discover and index 1 is Me, as markShownTab assumes.
        tabs.addView(tab(R.string.tab_discover, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tab(R.string.tab_me, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        setContentView(root);

        // Fragments restored after recreation are found by tag.
        FragmentManager fm = getSupportFragmentManager();
        // Finding discover means the activity was recreated and both fragments were already
        // restored; adding them again would duplicate them.
        discover = fm.findFragmentByTag("discover");
        if (discover == null) {
            discover = new DiscoverFragment();
            me = createMe();
            // Me starts hidden, so Discover is the first tab shown.
            fm.beginTransaction().add(R.id.main_content, discover, "discover").add(R.id.main_content, me, "me")
                    .hide(me).commit();
            shown = discover;
        } else {
            me = fm.findFragmentByTag("me");
            // Whichever fragment isn't hidden is the one shown, because hidden state is restored
            // along with the fragments.
            shown = me.isHidden() ? discover : me;
        }
        markShownTab();
    }

    /**
     * The shown tab is white on the theme colour, the other grey on the window colour.
     */
    private void markShownTab() {
        for (int i = 0; i < 2; i++) {
            // Tab i is marked when (i == 1) matches whether Me is shown. With Discover shown, i =
            // 0 gives false == false, so it is marked, and i = 1 gives true == false, so it is
            // not.
            boolean isShown = (i == 1) == (shown == me);
            tabs.getChildAt(i).setBackgroundColor(isShown ? BitmapCache.getThemeColor() : getResources().getColor(R.color.v2_window_bg));
            ((TextView) tabs.getChildAt(i)).setTextColor(isShown ? 0xffffffff : 0xff555555);
        }
    }

    private TextView tab(int text, final boolean isMe) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, not dp.
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // me is read at tap time, so after reload replaces the Me fragment the tab reaches
                // the new one.
                showTab(isMe ? me : discover);
            }
        });
        return tab;
    }

    private void showTab(Fragment tab) {
        if (tab == shown) {
            if (tab instanceof ScrollableTab) {
                ((ScrollableTab) tab).scrollToTop();
            }
        } else {
            // Hiding keeps the old tab's views and state for the next switch.
            getSupportFragmentManager().beginTransaction().hide(shown).show(tab).commit();
            shown = tab;
            markShownTab();
        }
    }

    private Fragment createMe() {
        // A user id of 0 means nobody is signed in.
        return UserPrefs.getUserId() == 0 ? new LoginFragment() : new HomeFragment();
    }

    /**
     * Me is built again when the signed-in user changed; else the profile is refreshed.
     */
    public void reload(boolean scrollToTop) {
        // For the same signed-in user, the profile refreshes in place and no transaction runs.
        if (me instanceof HomeFragment && ((HomeFragment) me).userId == UserPrefs.getUserId()) {
            ((HomeFragment) me).refresh(scrollToTop);
            return;
        }
        Fragment fresh = createMe();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The new fragment reuses the tag "me", so onCreate still finds it after recreation.
        ft.remove(me).add(R.id.main_content, fresh, "me");
        // Visibility is kept as it was: if Me was on screen the new one stays visible, otherwise
        // it is added hidden so Discover stays in front.
        if (shown == me) {
            shown = fresh;
        } else {
            ft.hide(fresh);
        }
        // The field changes before the commit runs, so later tab taps already target the new
        // fragment.
        me = fresh;
        ft.commit();
    }

    public void loginWithQq() {
        loginWithPlatform("qq");
    }

    public void loginWithWeibo() {
        loginWithPlatform("weibo");
    }

    public void loginWithKaixin() {
        loginWithPlatform("kaixin");
    }

    /**
     * Third-party sign-in is the platform's login page on the server.
     */
    public void loginWithPlatform(String platform) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The extra is a path, not a full URL; for example "weibo" gives "/account/login/weibo".
        intent.putExtra("url", "/account/login/" + platform);
        startActivity(intent);
    }

    public void loginWithOwnAccount() {
        // Request code 1 is the code onActivityResult checks.
        startActivityForResult(new Intent(this, SignupActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SignupActivity answers 1122 or OK once the user is signed in.
        if (requestCode == 1 && (resultCode == 1122 || resultCode == RESULT_OK)) {
            // This rebuilds Me for a newly signed-in user, or refreshes the same user's profile
            // and scrolls it to the top.
            reload(true);
        }
    }
}
