/*
 * Robolectric tests of the account flows against the harness server: login providers and the terms
 * link, signup, settings buttons, logout clearing the session and files, session headers on web
 * pages, and the debug event list. Helpers open activities, find the fragment tagged "me" and read
 * which URL a WebViewActivity loaded.
 */
package com.callarel.journey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.callarel.config.AppConfig;
import com.callarel.debug.DebugActivity;
import com.callarel.journey.v2.activities.*;
import com.callarel.journey.v2.api.*;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.web.*;
import com.callarel.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;

public class AccountTest extends Harness {

    /**
     * Runs the activity through create, start and resume, then calls settle() before returning it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    private static Fragment me(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("me");
    }

    /**
     * The first child of the system content frame is the view the activity set with
     * setContentView; for the web screens it is the WebView itself.
     */
    private static View content(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Opens a WebViewActivity for the intent and reads the last URL its WebView was asked to load.
     */
    private String loaded(Intent intent) {
        return shadowOf((WebView) content(open(WebViewActivity.class, intent))).getLastLoadedUrl();
    }

    @Test
    public void loginScreenProvidersAndTermsLink() {
        MainActivity main = open(MainActivity.class, null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_content).getParent()).getChildAt(1)).getChildAt(1).performClick();
        settle();
        View login = me(main).getView();
        login.findViewById(R.id.v2_login_expand).performClick();
        assertEquals("Sign in with\nWeibo\nQQ\nOwn account\nRenren\nDouban\nKaixin\nBy signing in you accept the terms of service\n", shown(login));
        login.findViewById(R.id.v2_login_kaixin).performClick();
        // Choosing a provider first logs an event, then starts a web page whose path the activity
        // prefixes with the server base.
        assertEquals("login_kaixin", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
        assertEquals(server.url() + "/account/login/kaixin", loaded(shadowOf(main).getNextStartedActivity()));

        TextView terms = (TextView) login.findViewById(R.id.v2_login_terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0].onClick(terms);
        Intent link = shadowOf(main).getNextStartedActivity();
        // The terms span starts an intent that the manifest routes to WebViewActivity, which turns
        // the link's path into a server page.
        assertEquals(WebViewActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(server.url() + "/terms", loaded(link));
    }

    @Test
    public void signupCreatesUserAndMeShowsProfile() {
        MainActivity main = open(MainActivity.class, null);
        me(main).getView().findViewById(R.id.v2_login_vida).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SignupActivity signup = open(SignupActivity.class, intent);
        signup.findViewById(R.id.signup_create).performClick();
        settle();
        // An empty nickname stops signup with a toast and signs no one in.
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserPrefs.getUserId());

        ((TextView) signup.findViewById(R.id.signup_nickname)).setText("小林");
        signup.findViewById(R.id.signup_create).performClick();
        settle();
        // With a nickname, signup finishes with result 1122; passing that result back to main
        // makes the me fragment show the nickname.
        assertTrue(signup.isFinishing() && shadowOf(signup).getResultCode() == 1122);
        shadowOf(main).receiveResult(intent, 1122, null);
        settle();
        assertEquals("小林", ((TextView) me(main).getView().findViewById(R.id.v2_home_title)).getText().toString());
    }

