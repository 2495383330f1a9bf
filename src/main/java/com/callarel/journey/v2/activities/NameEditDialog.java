/*
 * Shows a frameless dialog that collects a name and a description and hands both to a registered
 * listener on confirm. newInstance packs the name flag and the starting description into
 * arguments, and onCreate reads them back into fields. onCreateView then uses those fields to hide
 * the name field, prefill the description and wire the buttons, and onStart sizes the window to
 * the screen width less 50dp. Callers build it with newInstance and must call setListener, or a
 * valid confirm does nothing.
 */
package com.callarel.journey.v2.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.callarel.util.DialogUtil;
import com.callarel.util.ImageSizes;
import com.callarel.journey.R;

public class NameEditDialog extends DialogFragment {

    private EditText nameEdit;
    private EditText descEdit;

    /**
     * When true, the name field is visible and must not be empty. When false, the field is hidden
     * and the empty-name check is skipped.
     */
    private boolean withName;

    private View cancelButton;
    private View confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v2_upload_name_edit, container, false);
        nameEdit = (EditText) v.findViewById(R.id.v2_upload_name_edit_name);
        nameEdit.requestFocus();
        descEdit = (EditText) v.findViewById(R.id.v2_upload_name_edit_desc);
        cancelButton = v.findViewById(R.id.v2_upload_name_edit_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = v.findViewById(R.id.v2_upload_name_edit_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                // With the name field shown, an empty name only shows a message and keeps the
                // dialog open. The description may be empty in either mode.
                if (withName && TextUtils.isEmpty(name)) {
                    DialogUtil.showMessage(R.string.v2_upload_name_cannot_empty);
                } else {
                    // The keyboard is hidden through nameEdit's window token, which is the
                    // dialog's window, before the listener runs. This handler never dismisses the
                    // dialog itself.
                    if (listener != null) {
                        InputMethodManager imm = (InputMethodManager) NameEditDialog.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                        listener.onConfirm(nameEdit.getText().toString(), descEdit.getText().toString());
                    }
                }
            }
        });
        nameEdit.setVisibility(withName ? View.VISIBLE : View.GONE);
        // A null or empty description leaves the field blank. Otherwise the cursor is placed after
        // the last character, so typing appends to the text.
        if (!TextUtils.isEmpty(description)) {
            descEdit.setText(description);
            descEdit.setSelection(description.length());
        }

        // Touches outside the window do not cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, so the
        // window is sized only when a dialog exists. The width is ImageSizes.screenWidth minus
        // 50dp converted to pixels, and the height wraps the content.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ImageSizes.screenWidth - ImageSizes.dpToPx(50), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The same flag that decides whether the name field is shown also picks which editor the
        // keyboard is requested for.
        if (withName) {
            imm.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(descEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    private String description;

    /**
     * The settings travel in the arguments so that a recreated fragment gets them back. onCreate
     * reads them under the same two keys.
     */
    public static NameEditDialog newInstance(boolean withName, String desc) {
        NameEditDialog fragment = new NameEditDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("with_name", withName);
        bundle.putString("description", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the dialog is built through
        // newInstance.
        withName = getArguments().getBoolean("with_name");
        description = getArguments().getString("description");
        // STYLE_NO_FRAME drops the default dialog frame, so the inflated layout and the
        // FragmentDialog theme give the dialog its look.
        setStyle(STYLE_NO_FRAME, R.style.FragmentDialog);
    }

    /**
     * The name is still read from nameEdit even when that field is hidden.
     */
    public interface OnConfirmListener {
        void onConfirm(String name, String description);
    }

    private OnConfirmListener listener;

}
