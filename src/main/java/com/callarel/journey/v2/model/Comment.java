/*
 * Holds who left a like or comment, on which photo if any, and when.
 */
package com.callarel.journey.v2.model;

/**
 * A like or comment on a moment; photoUrl is set when it was on one photo.
 */
public class Comment {
    public User user;
    public String photoUrl;
    public String time;
}
