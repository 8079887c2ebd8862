package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;

/**
 * The pictures of a group album (AlbumDetailActivity); a tap goes to the click listener. The
 * callback hears when pictures are there to show; the footer shows loading or the end of the list.
 */
public class AlbumDetailAdapter extends DefaultHFRecyclerAdapter {

    public interface OnCallback {
        void onCallback();
    }

    private final Activity activity;
    private List<DetailPageBean> data;
    private final ItemClickListener clickListener;
    private OnCallback callback;

    public AlbumDetailAdapter(Activity activity, List<DetailPageBean> data, ItemClickListener clickListener) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
        this.clickListener = clickListener;
    }

    public void setOnCallback(OnCallback callback) {
        this.callback = callback;
    }

    public void updateData(List<DetailPageBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (!this.data.isEmpty() && callback != null) {
            callback.onCallback();
        }
    }

    public void clear() {
        data.clear();
        hideFooter();
        notifyDataSetChanged();
    }

    public void notifyItemsInserted(int start, int count) {
        notifyContentItemRangeInserted(start, count);
    }

    public void showLoadingFooter() {
        setFooterLoading();
    }

    public void hideLoadingFooter() {
        hideFooter();
    }

    public void showEmptyFooter() {
        setFooterNoMore();
    }

    public void pausePlayback() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }

    public void resumePlayback() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
        picture.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new PictureHolder(picture);
    }

    private class PictureHolder extends DefaultViewHolder {
        private final ImageView picture;

        PictureHolder(ImageView picture) {
            super(picture);
            this.picture = picture;
        }

        @Override
        public void renderView(int position) {
            final DetailPageBean bean = data.get(position);
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(TextUtils.isEmpty(bean.smallUrl) ? bean.url : bean.smallUrl).into(picture);
            }
            picture.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(bean);
                }
            });
        }
    }
}
