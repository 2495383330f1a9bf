/*
 * Collects request parameters as name-value pairs in the order put is called. A repeated key is
 * appended again, not replaced, and the int form stores the number as decimal text, so put("page",
 * 2) adds "page"="2".
 */
package com.callarel.journey.v2.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

    public void put(String key, String value) {
        pairs.add(new BasicNameValuePair(key, value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
