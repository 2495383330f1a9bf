/*
 * Tests the API client's callback order, caching modes and session handling, and JsonUtil's
 * fallbacks, against the harness server. Recorder logs each callback as a string and request sends
 * one call and settles, so each assertion compares the logged order.
 */
package com.callarel.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callarel.journey.http.HttpClientManager;
import com.callarel.journey.request.RequestHeaders;
import com.callarel.journey.v2.api.ApiAction.Endpoint;
import com.callarel.journey.v2.api.ApiCache.Cache;
import com.callarel.journey.v2.api.ApiCallback;
import com.callarel.journey.v2.api.ApiClient;
import com.callarel.journey.v2.api.RequestParams;
import com.callarel.journey.v2.model.JsonUtil;
import com.callarel.journey.v2.prefs.UserPrefs;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ApiClientTest extends Harness {

    /**
     * onResponse and onError call their super methods, so the base callback still dispatches. The
     * assertions show it passing 2xx statuses to onSuccess and 401 to onError, and showing a
     * network toast on status 0.
     */
    private static class Recorder extends ApiCallback {
        final List<String> calls = new ArrayList<String>();
        String content;

        @Override
        public void onResponse(int status, String content) {
            this.content = content;
            calls.add("response " + status);
            super.onResponse(status, content);
        }

        @Override
        public void onSuccess(int status, String content) {
            calls.add("success");
        }

        @Override
        public void onError(int status) {
            calls.add("error " + status);
            super.onError(status);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    private Recorder request(Endpoint endpoint, RequestParams params, Cache cache, Object... args) {
        Recorder recorder = new Recorder();
        // Trailing args go on to the endpoint; the fifth argument is null.
        ApiClient.getInstance().request(endpoint, params, recorder, cache, null, args);
        settle();
        return recorder;
    }

    @Test
    public void normalAnswersFromTheCacheAndAFailureReachesOnErrorThenOnFinish() {
        // A successful Normal call stores the answer, so after the server stops the same call
        // still succeeds with the cached body.
        assertEquals("[response 200, success, finish]", request(Endpoint.UserDetail, null, Cache.Normal, 1).calls.toString());
        server.stop();
        Recorder cached = request(Endpoint.UserDetail, null, Cache.Normal, 1);
        assertEquals("[response 200, success, finish]", cached.calls.toString());
        assertEquals("Lin", JsonUtil.getString(JsonUtil.getObject(JsonUtil.parse(cached.content), "data"), "name"));
        // ForceRefresh skips the cache, so with no server the failure arrives as status 0:
        // onError, the toast, then onFinish, with no onResponse.
        assertEquals("[error 0, finish]", request(Endpoint.UserDetail, null, Cache.ForceRefresh, 1).calls.toString());
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusesPassToOnResponseAndOnlyErrorsToOnError() {
        RequestParams past = new RequestParams();
        past.put("activity_ids[before]", 1);
        // A 204 counts as success.
        assertEquals("[response 204, success, finish]", request(Endpoint.HomeStory, past, Cache.NoCache, 1).calls.toString());
        // A 401 still reaches onResponse before onError.
        assertEquals("[response 401, error 401, finish]", request(Endpoint.HomeStory, null, Cache.NoCache, 2).calls.toString());
        Recorder page = request(Endpoint.HomeStory, null, Cache.Normal, 1);
        assertEquals(3, JsonUtil.getList(JsonUtil.getObject(JsonUtil.parse(page.content), "data"), "moments").size());
        // Clearing this endpoint's cache for argument 1 leaves Normal nothing to fall back on once
        // the server stops.
        ApiClient.getInstance().clearCache(Endpoint.HomeStory, 1);
        server.stop();
        assertEquals("[error 0, finish]", request(Endpoint.HomeStory, null, Cache.Normal, 1).calls.toString());
    }

    @Test
    public void signupSignsInForLaterRequestsUntilClearUser() throws Exception {
        RequestParams params = new RequestParams();
        params.put("name", "Ann");
        // A successful signup stores the new user's session, so the server then knows the user by
        // id 4 and by name.
        ApiClient.getInstance().request(Endpoint.Signup, params, new Recorder(), null);
        settle();
        assertEquals(4, UserPrefs.getUserId());
        assertTrue(syncPage().contains("Sync settings of Ann"));
        UserPrefs.clearUser();
        assertEquals(0, UserPrefs.getUserId());
        // After clearUser the headers carry no session, so the page no longer names the user.
        assertTrue(!syncPage().contains("Ann"));
    }

    /**
     * Sends a plain GET with whatever headers RequestHeaders adds at that moment, so the page
     * shows which user the current session names.
     */
    private String syncPage() throws Exception {
        HttpGet get = new HttpGet(server.url() + "/account/sync_settings");
        RequestHeaders.addHeaders(get);
        HttpResponse response = HttpClientManager.getInstance().execute(get);
        return EntityUtils.toString(response.getEntity());
    }

    @Test
    public void jsonUtilGivesNullEmptyOrZeroForNullObjectsAndMissingKeys() throws Exception {
        JSONObject json = new JSONObject("{\"a\":{\"b\":2},\"l\":[{\"c\":1},3],\"is_end\":true}");
        assertNull(JsonUtil.parse(null));
        assertNull(JsonUtil.parse("not json"));
        assertNull(JsonUtil.getObject(null, "a"));
        assertNull(JsonUtil.getObject(json, "x"));
        // A null object gives an empty list, not null.
        assertEquals(0, JsonUtil.getList(null, "l").size());
        // Only the object in l is counted; the bare number is dropped.
        assertEquals(1, JsonUtil.getList(json, "l").size());
        assertNull(JsonUtil.getString(json, "x"));
        assertEquals(0, JsonUtil.getInt(null, "b"));
        assertEquals(2, JsonUtil.getInt(JsonUtil.getObject(json, "a"), "b"));
        // isEnd reads is_end and is false for a null object.
        assertTrue(JsonUtil.isEnd(json));
        assertTrue(!JsonUtil.isEnd(null));
    }
}
