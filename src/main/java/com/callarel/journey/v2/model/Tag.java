/*
 * Reads a tag's name from JSON; null when "name" is missing.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

public class Tag {
    public String name;

    public Tag(JSONObject json) {
        name = JsonUtil.getString(json, "name");
    }
}
