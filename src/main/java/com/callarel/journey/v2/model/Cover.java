/*
 * Reads a cover's image URL and title from JSON; either is null when its key is missing.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

public class Cover {
    public String image;
    public String title;

    public Cover(JSONObject json) {
        image = JsonUtil.getString(json, "image");
        title = JsonUtil.getString(json, "title");
    }
}
