/*
 * Treats a response object as usable only when it is non-null and its "id" is positive.
 */
package com.callarel.journey.v2.util;

import org.json.JSONObject;

public class ResponseChecker {

    /**
     * A response's data is valid when it is there and names what it holds by id.
     */
    public static boolean isValid(JSONObject data) {
        // optInt gives 0 for a missing or non-numeric id, so those fail just like 0 or a negative
        // id.
        return data != null && data.optInt("id") > 0;
    }
}
