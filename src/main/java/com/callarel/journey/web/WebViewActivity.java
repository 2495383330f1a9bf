/*
 * Creates a WebView as the whole screen and picks the address from the intent, then loads it
 * through the overridable load.
 */
package com.callarel.journey.web;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callarel.journey.activity.BaseActivity;
import com.callarel.net.ServerUrls;

/**
 * Shows the page of the "url" extra, or of the path of a vidajourney-http link. A path is a page
 * of the server.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Uri data = getIntent().getData();
        // Intent data wins over the extra; with neither, url is null and the next line throws.
        String url = data != null ? data.getPath() : getIntent().getStringExtra("url");
        load(url.startsWith("/") ? ServerUrls.getUrl(url) : url);
    }

    protected void load(String url) {
        webView.loadUrl(url);
    }
}
