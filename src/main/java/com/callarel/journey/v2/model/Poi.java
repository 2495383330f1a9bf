/*
 * Reads a place's name from JSON; null when "name" is missing.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

public class Poi {
    public String name;

    public Poi(JSONObject json) {
        name = JsonUtil.getString(json, "name");
    }
}
