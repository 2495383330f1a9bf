/*
 * Holds one notification's id, text and whether it has been read.
 */
package com.callarel.journey.v2.model;

public class Notification {
    public long id;
    public String text;
    public boolean read;
}
