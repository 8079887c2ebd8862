/*
 * Grid adapter for a user's image list that can put one header cell before the images, showing the
 * first saved draft. The owning view passes a draft in through setDraftDbBean and then refreshes
 * the adapter. getHeaderItemCount turns that draft into zero or one header cells. The header
 * holder loads the draft cover with Glide, filters it by the draft's stored filter type and opens
 * the draft screen when tapped. Cell widths come from a span-size lookup installed on the grid
 * layout.
 */
package com.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleAdapter;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.gpuimageplus.FilterType;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.uploadimg.draft.DraftActivity;
import com.gartelin.haokanugc.uploadimg.draft.DraftDbBean;

import java.util.ArrayList;

public class MyImgRecycleAdapter extends BaseImgRecycleAdapter {
    /**
     * Draft shown in the header cell; null means no header. Setting it does not refresh the list,
     * so callers must notify the adapter afterwards.
     */
    private DraftDbBean mDraftDbBean ;

    public MyImgRecycleAdapter(BaseActivity context, ArrayList<DetailPageBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Item types of 1 or below take a single grid cell, and any other type spans every
            // column. With a span count of 3, an item of type 2 returns 3.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getMyItemViewType(position);

                    if (itemType <= 1) {
                        return 1;
                    }

                    return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Override
    protected int getHeaderItemCount() {
        // The count is read again on every call, so clearing the draft and refreshing removes the
        // header cell.
        return mDraftDbBean == null ? 0 : 1;
    }

    public void setDraftDbBean(DraftDbBean draftDbBean) {
        mDraftDbBean = draftDbBean;
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_myimg_draftitem, parent, false);

        return new ItemHeaderViewHolder(view);
    }

    class ItemHeaderViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mImageView;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(this);

            // The header cell is made square: its height is set to the item width mItemW, the same
            // size the image target below uses.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = mItemW;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void renderView(int position) {

            // The cover is loaded as a bitmap of mItemW by mItemW so it can be filtered before
            // display, instead of being loaded straight into the view.
            Glide.with(mContext).load(mDraftDbBean.coverUrl).asBitmap().into(new SimpleTarget<Bitmap>(mItemW, mItemW) {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The filter is built only from the draft's stored gpufiltertype; the other
                    // two constructor arguments are fixed values.
                    Bitmap newBitmap = GpuImageManager.filterBitmapByType(bitmap, new FilterType(0, "", mDraftDbBean.gpufiltertype));
                    mImageView.setImageBitmap(newBitmap);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick reports as too quick are dropped.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            Intent intent = new Intent(mContext, DraftActivity.class);
            mContext.startActivity(intent);
            mContext.startActivityAnim();
        }
    }
}
