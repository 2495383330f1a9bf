/*
 * Downscales an image from a uri and saves it as a JPEG at quality 85 to one fixed file in the
 * app's cache directory.
 */
package com.callarel.journey.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.callarel.display.BitmapUtils;
import com.callarel.journey.VidaApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Scales the image down to fit width x height and writes it as a JPEG to the cache
     * directory. Null when the image can't be read or written.
     */
    public static File compress(Uri uri, int width, int height) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(uri, width, height);
        if (bitmap == null) {
            return null;
        }
        // BitmapUtils subsamples only by powers of two, so the decoded bitmap may still be larger
        // than the box. This scale fits it exactly and never enlarges: 1000x750 into 900x600 gives
        // min(0.9, 0.8) = 0.8, which is 800x600.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Every call writes the same name, so a second compress overwrites the first result.
        // Callers must use the file before compressing again.
        File file = new File(VidaApp.getInstance().getCacheDir(), "compressed.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
