/*
 * A singleton that uploads every file in the upload directory on a background task, one multipart
 * POST per file, and broadcasts progress to all registered handlers. A file counts as done only
 * when the server answered 200 and the file was then deleted; any other file stays for the next
 * uploadAll. Handlers are keyed by tag, so registering a tag again replaces its handler.
 */
package com.callarel.journey.upload;

import android.os.AsyncTask;
import android.os.Handler;

import com.callarel.journey.http.HttpClientManager;
import com.callarel.journey.http.MultipartPostBuilder;
import com.callarel.journey.request.RequestHeaders;
import com.callarel.net.ServerUrls;
import com.callarel.util.FileUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Pending uploads are the files of the "upload_library" directory, each named by its moment id.
 * Registered handlers get 500 when one starts, 501 when the server took it (its file is then
 * gone) and 502 when it failed; obj is the id.
 */
public class UploadManager {

    private static UploadManager instance;

    /**
     * The map is guarded by this manager's lock, because send runs on the background thread while
     * register and unregister come from elsewhere.
     */
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized void registerHandler(String tag, Handler handler) {
        handlers.put(tag, handler);
    }

    public synchronized void unregisterHandler(String tag) {
        handlers.remove(tag);
    }

    /**
     * The lock is held while posting, so the handler set can't change mid-loop; each message is
     * delivered on its handler's own thread.
     */
    private synchronized void send(int what, String id) {
        for (Handler handler : handlers.values()) {
            handler.obtainMessage(what, id).sendToTarget();
        }
    }

    public void uploadAll() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Files are handled one after another in listing order, each announced with 500
                // and then closed with 501 or 502.
                for (File file : FileUtil.getDirectory("upload_library").listFiles()) {
                    send(500, file.getName());
                    // Short-circuit: the file is deleted only after a 200. A failed delete turns
                    // that success into 502, and the file is uploaded again next time.
                    if (upload(file) && file.delete()) {
                        send(501, file.getName());
                    } else {
                        send(502, file.getName());
                    }
                }
                return null;
            }
        }.execute();
    }

    private boolean upload(File file) {
        // With an empty query and null fields, this builds one part named moment_file carrying the
        // whole file, typed as JPEG whatever it holds.
        HttpPost post = MultipartPostBuilder.build(ServerUrls.getUrl(ServerUrls.Path.MomentUpload), "",
                Collections.singletonList(FileUtil.readBytes(file)), Collections.singletonList("moment_file"),
                Collections.singletonList(file.getName()), Collections.singletonList("image/jpeg"), null);
        RequestHeaders.addHeaders(post);
        try {
            HttpResponse response = HttpClientManager.getInstance().execute(post);
            // The body is read to its end so the pooled connection can be reused.
            EntityUtils.consume(response.getEntity());
            return response.getStatusLine().getStatusCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    public void deleteUpload(String id) {
        // No handler is told, and the result of delete is ignored, so a missing file passes
        // silently.
        new File(FileUtil.getDirectory("upload_library"), id).delete();
    }

    /**
     * Drops the handlers and this manager; the next getInstance makes a new one.
     */
    public synchronized void release() {
        handlers.clear();
        // Clearing the static field takes the class lock that getInstance uses. Anyone still
        // holding the old reference keeps a manager with no handlers.
        synchronized (UploadManager.class) {
            instance = null;
        }
    }
}
