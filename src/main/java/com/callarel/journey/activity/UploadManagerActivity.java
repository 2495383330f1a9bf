/*
 * Lists pending uploads as the file names in the "upload_library" directory and lets the user
 * upload everything or delete one entry. One Handler is given to the adapter and registered with
 * the UploadManager singleton while the activity is resumed. Its messages refresh the list, set
 * RESULT_OK, or open a delete confirmation. Each resume rebuilds the adapter's items from the
 * directory, and onDestroy releases the manager.
 */
package com.callarel.journey.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.activity.adapter.UploadAdapter;
import com.callarel.journey.upload.UploadManager;
import com.callarel.util.FileUtil;

import java.io.File;

/**
 * 上传管理界面
 */
public class UploadManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the key for registerHandler and unregisterHandler, so both calls must pass this
     * same value.
     */
    private static final String LOG_TAG = UploadManagerActivity.class.getSimpleName();

    private ListView uploadList;
    private UploadAdapter adapter;
    private Handler handler;

    private ImageView navLeft;
    private TextView navRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        navLeft = (ImageView) findViewById(R.id.upload_navi_left);
        navRight = (TextView) findViewById(R.id.upload_navi_right);
        navLeft.setOnClickListener(this);
        navRight.setOnClickListener(this);
        // The adapter and UploadManager both post to this handler, so their messages all arrive at
        // UploadHandlerCallback.
        this.handler = new Handler(new UploadHandlerCallback());
        uploadList = (ListView) findViewById(R.id.upload_list);
        // A cache colour hint of 0 turns off the solid-colour scrolling cache.
        uploadList.setCacheColorHint(0);
        uploadList.setDividerHeight(0);

        // 0xffffff has an alpha of zero, so the selector is fully transparent and rows show no
        // highlight when pressed.
        Drawable d = new ColorDrawable(0xffffff);
        uploadList.setSelector(d);

        this.adapter = new UploadAdapter(this, this.handler);
        uploadList.setAdapter(adapter);
    }

    private class UploadHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // 500 and 502 redraw the list, 501 also sets RESULT_OK for the caller, and 100 asks to
            // delete the item whose id is in msg.obj.
            switch (msg.what) {
                case 500:
                    refreshAdapter();
                    break;
                case 501:
                    setResult(RESULT_OK);
                    // fall through: also refresh the list
                case 502:
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // The object is turned into a String with String.valueOf and passed to
                    // deleteUpload as the moment id.
                    Object delObj = msg.obj;
                    if (delObj != null) {
                        showDeleteDialog(String.valueOf(delObj));
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }

        private void refreshAdapter() {
            UploadManagerActivity.this.adapter.notifyDataSetChanged();
        }

        private void showDeleteDialog(final String momentId) {
            new AlertDialog.Builder(UploadManagerActivity.this)
                    .setTitle(R.string.upload_delete_tip_title)
                    .setMessage(R.string.upload_delete_tip_msg)
                    .setPositiveButton(R.string.upload_delete_tip_confim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            UploadManager.getInstance().deleteUpload(momentId);
                            // The list is rebuilt from the directory so the deleted entry
                            // disappears.
                            refreshUploadList();
                        }
                    })
                    .setNegativeButton(R.string.upload_delete_tip_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_navi_left:
                finish();
                break;
            case R.id.upload_navi_right:
                UploadManager.getInstance().uploadAll();
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the handler only receives manager
        // messages while the activity is in the foreground.
        UploadManager.getInstance().registerHandler(LOG_TAG, handler);
        refreshUploadList();
    }

    @Override
    public void onPause() {
        super.onPause();
        UploadManager.getInstance().unregisterHandler(LOG_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager.getInstance().release();
    }

    public void refreshUploadList() {
        File dir = FileUtil.getDirectory("upload_library");
        String[] files = dir.list();
        // Clearing first keeps repeated refreshes from adding duplicate rows.
        this.adapter.clearItems();
        for (String file : files) {
            adapter.addItem(file);
        }
        this.adapter.notifyDataSetChanged();
    }
}
