/*
 * Lists the chosen images as tiles of a fixed width, followed by an "add" tile, with at most nine
 * rows. Each picture tile loads its file through Glide as a bitmap, runs it through the GPU filter
 * recorded on its bean, and shows the result. Long presses on a picture and taps on the add tile
 * go to listeners set from outside. There are no header rows, and footer rows get the plain base
 * holder, whose render step does nothing.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

/**
 * UploadImgAdapter
 */

public class UploadImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<UploadImgAdapter.ViewHolder> {
    /**
     * View-type ids: pictures sit at positions below mData.size(), and the add tile sits exactly
     * at that size.
     */
    private static final int ITEM_TYPE_PICTURE = 1;
    private static final int ITEM_TYPE_ADD = 2;

    private Context mContext;

    /**
     * The constructor stores the caller's list itself, so images the caller adds or removes show
     * up on the next count and bind.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    /**
     * Every picture holder appends itself here in its constructor.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private int mItemW;
    private final int mRecyH;

    public UploadImgAdapter(Context context, ArrayList<SelectImgBean> data, float clipWHRatio){
        mContext = context;
        mData = data;
        LogHelper.d("uploadlog", "mClipWHRatio = " + clipWHRatio);
        mRecyH = context.getResources().getDimensionPixelSize(R.dimen.uploadactivity_recy_h);
        // Tile width is the clip ratio times the strip height, truncated to whole pixels. For
        // example, a ratio of 0.75 and a 400 px height give 300 px.
        mItemW = (int) (clipWHRatio * mRecyH);
    }

    // ----------------改写父类必要方法----------------
    @Override
    protected int getContentItemCount() {
        // From nine images on, the count is pinned at nine, so the add tile drops out and only the
        // first nine images are shown. For example, 3 images give 4 rows (the add tile at position
        // 3), 8 give 9, and 9 or more give 9.
        if (mData.size() >= 9) {
            return 9;
        }
        return mData.size() + 1;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // When the count is capped at nine with nine or more images, position mData.size() is
        // never asked for, so every row is a picture.
        if (position == mData.size()) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_PICTURE;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder item = null;
        // Any type other than the picture type is taken to be the add tile.
        if (viewType == ITEM_TYPE_PICTURE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_uploadimg_imgitem, parent, false);
            item = new Item0ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_uploading_imgitem_add, parent, false);
            item = new AddViewHolder(itemView);
        }

        return item;
    }


    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // Never called, because getHeaderItemCount returns 0.
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        // Footer rows use the base holder, so binding them does nothing.
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    // ----------------改写父类必要方法----------------

    //---------------基础ViewHolder和“添加”项的ViewHolder---------------
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * No-op by default; the picture holder overrides it, and the add holder only calls back
         * here.
         */
        public void renderView(int position) {
        }
    }

    public class AddViewHolder extends ViewHolder implements View.OnClickListener {

        public AddViewHolder(View itemView) {
            super(itemView);
            // The whole tile is the click area, not just an inner view.
            itemView.setOnClickListener(this);
        }

        public void renderView(int position) {
            super.renderView(position);
        }

        @Override
        public void onClick(View v) {
            LogHelper.d("times", "----------AddViewHolder--");
            // Taps are ignored until a listener has been set.
            if (mOnAddItemClickListener != null) {
                mOnAddItemClickListener.onAddItemClick();
            }
        }

    }
    //---------------基础ViewHolder和“添加”项的ViewHolder---------------


    //---------------Content的ViewHolder---------------
    class Item0ViewHolder extends UploadImgAdapter.ViewHolder implements View.OnLongClickListener {
        public ImageView mImageView;

        public int mPos;
        public SelectImgBean mBean;
        /**
         * Keeps the current Glide target so a rebind can clear the earlier load before starting a
         * new one.
         */
        private SimpleTarget<Bitmap> mTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnLongClickListener(this);

            // Only the width is forced to mItemW; the height stays as the inflated layout gives
            // it.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = mItemW;
            itemView.setLayoutParams(lp);

            // Registers the holder once, when it is created, not on each bind.
            mHolders.add(this);
        }

        public void renderView(int position) {
            // Position and bean are stored so onLongClick can report what this holder shows now.
            mPos = position;
            mBean = mData.get(position);
            //加载图片
            RequestBuilder builder;
            builder = Glide.with(mContext)
                    .asBitmap()
                    .load(mBean.imgUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888);
            if (mTarget != null) {
                // Clearing the old target cancels its request, so a bitmap for an earlier position
                // cannot arrive in this reused view.
                Glide.with(mContext).clear(mTarget);
            }
            mTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The bean is read when the bitmap arrives. Because the previous target was
                    // cleared, that is the bean from the latest bind, and the filter matches the
                    // image shown.
                    Bitmap fitlerBitmap = GpuImageManager.filterBitmapByType(bitmap, mBean.getGpuFilterType());
                    mImageView.setImageBitmap(fitlerBitmap);
                }
            };
            builder.into(mTarget);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnLongItemClickListener != null) {
                mOnLongItemClickListener.onLongItemClick(mBean, mPos);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
    //---------------Content的ViewHolder---------------


    //----------长按item----------
    public interface onLongItemClickListener {
        void onLongItemClick(SelectImgBean bean, int pos);
    }

    /**
     * Public and possibly null; onLongClick checks it before calling.
     */
    public onLongItemClickListener mOnLongItemClickListener;

    public void setOnLongItemClickListener(onLongItemClickListener onLongItemClickListener) {
        mOnLongItemClickListener = onLongItemClickListener;
    }
    //----------长按item----------


    //----------点击“添加更多图片”item----------
    public interface onAddItemClickListener {
        void onAddItemClick();
    }

    /**
     * Set through setOnAddItemClickListener; while it is null, AddViewHolder ignores taps.
     */
    public onAddItemClickListener mOnAddItemClickListener;

    public void setOnAddItemClickListener(onAddItemClickListener onAddItemClickListener) {
        mOnAddItemClickListener = onAddItemClickListener;
    }
    //----------点击“添加更多图片”item----------

}
