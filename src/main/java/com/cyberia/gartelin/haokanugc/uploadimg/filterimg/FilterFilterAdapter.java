/*
 * Shows a strip of filter previews, one row per FilterBean. Each row loads its image with Glide at
 * 300x300 and runs it through GpuImageManager with that bean's filter, or through the blur path
 * when the blur flag was set at construction. Selection is kept in two places that must agree:
 * each bean's isSelected flag and mSelectedBean. A click updates both and restyles the affected
 * holders directly. setItemState updates both and rebinds every row. Each created holder is
 * recorded in mHolders so a click can find and clear the previously selected row.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.filterimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;

import java.util.ArrayList;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.transition.Transition;

public class FilterFilterAdapter extends DefaultHFRecyclerAdapter {

    public Context mContext;
    public boolean mBlur;//底纹为模糊效果

    /**
     * 60dp converted to pixels for the current display density.
     */
    public int mItemWH;
    /**
     * The constructor replaces this with the caller's list object itself, so later changes the
     * caller makes to that list show up here after a notify call.
     */
    public ArrayList<FilterBean> mData = new ArrayList<>();
    /**
     * Grows by one for each holder created and nothing here removes entries, so it also holds
     * holders that are recycled or off screen.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public FilterFilterAdapter(Context context, ArrayList<FilterBean> data, boolean blurBg) {
        mContext = context;
        mBlur = blurBg;
        mData = data;

        mItemWH = DisplayUtil.dip2px(mContext, 60);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    /**
     * Copies only filterConfig into the existing type of the entry at lastSelectPosition and
     * rebinds that single row. The position must be a valid index into mData.
     */
    public void refreshData(FilterBean filterBean, int lastSelectPosition){
        mData.get(lastSelectPosition).type.filterConfig = filterBean.type.filterConfig;
        notifyContentItemChanged(lastSelectPosition);
    }

    /**
     * state 1 marks bean as the selected item (the one before is cleared), 0 clears it; the rows
     * are bound again from the beans.
     */
    public void setItemState(FilterBean bean, int state) {
        if (state == 1) {
            for (FilterBean b : mData) {
                b.isSelected = false;
            }
            bean.isSelected = true;
            mSelectedBean = bean;
        } else {
            bean.isSelected = false;
            if (mSelectedBean == bean) {
                mSelectedBean = null;
            }
        }
        // Full rebind: each holder's renderView reapplies the selected styling from the flags and
        // reloads its preview.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickListener(FilterBean bean, int position);
    }

    public FilterFilterAdapter.OnItemClickListener mOnItemClickListener;
    public FilterBean mSelectedBean;

    public void setOnItemClickListener(FilterFilterAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_filter_item, parent, false);
        return new Item0ViewHolder(view);
    }

    /**
     * Clearing the drawable also empties the next bind's placeholder, because renderView uses the
     * current drawable as the placeholder.
     */
    @Override
    public void onViewRecycled(@NonNull DefaultViewHolder holder) {
        LogHelper.d("filterFilter", "onViewRecycled");
        if(holder instanceof Item0ViewHolder) {
            ImageView vImg = ((Item0ViewHolder) holder).mImageView;
            if(vImg != null) {
                vImg.setImageDrawable(null);
            }
        }
        super.onViewRecycled(holder);
    }

    public class Item0ViewHolder extends DefaultViewHolder
            implements View.OnClickListener{

        public TextView mTvName;
        public ImageView mIvSelectSign;
        public ImageView mImageView;
        public FilterBean mBean;
        private SimpleTarget<Bitmap> mTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mHolders.add(this);

            mTvName = itemView.findViewById(R.id.tv_name);
            mImageView = itemView.findViewById(R.id.imageview);

            mIvSelectSign = itemView.findViewById(R.id.iv_select);

            itemView.setOnClickListener(this);
        }

        /**
         * For a freshly decoded 300x300 ARGB_8888 bitmap, getByteCount is 300*300*4 = 360000
         * bytes. getAllocationByteCount can be larger when the bitmap reuses a bigger buffer.
         */
        public int getBitmapSize(Bitmap bitmap) {
            // 按系统版本选用可用的位图内存大小计算方式
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? bitmap.getAllocationByteCount() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1
                    ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        public void onClick(View view) {
            view.getId();

            // Clicking the row that is already selected does nothing, and the listener is not
            // called again.
            if(mSelectedBean == mBean){
                return;
            }else{
                if(mSelectedBean != null){
                    mSelectedBean.isSelected = false;
                    //遍历寻找到之前被选择的holder,并取消掉该holder的被选择态的状态
                    for(int i=0;i<mHolders.size();i++){
                        Item0ViewHolder holder = mHolders.get(i);
                        // Matching is by identity, and because mHolders keeps every holder ever
                        // created, several holders, including off-screen ones, can match.
                        if(holder.mBean == mSelectedBean){
                            holder.mTvName.setSelected(false);
                            holder.mIvSelectSign.setVisibility(View.GONE);
                        }
                    }
                }

                // A selected bean that was never bound is not mSelectedBean, so every flag is
                // cleared here.
                for (FilterBean b : mData) {
                    b.isSelected = false;
                }
                //标志该holder的对应bean被选择了
                mBean.isSelected = true;
                mSelectedBean = mBean;
                //设置当前的holder View 为被选择的状态
                mTvName.setSelected(true);
                mIvSelectSign.setVisibility(View.VISIBLE);
            }

            // Called after the selection state has changed. The position is the holder's layout
            // position as RecyclerView reports it, which can differ from the mData index given to
            // renderView if the base adapter places rows before the content.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClickListener(mBean, getLayoutPosition());
            }
        }

        @Override
        public void renderView(int pos) {
            // pos is the content index into mData.
            mBean = mData.get(pos);
            mTvName.setText(mBean.type.filterName);

            if(mBean.isSelected){
                mTvName.setSelected(true);

                mIvSelectSign.setVisibility(View.VISIBLE);

                // Binding a flagged bean makes it mSelectedBean, which keeps the field in step
                // with the flags after setItemState or a data change.
                mSelectedBean = mBean;
            }else{
                mTvName.setSelected(false);

                mIvSelectSign.setVisibility(View.GONE);
            }

            // Cancels this holder's previous load so a late result for an earlier bean cannot land
            // in the reused view.
            if (mTarget != null) {
                Glide.with(mContext).clear(mTarget);
            }
            // The current drawable serves as placeholder, so rebinding the same row keeps the old
            // preview visible until the new one is ready.
            mTarget = Glide.with(mContext)
                    .asBitmap()
                    .load(mBean.imgUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(mImageView.getDrawable())
                    .override(300, 300)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // The blur path builds a fresh FilterType that carries only the bean's
                            // filterConfig at intensity 1, leaving the bean's own type and
                            // intensity untouched.
                            if(mBlur){
                                FilterType type = new FilterType();
                                type.filterConfig = mBean.type.filterConfig;
                                type.intensity = 1f;

                                // Filtering runs inside the Glide callback, which Glide delivers
                                // on the main thread.
                                Bitmap newBmp = GpuImageManager.filterBitmapByTypeBlur(bitmap, type);
                                mImageView.setImageBitmap(newBmp);
                                // Logs true when the filter returned no bitmap.
                                LogHelper.d("filter", "bitmap:" + (newBmp==null));
                            }else {
                                Bitmap newBmp =
                                        GpuImageManager.filterBitmapByType(bitmap, mBean.type);
                                mImageView.setImageBitmap(newBmp);
                                LogHelper.d("filter", "bitmap:" + (newBmp==null));
                            }
                        }
                    });
        }


    }

}
