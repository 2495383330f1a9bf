/*
 * Static screen size in pixels, written by VidaApp.onCreate and zero before that.
 */
package com.callarel.display;

/**
 * Screen size in pixels, set by the application at start.
 */
public class Screen {
    public static int width;
    public static int height;
}
