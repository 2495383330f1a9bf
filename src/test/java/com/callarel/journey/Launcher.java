/*
 * Walks the app's screens starting from SplashActivity, printing each activity's class name and
 * shown text, and tapping the guide screen to move past it. Each round idles main-looper time,
 * settles background work, then builds the activity that was last started. The walk ends when a
 * screen starts none.
 */
package com.callarel.journey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.activities.SplashActivity;
import com.callarel.journey.v2.activities.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app against the stand-in server, follows it from screen to screen (tapping through
 * the guide) and prints what each shows: mvn -q test -Dtest=Launcher
 */
@Config(qualifiers = "h3000dp")
public class Launcher extends Harness {

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in server: " + server.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (activity != null) {
            // 800 ms of virtual time lets delayed posts, such as timed screen changes, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            settle();
            View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("== " + activity.getClass().getSimpleName() + "\n" + (content == null ? "" : shown(content)));
            if (activity instanceof UserGuideActivity) {
                // A tap on the guide's content is what moves the guide on.
                content.performClick();
            }
            // Only started activities are followed; a screen that starts no other ends the loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
