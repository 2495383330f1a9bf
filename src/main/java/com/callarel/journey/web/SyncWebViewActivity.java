/*
 * A web page view whose loads carry the session request headers, so the server sees the signed-in
 * user.
 */
package com.callarel.journey.web;

import com.callarel.journey.request.RequestHeaders;

/**
 * A web page that the server shows for the signed-in session.
 */
public class SyncWebViewActivity extends WebViewActivity {

    @Override
    protected void load(String url) {
        webView.loadUrl(url, RequestHeaders.getHeaders());
    }
}
