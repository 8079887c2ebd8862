package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import unnamed.ItemSelectCallback;

/**
 * The pictures of an album page (MultiAlbumDetailActivity), two per row. Outside the select mode
 * a tap goes to the click listener; in the select mode a tap selects or unselects the picture
 * and tells the select callback. The footer shows loading, no more or error (a tap on the error
 * asks for a retry).
 */
public class AlbumDetailAdapter extends DefaultHFRecyclerAdapter {
    private final Activity activity;
    private List<AlbumDetailBean> data;
    private final ItemClickListener clickListener;
    private final ItemSelectCallback<AlbumDetailBean> selectCallback;
    private final List<AlbumDetailBean> selected = new ArrayList<>();
    private boolean selectMode;
    private boolean selectAll;

    public AlbumDetailAdapter(Activity activity, List<AlbumDetailBean> data, ItemClickListener clickListener,
                              ItemSelectCallback<AlbumDetailBean> selectCallback) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
        this.clickListener = clickListener;
        this.selectCallback = selectCallback;
    }

    public void setData(List<AlbumDetailBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setOnRetryListener(OnFootErrorClickListener listener) {
        setOnFootErrorClickListener(listener);
    }

    public void resetFooter() {
        hideFooter();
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

    public void startSelectMode() {
        selectMode = true;
        notifyDataSetChanged();
    }

    public void leaveSelectMode() {
        selectMode = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void selectAllItems() {
        selectAll = true;
        selected.clear();
        selected.addAll(data);
        notifyDataSetChanged();
    }

    public void clearSelectedItems() {
        selectAll = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public List<AlbumDetailBean> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(activity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, activity.getResources().getDisplayMetrics());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView check = new ImageView(activity);
        FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.gravity = Gravity.TOP | Gravity.END;
        cell.addView(check, checkParams);
        return new PictureHolder(cell, picture, check);
    }

    private class PictureHolder extends DefaultViewHolder {
        private final ImageView picture;
        private final ImageView check;

        PictureHolder(FrameLayout cell, ImageView picture, ImageView check) {
            super(cell);
            this.picture = picture;
            this.check = check;
        }

        @Override
        public void renderView(final int position) {
            final AlbumDetailBean bean = data.get(position);
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(TextUtils.isEmpty(bean.smallUrl) ? bean.url : bean.smallUrl).into(picture);
            }
            check.setVisibility(selectMode ? android.view.View.VISIBLE : android.view.View.GONE);
            check.setImageResource(selected.contains(bean) ? R.drawable.icon_album_pic_selected_2 : R.drawable.choose_blue_no);
            itemView.setOnClickListener(v -> {
                if (!selectMode) {
                    if (clickListener != null) {
                        clickListener.onItemClick(bean);
                    }
                    return;
                }
                if (selected.remove(bean)) {
                    if (selectCallback != null) {
                        selectCallback.onCancel(bean, position);
                    }
                } else {
                    selected.add(bean);
                    if (selectCallback != null) {
                        selectCallback.onSelect(bean, position);
                    }
                }
                notifyContentItemChanged(position);
            });
        }
    }
}
