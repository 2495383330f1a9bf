/*
 * In DownloadManager.download, onStart runs first and then either onSuccess or onFailure.
 */
package com.callarel.journey.v2.download;

import android.graphics.Bitmap;

/**
 * Called on the main thread; the bitmap is null when the file is no image.
 */
public interface DownloadListener {
    void onStart();

    void onSuccess(String url, Bitmap bitmap);

    void onFailure();
}
