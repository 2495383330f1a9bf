/*
 * Builds full server URLs by appending a path, either from a named Path or a raw string, to the
 * base address.
 */
package com.callarel.net;

import android.preference.PreferenceManager;

import com.callarel.journey.R;
import com.callarel.journey.VidaApp;

/**
 * The server's base URL is the "server_url" setting of the app's default preferences, else the
 * string resource.
 */
public class ServerUrls {

    public enum Path {
        CoverSet("/api/v2/users/cover"),
        MomentUpload("/api/v2/moments");

        final String path;

        Path(String path) {
            this.path = path;
        }
    }

    public static String getUrl(Path path) {
        return getUrl(path.path);
    }

    /**
     * Reads the preference on every call, so a changed setting applies to the next URL. Nothing is
     * inserted between base and path, so paths begin with a slash.
     */
    public static String getUrl(String path) {
        VidaApp app = VidaApp.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getString("server_url", app.getString(R.string.server_url)) + path;
    }
}
