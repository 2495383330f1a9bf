/*
 * Reads values from org.json objects without letting a null object, a missing key or malformed
 * text throw. Callers can chain calls, for example getObject then getString, and get null, 0 or an
 * empty list at the end instead of an exception.
 */
package com.callarel.journey.v2.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads: a null object or a missing key gives null, an empty list, 0 or false.
 */
public class JsonUtil {

    /**
     * Null text or text that is not a JSON object gives null rather than a JSONException.
     */
    public static JSONObject parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * Keeps only the entries that are objects, e.g. [{"name":"a"}, 5, "x"] gives a list of one; a
     * missing key or non-array value gives an empty list, never null.
     */
    public static List<JSONObject> getList(JSONObject json, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(array.optJSONObject(i));
            }
        }
        return list;
    }

    public static List<String> getStrings(JSONObject json, String key) {
        List<String> list = new ArrayList<String>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry is turned into text, so a number 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }

    public static String getString(JSONObject json, String key) {
        // The has check makes a missing key give null instead of optString's empty string, so
        // callers can tell absent from empty.
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        // A missing or non-numeric value gives 0, as does a null object.
        return json == null ? 0 : json.optInt(key);
    }

    /**
     * True when the answer says no page follows.
     */
    public static boolean isEnd(JSONObject json) {
        // Missing "is_end" or a null answer count as not the end.
        return json != null && json.optBoolean("is_end");
    }
}
