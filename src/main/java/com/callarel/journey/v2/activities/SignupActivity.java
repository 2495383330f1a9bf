/*
 * Sign-up screen that asks for a nickname and registers it together with the device id.
 * submitNickname checks the trimmed text, shows a progress dialog and sends the Signup request.
 * signupCallback then picks the result code and closes the screen, and its onFinish removes the
 * dialog. The back key and the left navigation button both leave with RESULT_CANCELED.
 */
package com.callarel.journey.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callarel.debug.DebugLogger;
import com.callarel.util.BitmapCache;
import com.callarel.util.DeviceUtil;
import com.callarel.util.DialogUtil;
import com.callarel.journey.R;
import com.callarel.journey.activity.BaseActivity;
import com.callarel.journey.v2.api.ApiAction;
import com.callarel.journey.v2.api.ApiCallback;
import com.callarel.journey.v2.api.ApiClient;
import com.callarel.journey.v2.api.RequestParams;
import com.callarel.journey.v2.model.JsonUtil;
import com.callarel.journey.v2.util.ResponseChecker;
import com.callarel.journey.widget.HelveEditText;
import com.callarel.journey.widget.HelveTextView;

import org.json.JSONObject;

public class SignupActivity extends BaseActivity {

    private ImageView naviLeftButton;
    private HelveEditText nicknameEdit;
    private HelveTextView createButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signup);

        naviLeftButton = (ImageView)findViewById(R.id.signup_navi_left);
        nicknameEdit = (HelveEditText)findViewById(R.id.signup_nickname);
        createButton = (HelveTextView)findViewById(R.id.signup_create);
        // Tints the create button with the current theme colour.
        createButton.setTextColor(BitmapCache.getThemeColor());

        naviLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickname();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DebugLogger.logEvent("signup", "vida", "cancel");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Whitespace is trimmed first, so a nickname made only of spaces counts as empty and gets the
     * error toast without sending any request.
     */
    private void submitNickname() {
        String account = nicknameEdit.getText().toString().trim();
        if (account.length() > 0) {
            DialogUtil.showProgress(this, getString(R.string.signup_waiting));
            RequestParams params = new RequestParams();
            params.put("name", account);
            params.put("uuid", DeviceUtil.getDeviceId());
            // The activity is passed along with the callback. signupCallback is a field, created
            // when the activity is constructed, so it already exists before any tap.
            ApiClient.getInstance().request(ApiAction.Endpoint.Signup, params, signupCallback, this);
        } else {
            DialogUtil.showToast(getString(R.string.nickname_error));
        }
    }

    /**
     * Receives the signup response; onFinish dismisses the progress dialog that submitNickname
     * opened.
     */
    private ApiCallback signupCallback = new ApiCallback() {
        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JsonUtil.parse(content);
            json = JsonUtil.getObject(json, "data");

            // When ResponseChecker accepts the "data" object, the caller gets result code 1122;
            // otherwise it gets RESULT_OK. The screen closes either way.
            if(ResponseChecker.isValid(json))
            {
                setResult(1122);
            }
            else
            {
                setResult(RESULT_OK);
            }
            finish();
        }

        @Override
        public void onFinish() {
            DialogUtil.dismissProgress();
        }
    };
}
