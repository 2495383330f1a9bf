/*
 * Application entry point that records itself for static lookup and fills AppConfig, Screen and
 * ImageSizes before any activity runs.
 */
package com.callarel.journey;

import android.app.Application;
import android.util.DisplayMetrics;

import com.callarel.config.AppConfig;
import com.callarel.display.Screen;
import com.callarel.util.ImageSizes;

public class VidaApp extends Application {

    private static VidaApp instance;

    public static VidaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before anything else, so callers of getInstance, such as
        // BitmapUtils, work from here on.
        instance = this;
        AppConfig.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Screen.width = ImageSizes.screenWidth = metrics.widthPixels;
        Screen.height = metrics.heightPixels;
        ImageSizes.density = metrics.density;
    }
}
