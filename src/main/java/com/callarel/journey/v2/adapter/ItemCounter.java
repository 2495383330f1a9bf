/*
 * Gives the count of items held at a given position.
 */
package com.callarel.journey.v2.adapter;

public interface ItemCounter {
    public int getCountAt(int position);
}
