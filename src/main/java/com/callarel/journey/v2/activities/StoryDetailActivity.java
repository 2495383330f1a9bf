/*
 * Holds only DetailItem, a mutable record of an item type, a url and text.
 */
package com.callarel.journey.v2.activities;

/**
 * The story list screen is not in this app; its item is what the story list shows.
 */
public class StoryDetailActivity {

    public static class DetailItem {
        public int type;
        public String url;
        public String text;
    }
}
