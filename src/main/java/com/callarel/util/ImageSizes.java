/*
 * Pixel conversion rounds half up: 3 dp at density 1.5 gives 5 px.
 */
package com.callarel.util;

/**
 * Set from the display metrics when the application starts.
 */
public class ImageSizes {
    public static int screenWidth;
    public static float density = 1;

    public static int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
