/*
 * Feeds a RecyclerView of the selected images plus a trailing add cell, capped at nine cells. Each
 * image cell is mItemW wide, which is the clip width-to-height ratio times the list's fixed
 * height. Glide loads the image, GpuImageManager applies the bean's filter type, and the result is
 * shown. A long press reports the image's bean and position to the long-click listener, and a tap
 * on the add cell calls the add listener. mData is the caller's own list, not a copy.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

public class UploadImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<UploadImgAdapter.ViewHolder> {

    private static final int ITEM_TYPE_PICTURE = 1;
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private static final int ITEM_TYPE_ADD = ITEM_TYPE_PICTURE + 1;
    private Context mContext;
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private final int mRecyH;  // recyclerView高度
    private int mItemW;  // 每一张图片的宽度。注意第一张图片的宽度也是这个

    public UploadImgAdapter(Context context, ArrayList<SelectImgBean> data, float clipWHRatio) {
        this.mContext = context;
        this.mData = data;

        LogHelper.d("wangzixu", "mClipWHRatio = " + clipWHRatio);
        mRecyH = context.getResources().getDimensionPixelSize(R.dimen.uploadactivity_recy_h) ;
        // Example: a ratio of 0.75 with a 400 px list height gives 300 px wide cells; the int cast
        // drops any fraction.
        mItemW = (int)(clipWHRatio * mRecyH);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        // Three images give 4 cells (3 images plus add); nine or more images give exactly 9 image
        // cells and no add cell.
        if (mData.size() >= 9) {
            return 9;
        } else {
            return mData.size() + 1;
        }

    }

    @Override
    protected int getContentItemViewType(int position) {
        // The add cell sits at index mData.size(), right after the last image; with nine or more
        // images the count stops at 9, so this index is never reached.
        if (position == mData.size()) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_PICTURE;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The add cell uses its own layout and holder; every other position gets an image holder.
        if (viewType == ITEM_TYPE_PICTURE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_uploadimg_imgitem, parent, false);
            holder = new Item0ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_uploading_imgitem_add, parent, false);
            holder = new AddViewHolder(view);
        }
        return holder;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    class Item0ViewHolder extends ViewHolder implements View.OnLongClickListener {

        public ImageView mImageView;
        public SelectImgBean mBean;
        public int mPos;
        private SimpleTarget<Bitmap> mTarget;

        public Item0ViewHolder(View view) {
            super(view);
            mImageView = ((ImageView) view.findViewById(R.id.imageview));

            view.setOnLongClickListener(this);

            // Overrides the inflated width with mItemW; the height stays as the item layout
            // defines it.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = mItemW;
            view.setLayoutParams(layoutParams);

            mHolders.add(this);
        }

        @Override
        public void renderView(int pos) {
            mPos = pos;
            mBean = mData.get(pos);
            // Clearing the previous target cancels a load still running for an earlier position,
            // so a recycled holder never shows a stale bitmap.
            if (mTarget != null) {
                Glide.clear(mTarget);
            }
            // Sizing the target to mItemW × mRecyH lets Glide decode at cell size instead of the
            // source's full resolution.
            mTarget = Glide.with(mContext).load(mBean.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(mItemW, mRecyH) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // mBean is read when the bitmap arrives; this matches the bound image because
                    // any rebind clears the old target first.
                    Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, mBean.gpuFilterType);
                    mImageView.setImageBitmap(bitmap);
                }
            });
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnLongItemClickListener != null) {
                mOnLongItemClickListener.onLongItemClick(mBean, mPos);
            }
            // Returns true to consume the long press even with no listener set.
            return true;
        }
    }

    public onLongItemClickListener mOnLongItemClickListener;

    public void setOnLongItemClickListener(onLongItemClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }

    /**
     * Receives the bean and the adapter position of the long-pressed image.
     */
    public interface onLongItemClickListener {
        void onLongItemClick(SelectImgBean bean, int pos);
    }

    public onAddItemClickListener mOnAddItemClickListener;

    public void setOnAddItemClickListener(onAddItemClickListener listener) {
        this.mOnAddItemClickListener = listener;
    }

    public interface onAddItemClickListener {
        void onAddItemClick();
    }

    /**
     * Holder for the trailing add cell; its renderView adds nothing, and only its tap matters.
     */
    public class AddViewHolder extends ViewHolder implements View.OnClickListener{

        public AddViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {
            super.renderView(pos);
        }

        @Override
        public void onClick(View v) {
            LogHelper.d("times", "----------AddViewHolder--");
            if (mOnAddItemClickListener != null) {
                mOnAddItemClickListener.onAddItemClick();
            }
        }
    }

    /**
     * Base holder whose renderView does nothing; image cells override it, and footer views use it
     * as is.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int pos) {
        }
    }
}
