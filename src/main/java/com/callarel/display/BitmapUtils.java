/*
 * Decodes images from a uri or a path in two passes: the first reads only the bounds to choose a
 * sample size, and the second decodes subsampled. Streams are opened through VidaApp's content
 * resolver, so the application must have started. It also exposes one shared memory cache of
 * bitmaps.
 */
package com.callarel.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.callarel.journey.VidaApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * An eighth of the heap, so that a picture decoded to screen size fits.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes are counted in bytes, so the limit above is a byte budget rather than an entry
            // count.
            return value.getByteCount();
        }
    };

    public static LruCache<String, Bitmap> getCache() {
        return cache;
    }

    /**
     * Decoded with the largest power-of-two sample size that keeps it at least width x height.
     * Null when the uri or file can't be read.
     */
    public static Bitmap decodeBitmap(Uri uri, int width, int height) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels; the
            // options object is then reused for the real decode.
            decode(uri, opts);
            opts.inSampleSize = sampleSize(opts, width, height);
            opts.inJustDecodeBounds = false;
            return decode(uri, opts);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        // Wrapping the path as a file uri lets both overloads share the content-resolver path.
        return decodeBitmap(Uri.fromFile(new File(path)), width, height);
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
        InputStream in = VidaApp.getInstance().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static int sampleSize(BitmapFactory.Options opts, int width, int height) {
        int sample = 1;
        // Example: a 4000x3000 image for 900x600 goes from 1 to 2 (2000x1500) to 4 (1000x750). A
        // sample of 8 would give 500x375, below the target, so 4 is returned.
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
