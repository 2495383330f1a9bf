/*
 * Holds app and device facts in static fields that init fills from the package manager and Build.
 * Readers see null, false or 0 until init runs, and VidaApp.onCreate calls it before anything
 * else.
 */
package com.callarel.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Set once from the package info and Build when the application starts.
 */
public class AppConfig {
    public static boolean debug;
    public static String version;
    public static String versionInfo;
    public static String deviceInfo;
    public static String brand;
    public static String model;
    public static int sdkInt;

    public static void init(Context context) {
        // This is the debuggable flag of the installed package as the system reports it, not a
        // constant fixed at build time.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            // The format is "<versionName> (<versionCode>)", while version keeps the bare name.
            versionInfo = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // This is reached only if the package manager doesn't know this app's own name, and
            // both strings then read "unknown".
            version = versionInfo = "unknown";
        }
        brand = Build.BRAND;
        model = Build.MODEL;
        sdkInt = Build.VERSION.SDK_INT;
        // The format is "<brand> <model>, Android <release> (<sdk>)", built from the fields just
        // set.
        deviceInfo = brand + " " + model + ", Android " + Build.VERSION.RELEASE + " (" + sdkInt + ")";
    }
}
