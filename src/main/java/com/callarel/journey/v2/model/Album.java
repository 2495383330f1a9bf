/*
 * Builds a moment from one of three JSON answer shapes: a plain moment, a hottest entry, or a
 * like/comment entry. The last two unwrap their "moment" object and reuse fromMoment. Reads go
 * through JsonUtil, so missing keys give 0, null or empty lists instead of throwing.
 */
package com.callarel.journey.v2.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment: its photos (thumbnails), places and tags.
 */
public class Album {
    public int id;
    public User user;
    public String content;
    public String time;
    /**
     * Never null after fromMoment, since JsonUtil.getStrings returns an empty list when "photos"
     * is missing.
     */
    public List<String> thumbnails;
    public List<Poi> pois = new ArrayList<Poi>();
    public List<Tag> tags = new ArrayList<Tag>();

    public int getPhotoCount() {
        // Relies on thumbnails having been set, as fromMoment always does; on an Album built by
        // hand with thumbnails left null this throws.
        return thumbnails.size();
    }

    public static Album fromMoment(JSONObject json) {
        Album album = new Album();
        album.id = JsonUtil.getInt(json, "id");
        // A User is made even when "user" is missing, from a null object, giving id 0 and a null
        // name.
        album.user = new User(JsonUtil.getObject(json, "user"));
        album.content = JsonUtil.getString(json, "content");
        album.time = JsonUtil.getString(json, "created_at");
        album.thumbnails = JsonUtil.getStrings(json, "photos");
        // Entries of "pois" and "tags" that are not JSON objects are skipped by getList.
        for (JSONObject poi : JsonUtil.getList(json, "pois")) {
            album.pois.add(new Poi(poi));
        }
        for (JSONObject tag : JsonUtil.getList(json, "tags")) {
            album.tags.add(new Tag(tag));
        }
        return album;
    }

    /**
     * A hottest entry wraps its moment.
     */
    public static Album fromHottest(JSONObject json) {
        return fromMoment(JsonUtil.getObject(json, "moment"));
    }

    /**
     * The liked or commented moment; its content is the comment's text, or null for a like.
     */
    public static Album fromLikeOrComment(JSONObject json) {
        Album album = fromMoment(JsonUtil.getObject(json, "moment"));
        // Example: {"type":"comment","text":"nice","moment":{…}} gives content "nice", while
        // {"type":"like",…} gives null, overwriting the moment's own content in both cases.
        album.content = "comment".equals(JsonUtil.getString(json, "type")) ? JsonUtil.getString(json, "text") : null;
        return album;
    }
}
