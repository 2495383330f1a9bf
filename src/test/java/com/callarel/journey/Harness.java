/*
 * Base class for the Robolectric tests. Before each test it starts an ApiServer on a free port,
 * stores its URL under the server_url preference, sends AsyncTask work to a paused executor and
 * clears the API cache. After each test it stops the server and the executor. Tests call settle()
 * to run queued work and shown() to compare screens as text.
 */
package com.callarel.journey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.preference.PreferenceManager;

import com.callarel.journey.v2.api.ApiCacheManager;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each test gets its own stand-in server, which the app's server setting points at, and runs the
 * app's background tasks when it calls settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected ApiServer server;
    private PausedExecutorService background;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide on one.
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.url()).commit();
        background = new PausedExecutorService();
        // AsyncTasks now queue here and run only when settle() calls runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Without this, cached responses from an earlier test could answer in place of this test's
        // server.
        ApiCacheManager.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        background.shutdownNow();
    }

    /**
     * Runs background tasks and the main looper until neither has work left.
     */
    protected void settle() {
        // Main-thread callbacks can start new tasks, so the loop repeats until a pass leaves
        // nothing queued.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    /**
     * The texts of the shown TextViews under the view, one a line, in layout order.
     */
    protected static String shown(View view) {
        // Invisible and gone views add nothing, and neither does anything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Empty texts are skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
