/*
 * Reads a task's title and image URL from JSON; each is null when its key is missing.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

public class Task {
    public String title;
    public String image;

    public Task(JSONObject json) {
        title = JsonUtil.getString(json, "title");
        image = JsonUtil.getString(json, "image");
    }
}
