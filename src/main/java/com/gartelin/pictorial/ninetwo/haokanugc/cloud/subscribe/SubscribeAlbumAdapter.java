package com.gartelin.pictorial.ninetwo.haokanugc.cloud.subscribe;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivityV2;

import java.util.List;

/**
 * The subscribed albums of SubscribeAlbumListActivity: one card per album (cover and name); a tap
 * opens the album's page. albumId is the album the list was opened from. The footer shows while a
 * page loads.
 */
public class SubscribeAlbumAdapter extends DefaultHFRecyclerAdapter {
    private final Activity activity;
    private final List<Home2Bean.ItemInfo> albums;
    private final int albumId;

    public SubscribeAlbumAdapter(Activity activity, List<Home2Bean.ItemInfo> albums, int albumId) {
        this.activity = activity;
        this.albums = albums;
        this.albumId = albumId;
    }

    public void showLoading() {
        setFooterLoading();
    }

    public void hideLoading() {
        hideFooter();
    }

    public void showHeader() {
        showFooter();
    }

    public void hideHeader() {
        hideFooter();
    }

    /** A subscribe change made elsewhere: the album's followed state (1 subscribed, 0 not). */
    public void updateSubscribe(int changedAlbumId, boolean add) {
        if (albums == null) {
            return;
        }
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).albumId == changedAlbumId) {
                albums.get(i).followed = add ? 1 : 0;
                notifyContentItemChanged(i);
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        FrameLayout card = new FrameLayout(activity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, activity.getResources().getDisplayMetrics());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView name = new TextView(activity);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.BOTTOM | Gravity.START;
        card.addView(name, nameParams);
        return new AlbumHolder(card, cover, name);
    }

    private class AlbumHolder extends DefaultViewHolder {
        private final ImageView cover;
        private final TextView name;

        AlbumHolder(FrameLayout card, ImageView cover, TextView name) {
            super(card);
            this.cover = cover;
            this.name = name;
        }

        @Override
        public void renderView(int position) {
            final Home2Bean.ItemInfo item = albums.get(position);
            name.setText(TextUtils.isEmpty(item.albumName) ? item.title : item.albumName);
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(item.bgImageUrl).into(cover);
            }
            itemView.setOnClickListener(v -> SubscribeAlbumDetailActivityV2.start(activity, item.albumId));
        }
    }
}
