/*
 * A process-wide map from the full request URL, query included, to the response body. All access
 * goes through the class lock, and there is no size limit or expiry.
 */
package com.callarel.journey.v2.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Successful answers by request URL, kept in memory.
 */
public class ApiCacheManager {

    private static final Map<String, String> cache = new HashMap<String, String>();

    static synchronized String get(String url) {
        return cache.get(url);
    }

    static synchronized void put(String url, String content) {
        cache.put(url, content);
    }

    /**
     * Drops every answer whose URL starts with the prefix, whatever its parameters.
     */
    static synchronized void remove(String prefix) {
        // ApiClient passes the endpoint URL plus "?", so a prefix ending ".../users/4?" doesn't
        // match keys of ".../users/42?".
        Iterator<String> keys = cache.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(prefix)) {
                keys.remove();
            }
        }
    }

    public static synchronized void clear() {
        cache.clear();
    }
}
