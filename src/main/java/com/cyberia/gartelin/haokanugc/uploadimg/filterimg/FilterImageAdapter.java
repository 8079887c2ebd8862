/*
 * Shows the picked images, each drawn with its own GPU filter, in a box fitted to the given aspect
 * ratio. When there are 2 to 8 images, an add tile follows them. Every image holder registers in
 * mHolders, so refreshFilter can redraw all holders, or only those bound to one changed bean,
 * without rebinding. Images load through Glide sized by the screen width and the first image's
 * clip ratio. The filter is applied in the Glide callback, and the result is posted to the main
 * handler, where it is dropped if the holder has started another load. Clicks reach one listener:
 * onClickAdd for the tile, onItemClick with the bound position for an image.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.filterimg;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.transition.Transition;

public class FilterImageAdapter extends DefaultHFRecyclerAdapter {

    /**
     * With 9 or more images the add tile is not shown.
     */
    public static final int LIMIT_COUNT = 9;
    public BaseActivity mContext;

    /**
     * Only notifies. mData is not reordered here, so the shared list has to be reordered before
     * this call for the moved rows to bind the right beans.
     */
    public void notifyContentItemMovedWithDatas(int fromPos, int toPos){
        notifyContentItemMoved(fromPos, toPos);
    }

    public int mItemW;
    public int mItemH;
    public final int mBasePx;
    public ArrayList<SelectImgBean> mData = new ArrayList<>();
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public FilterImageAdapter(BaseActivity context, ArrayList<SelectImgBean> data, float imgRatio) {
        mContext = context;
        mData = data;

        mBasePx = DisplayUtil.dip2px(mContext, 288);
        // The longer side gets the 288dp base. For example, with a base of 864 px, ratio 1.5 gives
        // 864x576 and ratio 0.75 gives 648x864.
        if(imgRatio >= 1){
            mItemW = mBasePx;
            mItemH = (int) (mItemW / imgRatio);
        }else{
            mItemH = mBasePx;
            mItemW = (int) (mItemH * imgRatio);
        }
    }

    @Override
    public int getContentItemCount() {
        //只放一个item时，不展示“添加”按钮
        if(mData.size()>1 && mData.size()<LIMIT_COUNT){
            // Example: 3 images give 4 rows, the last being the add tile; 9 images give 9 rows; 0
            // images give none.
            return mData.size() + 1;
        }
        return mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Uses the same size test as getContentItemCount, so type 1 lands exactly on the extra row
        // one past the last image; the two conditions must stay identical.
        if(mData.size()>1 && mData.size()<LIMIT_COUNT) {
            if (position == mData.size()) {
                return 1;
            }
        }

        return 0;
    }

    public void refreshFilter(){
        // Redraws every registered holder, including off-screen or recycled ones. Holders never
        // bound return early in renderImageView.
        for(int i=0;i<mHolders.size();i++){
            Item0ViewHolder holder = mHolders.get(i);
            holder.renderImageView();
        }
    }

    /**
     * Null is ignored. Holders bound to this bean are redrawn until one on screen is reached.
     */
    public void refreshFilter(SelectImgBean changedBean){
        if(changedBean == null) {
            return;
        }
        for(int i=0;i<mHolders.size();i++){
            Item0ViewHolder holder = mHolders.get(i);
            if(holder.mBean == changedBean){
                holder.renderImageView();
                // Stops at the first matching holder whose view is attached. Detached matches
                // before it are also redrawn, and holders after it are not visited.
                if(holder.itemView.getParent() != null){
                    break;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onClickAdd();
        void onItemClick(int position);
    }

    public OnItemClickListener mClickListener;

    public void setonItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int type) {
        // Type 1 is the add tile.
        if(type == 1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_filterpage_additem, parent, false);
            return new ItemAddViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_filterpage_imageitem, parent, false);
        return new Item0ViewHolder(view);
    }

    public class ItemAddViewHolder extends DefaultViewHolder
            implements View.OnClickListener{

        public ItemAddViewHolder(View itemView) {
            super(itemView);

            ImageView imageView = itemView.findViewById(R.id.imageview);
            imageView.setOnClickListener(this);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // Top margin is the top bar height plus half of (screen width minus 88dp). With a 1080
            // px screen and 88dp = 264 px, that is the bar height plus 408 px.
            lp.topMargin = (int) (mContext.getResources().getDimension(R.dimen.topbarh) + (App.sScreenW-DisplayUtil.dip2px(mContext, 88)) * 0.5f);
            imageView.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            // Rapid repeated clicks are ignored.
            if(CommonUtil.isQuickClick(view)){
                return;
            }

            if(mClickListener != null){
                mClickListener.onClickAdd();
            }
        }

        @Override
        public void renderView(int i) {

        }

    }

    public class Item0ViewHolder extends DefaultViewHolder
            implements View.OnClickListener{

        /**
         * Content index from the last renderView, used for clicks.
         */
        public int mPos;
        public View mGroupSign;
        public ImageView mImageView;
        public SelectImgBean mBean;
        private SimpleTarget<Bitmap> mTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mHolders.add(this);

            mGroupSign = itemView.findViewById(R.id.edit);
            mImageView = itemView.findViewById(R.id.imageview);
            mImageView.setOnClickListener(this);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
            lp.width = mItemW;
            lp.height = mItemH;
            // Adds half of (screen width minus item height) below the top bar. With a 1080 px
            // screen and mItemH 576, that is 252 px beyond the bar height.
            lp.topMargin = (int) (mContext.getResources().getDimension(R.dimen.topbarh) + (App.sScreenW-mItemH) * 0.5f);
            mImageView.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v)){
                return;
            }

            if(mClickListener != null){
                // Passes the index stored at the last bind, not the holder's current adapter
                // position.
                mClickListener.onItemClick(mPos);
            }
        }

        public void renderImageView(){
            // Skips holders that have not been bound yet.
            if(mBean == null){
                return;
            }

            // Every image uses the first image's clip ratio, so mData must hold at least one
            // image. Example: w0 1000, h0 750 and a 1080 px screen give targetH 810.
            int w0 = mData.get(0).getClipWidth();
            int h0 = mData.get(0).getClipHeight();
            int targetH = (int) (App.sScreenW / (float) w0 * h0);

            if(mTarget != null){
                Glide.with(mContext).clear(mTarget);
            }
            // The image is fitted inside a screen-width by targetH box.
            mTarget = Glide.with(mContext)
                    .asBitmap()
                    .load(mBean.getClipImgUrl())
                    .fitCenter()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(App.sScreenW, targetH)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {

                            // The filter is the bean's own GPU filter type, applied to the decoded
                            // bitmap.
                            bitmap =
                                    GpuImageManager.filterBitmapByType(bitmap, mBean.getGpuFilterType());
                            final Bitmap finalBitmap = bitmap;
                            final SimpleTarget<Bitmap> self = this;
                            // Setting the bitmap is deferred to a later main-thread message, so
                            // the staleness check runs at that moment.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If mTarget has changed, a newer load started after this one,
                                    // and this older result is discarded so it cannot overwrite
                                    // the newer image.
                                    if(mTarget != self){
                                        return;
                                    }
                                    mImageView.setImageBitmap(finalBitmap);
                                }
                            });
                        }
                    });
        }

        @Override
        public void renderView(int position) {
            mPos = position;
            mBean = mData.get(position);
            renderImageView();
        }
    }

}
