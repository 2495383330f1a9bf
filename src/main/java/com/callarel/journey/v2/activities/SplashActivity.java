/*
 * Launch screen that sends a user who still needs the guide to UserGuideActivity, and otherwise
 * shows the splash layout and opens MainActivity after 800 ms. Each start logs a session event
 * with brand, model and Android level, plus the screen size. The first start also logs a one-time
 * activation event. Each resume registers the app through IWXAPI.
 */
package com.callarel.journey.v2.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.callarel.config.AppConfig;
import com.callarel.debug.DebugLogger;
import com.callarel.journey.R;
import com.callarel.journey.activity.BaseActivity;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide branch finishes at once, so no delayed jump to MainActivity is scheduled.
        if (UserPrefs.needsGuide() && !UserPrefs.hasSeenGuide()) {
            Intent i = new Intent(this, UserGuideActivity.class);
            startActivity(i);
            finish();
        } else {
            setContentView(R.layout.v2_splash);
            // Message 0 carries no data; only the delay matters, and DelayHandler turns it into
            // goToMain.
            new DelayHandler(this).sendEmptyMessageDelayed(0, 800);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Static and holding only a weak reference, so the pending delayed message does not keep a
     * closed splash screen alive.
     */
    private static class DelayHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public DelayHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the jump when the activity is gone or already finishing, for example when the
            // user backs out within the 800 ms.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().goToMain();
            }
        }
    }

    private void goToMain() {

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // Fades the main screen in while the splash holds still beneath it.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onStart() {
        super.onStart();

        // The activated flag is set right after logging, so the activation events go out only on
        // the first start that finds it unset.
        if (!UserPrefs.isActivated()) {
            DebugLogger.logEvent("user", "activated", AppConfig.version);
            DebugLogger.logEvent("user_activated_" + AppConfig.version,
                    "brand",
                    String.valueOf(AppConfig.brand),
                    "model",
                    String.valueOf(AppConfig.model),
                    "android",
                    String.valueOf(AppConfig.sdkInt));
            UserPrefs.setActivated();
        }

        DebugLogger.logEvent("user_session_" + AppConfig.version,
                "brand",
                String.valueOf(AppConfig.brand),
                "model",
                String.valueOf(AppConfig.model),
                "android",
                String.valueOf(AppConfig.sdkInt));

        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        // Display.getSize needs API 13, and older devices fall back to getWidth and getHeight. For
        // example, a 1080 by 1920 display is logged as "1080x1920".
        if (AppConfig.sdkInt >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            d.getSize(size);
            DebugLogger.logEvent("screen", "size", String.format("%dx%d", size.x, size.y));
        } else {
            DebugLogger.logEvent("screen", "size", String.format("%dx%d", d.getWidth(), d.getHeight()));
        }
    }
}
