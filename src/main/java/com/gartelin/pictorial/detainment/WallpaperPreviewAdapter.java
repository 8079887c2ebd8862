package com.gartelin.pictorial.detainment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.List;

/**
 * The pages of SelectWallpaperPreviewActivity: one full-screen picture per chosen UploadBean (its
 * first image). The click listener, when given, hears a tap on a page.
 */
public class WallpaperPreviewAdapter extends RecyclerView.Adapter<WallpaperPreviewAdapter.Holder> {
    private final Context context;
    private final List<UploadBean> dataList;
    private final View.OnClickListener clickListener;

    public WallpaperPreviewAdapter(Context context, List<UploadBean> dataList, View.OnClickListener clickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UploadBean bean = dataList.get(position);
        Glide.with(context).clear(holder.imageView);
        if (bean.bitmap != null) {
            holder.imageView.setImageBitmap(bean.bitmap);
        } else if (!bean.imgList.isEmpty()) {
            Glide.with(context).load(bean.imgList.get(0).getImgUrl()).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        holder.imageView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
