/*
 * Settings screen that routes taps on its rows, by view id, to web pages, a feedback email, a
 * debug screen or a logout. Logout shows a progress dialog and then clears the API cache, the
 * stored user, the camera cache and the cache directories on a background thread. It then finishes
 * with RESULT_OK, while every other way out finishes with RESULT_CANCELED, so the caller can tell
 * a logout from a plain close. The debug row is hidden unless AppConfig.debug is set.
 */
package com.callarel.journey.v2.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.callarel.config.AppConfig;
import com.callarel.camera.CameraUtil;
import com.callarel.debug.DebugActivity;
import com.callarel.util.DialogUtil;
import com.callarel.util.FileUtil;
import com.callarel.journey.R;
import com.callarel.journey.activity.BaseActivity;
import com.callarel.journey.v2.api.ApiCacheManager;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.web.SyncWebViewActivity;
import com.callarel.journey.web.WebViewActivity;
import com.callarel.journey.widget.SettingSection;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingsActivity extends BaseActivity{

    /**
     * Kept only so onCreate can hide the debug row when AppConfig.debug is false.
     */
    private SettingSection debugButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_settings);
        debugButton = (SettingSection) findViewById(R.id.settings_debugbutton);
        // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
        if (!AppConfig.debug) {
            debugButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Picks the action from the tapped view's id; an id with no case here does nothing.
     */
    public void onClickHandler(final View v) {
        switch(v.getId()) {
            case R.id.settings_navi_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.settings_sync:
                Intent intent = new Intent(this, SyncWebViewActivity.class);
                // Passed as a relative path under the "url" extra, unlike the full address used
                // for the follow row.
                intent.putExtra("url", "/account/sync_settings");
                startActivity(intent);
                break;
            case R.id.settings_feedback:
                sendFeedbackEmail();
                break;
            case R.id.settings_follow:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://social.example/app");
                startActivity(intent);
                break;
            case R.id.settings_debugbutton:
                intent = new Intent(this, DebugActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_navi_right:
                // The dialog stays up until ClearCacheTask.onPostExecute dismisses it; the
                // "logout" analytics event is recorded right away, before the clearing has
                // finished.
                DialogUtil.showProgress(this, getString(R.string.clear_waiting));
                new ClearCacheTask().execute();
                MobclickAgent.onEvent(this, "logout");
                break;
            case R.id.settings_vida:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/d/android"));
                startActivity(browserIntent);
                break;

            case R.id.settings_more:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "/account/recommended_apps");
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs the clearing steps off the main thread, since they touch stored prefs and delete files,
     * and closes the screen only after all of them have run.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // 清除本地缓存
            ApiCacheManager.clear();
            // 清空用户信息
            UserPrefs.clearUser();
            // 清空相机缓存
            CameraUtil.clearCache();
            //删除缓存文件
            clearCaches();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs back on the main thread, so it can close the dialog, set the logout result and
            // finish the activity.
            DialogUtil.dismissProgress();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a send intent to the feedback mailbox whose body is the localized prompts followed by
     * AppConfig.versionInfo and AppConfig.deviceInfo.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@example.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        String content = getString(R.string.feedback_content_1) + "\n\n" + getString(R.string.feedback_content_2) + "\n\n\n" +
                getString(R.string.feedback_content_3) + "\n\n\n" +
                getString(R.string.feedback_content_4) + AppConfig.versionInfo + "\n" +
                getString(R.string.feedback_content_5) + AppConfig.deviceInfo;
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException, which is turned into a toast instead of a crash.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showToast(getString(R.string.setting_feedback_error));
        }
    }

    private void clearCaches() {
        // delete the internal cache
        File innerDir = getCacheDir();
        FileUtil.deleteRecursively(innerDir);
        // The external cache is only removed when the shared storage state is MEDIA_MOUNTED;
        // otherwise only the internal cache directory is deleted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // also delete external cache
            File externDir = getExternalCacheDir();
            FileUtil.deleteRecursively(externDir);
        }
    }
}
