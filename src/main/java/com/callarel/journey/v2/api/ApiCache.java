/*
 * Holds the Cache enum that tells ApiClient whether to read from or write to ApiCacheManager.
 */
package com.callarel.journey.v2.api;

public class ApiCache {

    /**
     * Normal answers from the cache when it holds the request, ForceRefresh fetches and stores,
     * NoCache fetches only.
     */
    public enum Cache {
        Normal,
        ForceRefresh,
        NoCache
    }
}
