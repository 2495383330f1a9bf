/*
 * Every life-cycle method is empty, so calling them in any order has no effect.
 */
package com.callarel.loader;

/**
 * Follows the activity's life cycle for its load work. The screens of this app hand it none, so
 * there is nothing to resume, pause or release yet.
 */
public class ActivityLoader {

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
