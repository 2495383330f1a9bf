/*
 * A singleton that runs each request as an AsyncTask. The background pass builds the URL from the
 * endpoint template and path arguments and may answer from ApiCacheManager; otherwise it sends a
 * GET or a form POST through HttpClientManager with RequestHeaders and stores any session the
 * server hands out. onPostExecute then calls the callback on the main thread. The cache key is the
 * URL plus "?" and the encoded params, and clearCache relies on that shape to remove entries by
 * prefix.
 */
package com.callarel.journey.v2.api;

import android.content.Context;
import android.os.AsyncTask;

import com.callarel.journey.http.HttpClientManager;
import com.callarel.journey.request.RequestHeaders;
import com.callarel.journey.v2.api.ApiAction.Endpoint;
import com.callarel.journey.v2.api.ApiCache.Cache;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.net.ServerUrls;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Requests run off the main thread; the callback gets the answer on the main thread. A session
 * that the server hands out (X-Session, X-User-Id) becomes the signed-in user.
 */
public class ApiClient {

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void request(Endpoint endpoint, RequestParams params, ApiCallback callback, Context context) {
        // This short form uses no cache and no path arguments, so endpoints whose path holds %s
        // need the other overload.
        request(endpoint, params, callback, Cache.NoCache, context);
    }

    public void request(Endpoint endpoint, RequestParams params, ApiCallback callback, Cache cache,
            Context context, Object... pathArgs) {
        // Null params become empty ones, which gives an empty query.
        new RequestTask(endpoint, params == null ? new RequestParams() : params, callback, cache, pathArgs).execute();
    }

    /**
     * Drops the cached answers of the endpoint for these path arguments, whatever their params.
     */
    public void clearCache(Endpoint endpoint, Object... pathArgs) {
        // The trailing "?" matches the key built in doInBackground, which always has one even
        // without params. It also keeps user 4 from clearing user 42.
        ApiCacheManager.remove(ServerUrls.getUrl(String.format(endpoint.path, pathArgs)) + "?");
    }

    private static class RequestTask extends AsyncTask<Void, Void, Void> {
        private final Endpoint endpoint;
        private final RequestParams params;
        private final ApiCallback callback;
        private final Cache cache;
        private final String url;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask guarantees the second
         * sees the first's writes.
         */
        private int status;
        private String content;

        RequestTask(Endpoint endpoint, RequestParams params, ApiCallback callback, Cache cache, Object[] pathArgs) {
            this.endpoint = endpoint;
            this.params = params;
            this.callback = callback;
            this.cache = cache;
            // The path is formatted when the task is made, so a template needing more arguments
            // than were given fails on the caller's thread.
            this.url = ServerUrls.getUrl(String.format(endpoint.path, pathArgs));
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            String query = URLEncodedUtils.format(params.pairs, "UTF-8");
            // For example, the key is ".../moments/featured?" with no params, or
            // ".../moments/featured?page=2" with one.
            String key = url + "?" + query;
            // Only Normal reads the cache, and a hit reports status 200 without touching the
            // network.
            content = cache == Cache.Normal ? ApiCacheManager.get(key) : null;
            if (content != null) {
                status = 200;
                return null;
            }
            try {
                HttpRequestBase request;
                if ("POST".equals(endpoint.method)) {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(params.pairs, "UTF-8"));
                    request = post;
                } else {
                    // A GET without params drops the bare "?" that the key carries.
                    request = new HttpGet(query.length() > 0 ? key : url);
                }
                RequestHeaders.addHeaders(request);
                HttpResponse response = HttpClientManager.getInstance().execute(request);
                status = response.getStatusLine().getStatusCode();
                // The body is decoded as UTF-8 when the response names no charset, and content is
                // null when there is no body.
                content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
                Header session = response.getFirstHeader("X-Session");
                if (session != null) {
                    // The user id comes from the X-User-Id header sent with the session. It is
                    // stored on the background thread, before the callback runs.
                    UserPrefs.setSession(Integer.parseInt(response.getFirstHeader("X-User-Id").getValue()), session.getValue());
                }
                // Only status 200 is stored, by both Normal and ForceRefresh; other 2xx answers
                // reach the callback uncached.
                if (status == 200 && cache != Cache.NoCache) {
                    ApiCacheManager.put(key, content);
                }
            } catch (IOException e) {
                // Status 0 marks "no answer", which onPostExecute turns into onError(0).
                status = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            if (status == 0) {
                callback.onError(0);
            } else {
                callback.onResponse(status, content);
            }
            // Both branches end here, so onFinish runs exactly once per request, after the result
            // callback.
            callback.onFinish();
        }
    }
}
