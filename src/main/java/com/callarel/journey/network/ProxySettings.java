/*
 * Holds a proxy host and an APN name; the proxy can be read back, while the APN name is only
 * stored.
 */
package com.callarel.journey.network;

import org.apache.http.HttpHost;

public class ProxySettings {
    private HttpHost proxy;

    private String apnName;

    public HttpHost getProxy() {
        return proxy;
    }

    public void setProxy(HttpHost proxy) {
        this.proxy = proxy;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }
}
