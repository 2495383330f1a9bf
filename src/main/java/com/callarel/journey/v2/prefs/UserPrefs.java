/*
 * Stores the session and flags in the app's private "user" preferences file, which each call opens
 * through prefs(). Every write uses commit, so it is on disk before the method returns. Sign-in
 * calls setSession; sign-out calls clearUser.
 */
package com.callarel.journey.v2.prefs;

import android.content.SharedPreferences;

import com.callarel.journey.VidaApp;

/**
 * The signed-in user and the first-run flags. A user id of 0 means nobody is signed in.
 */
public class UserPrefs {

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE: only this app can read the file.
        return VidaApp.getInstance().getSharedPreferences("user", 0);
    }

    public static int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    public static String getSession() {
        return prefs().getString("session", null);
    }

    public static void setSession(int userId, String session) {
        // Id and session go in one edit, so they are always saved or changed together.
        prefs().edit().putInt("user_id", userId).putString("session", session).commit();
    }

    public static String getCover() {
        return prefs().getString("cover", null);
    }

    public static void setCover(String cover) {
        prefs().edit().putString("cover", cover).commit();
    }

    public static void clearUser() {
        // The cover is cleared with the session, so the next user to sign in does not get this
        // user's saved cover.
        prefs().edit().remove("user_id").remove("session").remove("cover").commit();
    }

    /**
     * This version ships a guide; it is shown until hasSeenGuide.
     */
    public static boolean needsGuide() {
        return true;
    }

    public static boolean hasSeenGuide() {
        // False until setSeenGuide has been called once; nothing here sets it back.
        return prefs().getBoolean("guide_seen", false);
    }

    public static void setSeenGuide() {
        prefs().edit().putBoolean("guide_seen", true).commit();
    }

    public static boolean isActivated() {
        // False until setActivated; clearUser leaves it, and the guide flag, in place.
        return prefs().getBoolean("activated", false);
    }

    public static void setActivated() {
        prefs().edit().putBoolean("activated", true).commit();
    }
}
