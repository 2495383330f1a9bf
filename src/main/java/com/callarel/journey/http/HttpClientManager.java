/*
 * A lazily created singleton wrapping one DefaultHttpClient over a pooling connection manager,
 * shared by ApiClient and UploadManager. Each execute first copies the current proxy from its
 * ProxySettings into the request's parameters.
 */
package com.callarel.journey.http;

import com.callarel.journey.network.ProxySettings;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.io.IOException;

/**
 * One HTTP client for the app. Requests go through the proxy of getProxySettings() when one is
 * set.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
    private final ProxySettings proxySettings = new ProxySettings();

    /**
     * The method is synchronized, so two threads can't each create a client.
     */
    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public ProxySettings getProxySettings() {
        return proxySettings;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // The proxy is set per request, so a change to the proxy settings applies from the next
        // execute on.
        request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxySettings.getProxy());
        return client.execute(request);
    }
}
