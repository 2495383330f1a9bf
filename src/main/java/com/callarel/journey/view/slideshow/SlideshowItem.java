/*
 * Holds the address of one picture, read when a pager page shows it.
 */
package com.callarel.journey.view.slideshow;

/**
 * One picture of a slideshow.
 */
public class SlideshowItem {
    public String url;
}
