/*
 * Shows each Comment as an inflated row with an avatar, an optional photo thumbnail, a name, a
 * time and a fixed message. getView inflates and caches child lookups in a ViewHolder only for new
 * rows. bindView then fills any row, new or recycled, from the comment at that position.
 */
package com.callarel.journey.v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarel.journey.R;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.model.Comment;
import com.callarel.journey.v2.widget.BorderAvatar;

public class CommentAdapter extends ContextListAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v2_comment_item, null);
            // The holder is stored as the view's tag and is created only here. bindView depends on
            // every row having passed through this branch once.
            ViewHolder holder = new ViewHolder();
            holder.avatar = (BorderAvatar) view.findViewById(R.id.v2_comment_item_avatar);
            holder.thumb = (ImageView) view.findViewById(R.id.v2_comment_item_thumb);
            holder.name = (TextView) view.findViewById(R.id.v2_comment_item_name);
            holder.duration = (TextView) view.findViewById(R.id.v2_comment_item_duration);
            holder.content = (TextView) view.findViewById(R.id.v2_comment_item_content);
            view.setTag(holder);
        }
        bindView(view, pos);
        return view;
    }

    private void bindView(View view, int pos) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Comment comment = items.get(pos);
        holder.avatar.setUser(comment.user);
        // Both branches set the thumbnail's visibility, because a recycled row may still show the
        // state of an earlier comment. An empty or null photoUrl means a liked moment with no
        // image. Any other value loads the image through DownloadManager and shows the liked-photo
        // text.
        if (TextUtils.isEmpty(comment.photoUrl)) {
            holder.thumb.setVisibility(View.GONE);
            holder.content.setText(R.string.liked_moment);
        } else {
            holder.thumb.setVisibility(View.VISIBLE);
            DownloadManager.getInstance().displayImage(comment.photoUrl, holder.thumb);
            holder.content.setText(R.string.liked_photo);
        }
        // comment.user is read here and by setUser, so a comment with no user would fail at this
        // point.
        holder.name.setText(comment.user.name);
        holder.duration.setText(comment.time);
    }

    private class ViewHolder {
        BorderAvatar avatar;
        ImageView thumb;
        TextView name;
        TextView duration;
        TextView content;
    }
}
