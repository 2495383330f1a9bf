/*
 * Fetches a URL's bytes once into a per-URL file and decodes that file into a bitmap, then shows
 * bitmaps in image views. Every call goes through the one shared instance from getInstance.
 * download runs a background task that fetches only when the file is missing, then reports through
 * a DownloadListener. displayImage puts a memory cache in front of that and uses the view's tag to
 * decide whether a late result may still be shown.
 */
package com.callarel.journey.v2.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callarel.display.BitmapUtils;
import com.callarel.journey.http.HttpClientManager;
import com.callarel.util.BitmapCache;
import com.callarel.util.FileUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each downloaded URL as a file in the "download" directory.
 */
public class DownloadManager {

    /**
     * Created on first request; getInstance is synchronized so two threads never build two
     * instances.
     */
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The file name is the URL's hashCode in hex, so the same URL always maps to the same file.
     */
    public File getFile(String url) {
        return new File(FileUtil.getDirectory("download"), Integer.toHexString(url.hashCode()));
    }

    /**
     * Fetches the url unless its file is already there.
     */
    public void download(final String url, final DownloadListener listener) {
        // onPreExecute and onPostExecute run on the main thread, doInBackground on a worker, so
        // the listener is only ever called on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            // Written by doInBackground and read by onPostExecute, which AsyncTask runs only after
            // the background step has returned.
            private Bitmap bitmap;

            @Override
            protected void onPreExecute() {
                listener.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                File file = getFile(url);
                // A file that already exists is reused without any network call, and fetch is
                // tried only when it is missing.
                if (!file.exists() && !fetch(url, file)) {
                    return false;
                }
                // Decoding happens for both new and reused files; a file that is not an image
                // still counts as success, with a null bitmap.
                bitmap = BitmapCache.decode(file);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean done) {
                if (done) {
                    listener.onSuccess(url, bitmap);
                } else {
                    listener.onFailure();
                }
            }
        }.execute();
    }

    /**
     * Returns true only when a 200 response body has been written in full and the file has its
     * final name; any other status or an IOException gives false.
     */
    private boolean fetch(String url, File file) {
        try {
            HttpResponse response = HttpClientManager.getInstance().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) {
                // Reads the unused body to the end so the connection can be released before giving
                // up.
                EntityUtils.consume(response.getEntity());
                return false;
            }
            // Writes to a ".part" sibling first, so the final name exists only once the body is
            // complete; download treats any existing final file as done and would otherwise reuse
            // a half-written one.
            File part = new File(file.getPath() + ".part");
            FileOutputStream out = new FileOutputStream(part);
            try {
                response.getEntity().writeTo(out);
            } finally {
                out.close();
            }
            // The rename's result is the overall result, so a failed rename also reports failure.
            return part.renameTo(file);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the url's image in the view. A view that was handed another url in the meantime keeps
     * that one; an empty url clears it.
     */
    public void displayImage(final String url, final ImageView view) {
        // The tag is set first so a download still in flight for an earlier url sees a different
        // tag and leaves the view alone.
        view.setTag(url);
        // Clears any earlier image at once, so the view shows nothing rather than an old picture
        // while this url loads.
        view.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A memory-cache hit is shown at once and skips the file and the network.
        Bitmap cached = BitmapUtils.getCache().get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        download(url, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // A null bitmap (the file was not an image) is neither cached nor shown.
                if (bitmap != null) {
                    BitmapUtils.getCache().put(url, bitmap);
                    // Compares against the view's current tag: if displayImage was called again
                    // with another url in the meantime, this late result is dropped.
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
