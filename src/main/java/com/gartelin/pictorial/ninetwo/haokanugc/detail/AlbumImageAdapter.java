package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.app.Activity;
import android.text.TextUtils;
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
 * The pictures of a subscribed album (SubscribeAlbumDetailActivityV2), each sized by setItemSize;
 * a tap goes to the click listener. The footer shows loading, no more or error; a tap on the
 * error footer goes to the footer click listener.
 */
public class AlbumImageAdapter extends DefaultHFRecyclerAdapter {
    private final Activity activity;
    private List<DetailPageBean> data;
    private final ItemClickListener clickListener;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public AlbumImageAdapter(Activity activity, List<DetailPageBean> data, ItemClickListener clickListener) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
        this.clickListener = clickListener;
    }

    public void setData(List<DetailPageBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** The size of each picture; topPadding is kept for the rows' spacing. */
    public void setItemSize(int height, int width, boolean topPadding) {
        this.itemHeight = height;
        this.itemWidth = width;
    }

    public void setOnFooterClickListener(OnFootErrorClickListener listener) {
        setOnFootErrorClickListener(listener);
    }

    public void showFooterLoading() {
        setFooterLoading();
    }

    public void showFooterNoMore() {
        setFooterNoMore();
    }

    public void showFooterError() {
        setFooterError();
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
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
            ViewGroup.LayoutParams params = picture.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            picture.setLayoutParams(params);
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
