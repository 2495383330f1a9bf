/*
 * Ties a lazily created ActivityLoader to the activity lifecycle and shows images named by an
 * intent, decoding them on a background task. onResume resumes the loader unless the activity is
 * finishing, onPause pauses it, and onDestroy destroys it, drops it and cancels the pending
 * decode. loadBitmap starts a BitmapLoadTask that decodes at screen size, caches the bitmap and
 * sets it on the view on the main thread.
 */
package com.callarel.journey.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callarel.app.BaseFragmentActivity;
import com.callarel.display.BitmapUtils;
import com.callarel.display.Screen;
import com.callarel.loader.ActivityLoader;
import com.callarel.util.PathUtils;

public abstract class BaseActivity extends BaseFragmentActivity {

    private ActivityLoader loader;
    private BitmapLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips resuming when the activity is already finishing, since onDestroy will tear the
        // loader down right after.
        if (!isFinishing()) {
            ActivityLoader loader = getLoader();
            if (loader != null) {
                loader.resume();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLoader loader = getLoader();
        if (loader != null) {
            loader.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLoader loader = getLoader();
        if (loader != null) {
            loader.destroy();
            // Clearing the field means a later getLoader call builds a fresh loader instead of
            // handing back the destroyed one.
            this.loader = null;
        }
        if (loadTask != null) {
            // cancel(true) marks the task cancelled, and showBitmap checks that flag, so no image
            // is set on the view of a destroyed activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Creates the loader on first use, so the null checks in the lifecycle callbacks pass once
     * this has run.
     */
    private ActivityLoader getLoader() {
        if (loader == null) {
            loader = new ActivityLoader();
        }
        return loader;
    }

    /**
     * Shows the image the intent names in the view, decoded off the main thread.
     */
    public void loadBitmap(Intent intent, ImageView imageView) {
        // The field holds only the most recently started task, and that is the one onDestroy
        // cancels.
        loadTask = new BitmapLoadTask();
        loadTask.imageView = imageView;
        loadTask.execute(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class BitmapLoadTask extends AsyncTask<Intent, Object, Bitmap> {

        private ImageView imageView;

        @Override
        protected Bitmap doInBackground(Intent... params) {
            return decodeBitmap(params);
        }

        /**
         * Decodes to at most screen size. A data URI takes precedence over a "file" extra. The
         * cache key is the URI path in the first case and the raw file name in the second. Returns
         * null when neither source is present, the file name is empty, or decoding fails.
         */
        protected Bitmap decodeBitmap(Intent... params) {
            Intent intent = params[0];
            Bitmap bitmap = null;
            int width = Screen.width;
            int height = Screen.height;

            if (intent.getData() != null) {
                bitmap = BitmapUtils.decodeBitmap(intent.getData(), width, height);
                if (bitmap != null) {
                    BitmapUtils.getCache().put(intent.getData().getPath(), bitmap);
                }
            } else if (intent.hasExtra("file")) {
                String fileName = intent.getStringExtra("file");
                if (!TextUtils.isEmpty(fileName)) {
                    bitmap = BitmapUtils.decodeBitmap(PathUtils.getFilePath(fileName), width, height);
                    if (bitmap != null) {
                        BitmapUtils.getCache().put(fileName, bitmap);
                    }
                }
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {
            // A cancelled task's result is dropped even if decoding finished.
            if (bitmap != null && !isCancelled()) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
