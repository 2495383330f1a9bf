/*
 * Decodes image files into bitmaps after checking that they exist, and supplies the app's fixed
 * theme color.
 */
package com.callarel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapCache {

    /**
     * Null when the file is null, missing or not an image.
     */
    public static Bitmap decode(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static int getThemeColor() {
        return 0xff2a8fbd;
    }
}
