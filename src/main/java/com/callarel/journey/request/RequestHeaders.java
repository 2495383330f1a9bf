/*
 * Builds the headers that ApiClient and UploadManager attach to their requests, from AppConfig,
 * DeviceUtil and UserPrefs.
 */
package com.callarel.journey.request;

import com.callarel.config.AppConfig;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.util.DeviceUtil;

import org.apache.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The app version, the device id and, once signed in, the session.
 */
public class RequestHeaders {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // This value is null until AppConfig.init has run.
        headers.put("X-App-Version", AppConfig.version);
        headers.put("X-Device-Id", DeviceUtil.getDeviceId());
        String session = UserPrefs.getSession();
        // Without a session the header is left out rather than sent empty.
        if (session != null) {
            headers.put("X-Session", session);
        }
        return headers;
    }

    public static void addHeaders(HttpRequest request) {
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            // addHeader appends, so calling this twice on one request sends each header twice.
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
