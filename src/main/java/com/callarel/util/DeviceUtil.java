/*
 * Returns the device's Android ID from secure settings, through the application's content
 * resolver.
 */
package com.callarel.util;

import android.provider.Settings;

import com.callarel.journey.VidaApp;

public class DeviceUtil {

    public static String getDeviceId() {
        return Settings.Secure.getString(VidaApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
