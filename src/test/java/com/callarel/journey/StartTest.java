/*
 * Drives the launch flow under Robolectric. A first SplashActivity opens UserGuideActivity, and
 * clicking that guide's first content view opens MainActivity. Two later splashes skip the guide,
 * open MainActivity once 800 ms of main-looper time has passed, and finish. The test then checks
 * what the DebugLogger tag logged over all three launches.
 */
package com.callarel.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.callarel.journey.v2.activities.MainActivity;
import com.callarel.journey.v2.activities.SplashActivity;
import com.callarel.journey.v2.activities.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class StartTest extends Harness {

    /**
     * Takes the next started intent off the shadow's queue, so each start is seen only once; gives
     * null when nothing is queued.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void guideOnceThenSplashOpensMainAfter800msLoggingTheStart() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideActivity = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        ((ViewGroup) guideActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), started(guideActivity));

        for (int run = 0; run < 2; run++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNull(started(splash));
            // The null check just above and the start after this idle show that MainActivity opens
            // only after the delay, not during setup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals(MainActivity.class.getName(), started(splash));
            assertTrue(splash.isFinishing());
        }
        String log = ShadowLog.getLogsForTag("DebugLogger").toString();
        // Splitting gives one more piece than there are matches, so exactly one activation is
        // logged across all three splashes.
        assertEquals(1, log.split("user activated").length - 1);
        assertTrue(log.split("user_session_").length - 1 >= 2);
        assertTrue(log.contains("screen size "));
    }
}
