/*
 * RecyclerView adapter that shows each selected image in a fixed-size box derived from the aspect
 * ratio, with the image's GPU filter applied after loading. With two to eight images it adds a
 * trailing "add" tile. Each image holder registers itself in mHolders when it is created, so
 * refreshFilter can re-render bound holders without going through the adapter. Taps on images and
 * on the add tile go to the optional listener.
 */
package com.gartelin.haokanugc.uploadimg.filter_v2;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

public class FilterImageAdapter extends DefaultHeaderFooterRecyclerViewAdapter<FilterImageAdapter.ViewHolder> {

    private BaseActivity mContext;
    /**
     * Grows by one per Item0ViewHolder constructed and is never pruned here, so it can also hold
     * holders that are currently detached.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    FilterPage mFilterPage;

    private final int mBasePx;
    private int mItemW;
    private int mItemH;

    public FilterImageAdapter(BaseActivity context, FilterPage filterPage, ArrayList<SelectImgBean> data, float aspectRatio) {
        mContext = context;
        mFilterPage = filterPage;
        mData = data;

        // 288dp converted to px becomes the longer side of every image box.
        mBasePx = DisplayUtil.dip2px(mContext, 288);
        // Example at 3x density (base 864px): ratio 1.5 gives 864x576, and ratio 0.75 gives
        // 648x864.
        if(aspectRatio >= 1){
            mItemW = mBasePx;
            mItemH = (int) (mItemW / aspectRatio);
        }else{
            mItemH = mBasePx;
            mItemW = (int) (mItemH * aspectRatio);
        }
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        // The extra slot is the add tile. For example, 3 images give 4 items. With 1 image, or 9
        // or more, there is no add tile.
        return mData.size() > 1 && mData.size() < 9 ? mData.size() + 1 : mData.size();
    }


    @Override
    protected int getContentItemViewType(int position) {
        // The slot just past the last image is the add tile, for example position 3 when there are
        // 3 images.
        if(mData.size() > 1 && mData.size() < 9 && position == mData.size()){
            return 1;
        }
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // Never reached, because getHeaderItemCount returns 0.
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType == 1){
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_filterpage_additem, parent, false);
            return new ItemAddViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.cv_filterpage_imageitem, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        // Footers get the plain holder, whose renderView does nothing.
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int postion){

        }
    }


    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public SelectImgBean mBean;
        public int mPos;
        public ImageView mImageView;
        public View mGroupSign;
        private SimpleTarget<Bitmap> mTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            // Registration happens at construction, before any bind, so refreshFilter sees the
            // holder from then on.
            mHolders.add(this);

            mGroupSign = itemView.findViewById(R.id.edit);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mImageView.setOnClickListener(this);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
            lp.width = mItemW;
            lp.height = mItemH;
            // The offset is the top bar height plus half of (screen width minus box height), which
            // centres the box in a square area below the bar. Example: width 1080 and height 576
            // give the bar height plus 252.
            lp.topMargin = (int)(mContext.getResources().getDimension(R.dimen.topbarh) + (App.sScreenW - mItemH) * 0.5f);
            mImageView.setLayoutParams(lp);
        }

        @Override
        public void renderView(int postion) {
            mPos = postion;
            mBean = mData.get(mPos);

            renderImageView();
        }

        public void renderImageView(){
            // Cancels the previous load so that a late result for the previously bound bean cannot
            // overwrite this recycled view.
            if(mTarget != null){
                Glide.clear(mTarget);
                mTarget = null;
            }
            // The handed-over bitmap is cleared after one use, so later renders of position 0 load
            // through Glide like the other positions.
            if(mPos == 0 && mFilterPage != null && mFilterPage.mInitBitmap != null){
                //第一项先展示FilterPage传入的初始bitmap,只用一次
                mImageView.setImageBitmap(mFilterPage.mInitBitmap);
                mFilterPage.mInitBitmap = null;
            }else{
                // Loads within a mBasePx square with fitCenter. The filter uses
                // mBean.gpuFilterType as read when the bitmap arrives, not when the request
                // starts.
                mTarget = Glide.with(mContext).load(mBean.imgUrl)
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>(mBasePx, mBasePx) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, mBean.gpuFilterType);
                                mImageView.setImageBitmap(bitmap);
                            }
                        });
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores repeated taps that CommonUtil.isQuickClick flags as too quick.
            if(CommonUtil.isQuickClick(v)){return;}

            if(mOnFilterItemClickListener != null){
                mOnFilterItemClickListener.onClickItem(mBean);
            }
        }
    }

    class ItemAddViewHolder extends ViewHolder implements View.OnClickListener {

        public ItemAddViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
            imageView.setOnClickListener(this);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // The tile is centred the same way as the image boxes, using 88dp as its height.
            lp.topMargin = (int)(mContext.getResources().getDimension(R.dimen.topbarh)
                    + (App.sScreenW - DisplayUtil.dip2px(mContext, 88)) * 0.5f);
            imageView.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            if(CommonUtil.isQuickClick(v)){return;}

            if(mOnFilterItemClickListener != null){
                mOnFilterItemClickListener.onClickAdd();
            }
        }

    }

    /**
     * Re-renders every registered holder, which restarts each Glide load and reapplies the current
     * filter types.
     */
    public  void refreshFilter(){
        for(int i = 0; i < mHolders.size(); i++){
            mHolders.get(i).renderImageView();
        }
    }

    public void refreshFilter(SelectImgBean bean) {
        // A null bean is ignored.
        if(bean == null){return;}
        for(int i = 0; i < mHolders.size(); i++){
            Item0ViewHolder viewHolder = mHolders.get(i);
            // Matches on checkedPos, not adapter position. Matching holders take the new filter
            // type and are re-rendered until an attached one is reached.
            if(viewHolder.mBean.checkedPos == bean.checkedPos){
                viewHolder.mBean.gpuFilterType = bean.gpuFilterType;
                viewHolder.renderImageView();
                if(viewHolder.itemView.getParent() != null){
                    break;
                }
            }
        }
    }

    /**
     * Null until it is set. While it is null, both click handlers do nothing.
     */
    onFilterItemClickListener mOnFilterItemClickListener;
    public void setOnFilterItemClickListener(onFilterItemClickListener onItemClickListener){
        mOnFilterItemClickListener = onItemClickListener;
    }

    /**
     * onClickAdd comes from the add tile, and onClickItem comes with the tapped holder's current
     * bean.
     */
    public interface onFilterItemClickListener {
        public void onClickAdd();
        public void onClickItem(SelectImgBean bean);
    }

}