    @Test
    public void settingsButtons() {
        AppConfig.debug = true;
        SettingsActivity s = open(SettingsActivity.class, null);
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_debugbutton).getVisibility());
        String all = "";
        for (int id : new int[] {R.id.settings_sync, R.id.settings_follow, R.id.settings_vida, R.id.settings_more,
                R.id.settings_debugbutton, R.id.settings_feedback}) {
            s.findViewById(id).performClick();
            Intent i = shadowOf(s).getNextStartedActivity();
            // Each intent is summed up as its short class name and url extra, or as its action and
            // data when it names no component.
            all += (i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getShortClassName() + " " + i.getStringExtra("url")) + "\n";
            if (i.hasExtra(Intent.EXTRA_TEXT)) {
                // Any shared text must end with the version and device lines.
                assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: " + AppConfig.versionInfo + "\nDevice: " + AppConfig.deviceInfo));
            }
        }
        assertEquals(".web.SyncWebViewActivity /account/sync_settings\n.web.WebViewActivity http://social.example/app\n"
                + "android.intent.action.VIEW http://app.example/d/android\n.web.WebViewActivity /account/recommended_apps\n"
                + "com.callarel.debug.DebugActivity null\nandroid.intent.action.SEND null\n", all);
        s.findViewById(R.id.settings_navi_left).performClick();
        // The left navigation button closes settings as cancelled.
        assertTrue(s.isFinishing() && shadowOf(s).getResultCode() == Activity.RESULT_CANCELED);

        AppConfig.debug = false;
        // With debug off the button is GONE and takes no space.
        assertEquals(View.GONE, open(SettingsActivity.class, null).findViewById(R.id.settings_debugbutton).getVisibility());
    }

    @Test
    public void logoutClearsEverythingAndMeShowsLogin() throws Exception {
        UserPrefs.setSession(2, "mei-token");
        // A one-element array lets the anonymous callback record the latest status.
        final int[] status = new int[1];
        ApiCallback remember = new ApiCallback() {
            public void onResponse(int code, String content) {
                status[0] = code;
            }
        };
        ApiClient.getInstance().request(ApiAction.Endpoint.HomeStory, null, remember, ApiCache.Cache.Normal, null, 2);
        MainActivity main = open(MainActivity.class, null);
        // The signed-in request succeeds once main has opened, giving a baseline from before
        // logout.
        assertEquals(200, status[0]);
        File camera = new File(FileUtil.getDirectory("camera"), "a.jpg");
        File cached = new File(main.getCacheDir(), "b");
        // One file in the camera directory and one in the cache directory check that logout wipes
        // both.
        assertTrue(camera.createNewFile() && cached.createNewFile());

        me(main).getView().findViewById(R.id.v2_home_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity s = open(SettingsActivity.class, intent);
        s.findViewById(R.id.settings_navi_right).performClick();
        settle();
        // The right navigation button logs out: settings finish with RESULT_OK, the user id drops
        // to 0 and both files are gone.
        assertTrue(s.isFinishing() && shadowOf(s).getResultCode() == Activity.RESULT_OK);
        assertEquals(0, UserPrefs.getUserId());
        assertFalse(camera.exists() || cached.exists());
        ApiClient.getInstance().request(ApiAction.Endpoint.HomeStory, null, remember, ApiCache.Cache.Normal, null, 2);
        settle();
        // The same request now gets 401 because no session remains.
        assertEquals(401, status[0]);

        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        // Passing the result back makes main swap the me fragment for a LoginFragment.
        assertTrue(me(main) instanceof LoginFragment);
    }

    @Test
    public void webPagesResolvePathsAndSyncCarriesSession() {
        UserPrefs.setSession(1, "lin-token");
        Intent intent = new Intent().putExtra("url", "/account/sync_settings");
        WebView sync = (WebView) content(open(SyncWebViewActivity.class, intent));
        // A path extra resolves to the server page, and the sync view adds the stored token as the
        // X-Session header.
        assertEquals(server.url() + "/account/sync_settings", shadowOf(sync).getLastLoadedUrl());
        assertEquals("lin-token", shadowOf(sync).getLastAdditionalHttpHeaders().get("X-Session"));
    }

    @Test
    public void debugScreenListsLoggedEvents() {
        // Backing out of signup logs an event, and the debug list shows it as its last item.
        open(SignupActivity.class, null).onBackPressed();
        ListView list = (ListView) content(open(DebugActivity.class, null));
        assertEquals("signup vida cancel", list.getAdapter().getItem(list.getCount() - 1));
    }
}
