package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "for you" albums under a subscribed album: cover and name; a tap opens that album's page.
 */
public class RecommendAlbumAdapter extends RecyclerView.Adapter<RecommendAlbumAdapter.Holder> {
    private final Activity activity;
    private List<SubscribeAlbumRecommendBean> items;

    public RecommendAlbumAdapter(Activity activity, List<SubscribeAlbumRecommendBean> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setData(List<SubscribeAlbumRecommendBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams((int) (120 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        TextView name = new TextView(activity);
        card.addView(name);
        return new Holder(card, cover, name);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SubscribeAlbumRecommendBean item = items.get(position);
        holder.name.setText(item.getAlbumName());
        List<String> covers = item.getCoverList();
        if (covers != null && !covers.isEmpty() && !activity.isDestroyed()) {
            Glide.with(activity).load(covers.get(0)).into(holder.cover);
        } else {
            if (!activity.isDestroyed()) {
                Glide.with(activity).clear(holder.cover);
            }
            holder.cover.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> SubscribeAlbumDetailActivityV2.start(activity, item.getAlbumId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(LinearLayout card, ImageView cover, TextView name) {
            super(card);
            this.cover = cover;
            this.name = name;
        }
    }
}
