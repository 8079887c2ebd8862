package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments shown on a subscribed album's page: the writer's avatar and name, then the comment.
 */
public class AlbumCommentAdapter extends RecyclerView.Adapter<AlbumCommentAdapter.Holder> {
    private final Activity activity;
    private List<SubscribeAlbumDetailBean.Comment> comments;

    public AlbumCommentAdapter(Activity activity, List<SubscribeAlbumDetailBean.Comment> comments) {
        this.activity = activity;
        this.comments = comments == null ? new ArrayList<>() : comments;
    }

    public void setData(List<SubscribeAlbumDetailBean.Comment> comments) {
        this.comments = comments == null ? new ArrayList<>() : comments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int avatarSize = (int) (32 * activity.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(activity);
        row.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(activity);
        TextView comment = new TextView(activity);
        texts.addView(name);
        texts.addView(comment);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new Holder(row, avatar, name, comment);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubscribeAlbumDetailBean.Comment item = comments.get(position);
        holder.name.setText(item.userName);
        holder.comment.setText(item.comment);
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(item.userCover).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView comment;

        Holder(LinearLayout row, ImageView avatar, TextView name, TextView comment) {
            super(row);
            this.avatar = avatar;
            this.name = name;
            this.comment = comment;
        }
    }
}
