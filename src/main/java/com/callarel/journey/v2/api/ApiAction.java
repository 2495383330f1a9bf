/*
 * Lists the server API endpoints, each with its HTTP method and a path template that ApiClient
 * fills with String.format.
 */
package com.callarel.journey.v2.api;

public class ApiAction {

    /**
     * Each path may hold %s for the path arguments of a request.
     */
    public enum Endpoint {
        MomentFeatured("GET", "/api/v2/moments/featured"),
        /**
         * For example, path argument 42 gives "/api/v2/users/42".
         */
        UserDetail("GET", "/api/v2/users/%s"),
        HomeStory("GET", "/api/v2/users/%s/moments"),
        UserOpera("GET", "/api/v2/users/%s/likes_and_comments"),
        Signup("POST", "/api/v2/signup");

        /**
         * ApiClient sends a form-encoded POST only for "POST"; any other value goes as a GET.
         */
        final String method;
        final String path;

        Endpoint(String method, String path) {
            this.method = method;
            this.path = path;
        }
    }
}
