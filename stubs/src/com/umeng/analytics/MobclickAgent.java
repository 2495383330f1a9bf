// Stand-in for the Umeng analytics SDK, which no registry serves: events go to the log (tag
// "MobclickAgent") and are sent nowhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
