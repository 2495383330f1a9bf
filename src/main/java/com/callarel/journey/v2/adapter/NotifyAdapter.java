/*
 * Shows Notification items as NotifyView rows, reusing recycled rows. It can mark every
 * notification read in one step and exposes each notification's own id as its item id.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callarel.journey.v2.model.Notification;
import com.callarel.journey.v2.view.NotifyView;

import java.util.Iterator;

public class NotifyAdapter extends ContextListAdapter<Notification> {

    public NotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyView view;
        if (convertView != null) {
            view = (NotifyView) convertView;
        } else {
            view = new NotifyView(context);
        }
        Notification notification = items.get(position);
        view.setNotification(notification);
        return view;
    }

    /**
     * Each item's read flag is set in place, then one notifyDataSetChanged redraws the rows.
     */
    public void markAllRead() {
        Iterator<Notification> iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next().read = true;
        }
        notifyDataSetChanged();
    }

    /**
     * The item id is the notification's id, not its position, so ids stay tied to the same
     * notification when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }
}
