package com.callarel.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callarel.debug.DebugLogger;
import com.callarel.journey.v2.activities.MainActivity;
import com.callarel.journey.v2.activities.SplashActivity;
import com.callarel.journey.v2.activities.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends Harness {

    @Test
    public void guideOnceThenSplashOpensMainAfter800ms() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        UserGuideActivity guideActivity = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        guideActivity.findViewById(android.R.id.content).performClick();
        ((android.view.ViewGroup) guideActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(shadowOf(second.get()).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainActivity.class.getName(), shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.get().isFinishing());
    }
}
