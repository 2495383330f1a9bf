/*
 * Holds a place to choose, with its name, rating and image URL.
 */
package com.callarel.journey.v2.model;

/**
 * A place to pick, with its distance already as text.
 */
public class PoiEntry {
    public String name;
    public String distance;
    public float rating;
    public String imageUrl;
}
