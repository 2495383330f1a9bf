/*
 * Shows a notification as padded text, styled by its read flag.
 */
package com.callarel.journey.v2.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.callarel.journey.v2.model.Notification;

/**
 * A notification's text: bold and dark while unread, grey once read.
 */
public class NotifyView extends TextView {

    public NotifyView(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
    }

    /**
     * Both typeface and colour are set on every call, so a reused view never keeps the previous
     * notification's style.
     */
    public void setNotification(Notification notification) {
        setText(notification.text);
        setTypeface(null, notification.read ? Typeface.NORMAL : Typeface.BOLD);
        setTextColor(notification.read ? 0xff888888 : 0xff222222);
    }
}
