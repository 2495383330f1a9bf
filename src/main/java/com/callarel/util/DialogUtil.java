/*
 * Shows at most one progress dialog at a time, tracked in a static field. Also shows short and
 * long toasts built on the application context, so no activity is needed.
 */
package com.callarel.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.callarel.journey.VidaApp;

public class DialogUtil {

    private static ProgressDialog progress;

    /**
     * One progress dialog at a time: a new one replaces the last.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        // Passing true makes the dialog indeterminate; the title is left empty.
        progress = ProgressDialog.show(context, null, message, true);
    }

    public static void dismissProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Cleared even when the dialog is already hidden, so a repeat call does nothing.
            progress = null;
        }
    }

    public static void showToast(int resId) {
        showToast(VidaApp.getInstance().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(VidaApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message stays longer than a toast.
     */
    public static void showMessage(int resId) {
        Toast.makeText(VidaApp.getInstance(), resId, Toast.LENGTH_LONG).show();
    }
}
