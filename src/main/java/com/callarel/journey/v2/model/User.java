/*
 * Reads a user's id, name, avatar and cover from JSON. A null object or missing keys give id 0 and
 * null strings, so a User can always be built.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

public class User {
    public int id;
    public String name;
    public String avatar;
    public String cover;

    public User(JSONObject json) {
        id = JsonUtil.getInt(json, "id");
        name = JsonUtil.getString(json, "name");
        avatar = JsonUtil.getString(json, "avatar");
        cover = JsonUtil.getString(json, "cover");
    }
}
