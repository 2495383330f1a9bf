/*
 * Base for request callbacks whose default error handling shows a toast.
 */
package com.callarel.journey.v2.api;

import com.callarel.journey.R;
import com.callarel.util.DialogUtil;

/**
 * Called on the main thread: onResponse for any HTTP answer, or onError(0) when none came, then
 * onFinish.
 */
public abstract class ApiCallback {

    public void onResponse(int status, String content) {
        // Any 2xx status counts as success: 204 goes to onSuccess, while 304 and 404 go to onError
        // with their code.
        if (status >= 200 && status < 300) {
            onSuccess(status, content);
        } else {
            onError(status);
        }
    }

    public void onSuccess(int status, String content) {
    }

    public void onError(int status) {
        // A status of 0 means no answer came, so the network message is shown; any other code
        // shows the server message.
        DialogUtil.showToast(status == 0 ? R.string.network_error : R.string.server_error);
    }

    public void onFinish() {
    }
}
