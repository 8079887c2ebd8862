/*
 * Binds draft rows into a header/footer-capable RecyclerView adapter that has no header rows. Each
 * row shows a filtered cover, a description and a formatted creation time. The adapter shares the
 * activity's draft list and an edit-mode flag. Each content holder registers itself in mHolders
 * when created, so allCheck, allNotCheck and toogleEdit can update check marks on rows already on
 * screen without a rebind. A row tap in edit mode flips that draft's isSelected flag, recounts
 * selections across the whole list and reports the total to DraftActivity.onCheckItemChange.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

@Deprecated
public class DraftAdapter extends DefaultHeaderFooterRecyclerViewAdapter<DraftAdapter.ViewHolder> {

    public List<DraftDbBean> mData = new ArrayList<>();
    public DraftActivity mContext;
    /**
     * Every content holder created so far, appended in its constructor and never removed here.
     * Recycled holders stay listed and act on whichever bean they last bound.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Read by holders during bind and click handling, and by the activity's back handling.
     */
    public boolean mEditMode = false;

    public DraftAdapter(DraftActivity context, List<DraftDbBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int errorType) {
        // No header holder is built; getHeaderItemCount returns zero, so none are requested.
        return null;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int errorType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_draft_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int errorType) {
        holder.renderView(errorType);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int contentPosition) {
        holder.renderView(contentPosition);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        // Footer rows use the base ViewHolder, whose renderView does nothing.
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base hook is empty; only Item0ViewHolder overrides it with row rendering.
         */
        public void renderView(int position) {
        }

    }

    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public ImageView mImageView;
        public TextView mTvDesc;
        public TextView mTvTime;
        public ImageView mIvChecked;
        public DraftDbBean mBean;
        /**
         * Keeps the pending Glide target so a rebind can clear the earlier load first; otherwise a
         * slow earlier cover could land in a recycled row.
         */
        private SimpleTarget<Bitmap> mCoverTarget;
        public Item0ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.imageview);
            mTvDesc = view.findViewById(R.id.tv_desc);
            mTvTime = view.findViewById(R.id.tv_time);
            mIvChecked = view.findViewById(R.id.iv_checked);

            view.setOnClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // The bean is also stored so that click handling and toogleEdit act on the draft this
            // holder currently shows.
            mBean = mData.get(position);
            if(mEditMode){
                mIvChecked.setVisibility(View.VISIBLE);
                mIvChecked.setSelected(mBean.isSelected);
            } else{
                mIvChecked.setVisibility(View.GONE);
            }
            mTvDesc.setText(mBean.desc);

            // createTime is divided by 1000 with integer division before formatting, so 1999
            // becomes 1.
            long time = mBean.createTime / 1000;
            String strTime = MyDateTimeUtil.translateDate(mContext, time);
            mTvTime.setText(strTime);
            int imgWidth = DisplayUtil.dip2px(mContext,60);
            // Cover is loaded as a bitmap so the draft's filter can be applied before display
            if (mCoverTarget != null) {
                Glide.with(mContext).clear(mCoverTarget);
            }
            // Captured in a final local so the async callback filters with the bean that was bound
            // when the request started, even if mBean changes later.
            final DraftDbBean coverBean = mBean;
            mCoverTarget = Glide.with(mContext).
                    asBitmap().
                    load(mBean.coverUrl).format
                    (DecodeFormat.PREFER_ARGB_8888).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap src = bitmap;
                            // A FilterType built from the bound draft's gpufiltertype is applied
                            // to the decoded bitmap, and the filtered result is shown instead of
                            // the original.
                            Bitmap filterBitmap = GpuImageManager.filterBitmapByType(src,
                                    new FilterType(0, "", coverBean.gpufiltertype, 1.0f));
                            mImageView.setImageBitmap(filterBitmap);
                        }
                    });
        }

        @Override
        public void onClick(View view) {
            if(CommonUtil.isQuickClick(view))
                return;
            int id = view.getId();
            // Outside edit mode a tap does nothing. Inside edit mode, the flag and the check mark
            // flip together, then every row is recounted instead of keeping a running total.
            // Example: with 2 of 5 checked, tapping an unchecked row reports 3.
            if(mEditMode){
                if(mBean.isSelected){
                    mBean.isSelected = false;
                    mIvChecked.setSelected(false);
                } else{
                    mBean.isSelected = true;
                    mIvChecked.setSelected(true);
                }
                int checkCount = 0;
                for (int i = 0; i < mData.size(); i++) {
                    DraftDbBean dbBean = mData.get(i);
                    if(dbBean.isSelected){
                        checkCount++;
                    }
                }
                mContext.onCheckItemChange(checkCount);
            }
        }

    }

    /**
     * Does nothing outside edit mode. Sets every draft's flag, then updates check marks only on
     * holders in mHolders; rows bound later pick up the flag in renderView.
     */
    public void allCheck(){
        if(mEditMode){
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean dbBean = mData.get(i);
                dbBean.isSelected = true;
            }
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(true);
            }
        }
    }

    /**
     * Mirror of allCheck that clears every flag and check mark; the marks stay visible because
     * edit mode is still on.
     */
    public void allNotCheck(){
        if(mEditMode){
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean dbBean = mData.get(i);
                dbBean.isSelected = false;
            }
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(false);
            }
        }
    }

    /**
     * Flips edit mode and returns the new state. Entering shows each holder's mark from its last
     * bound bean. Leaving hides the marks and clears every draft's selection, so the next edit
     * session starts with nothing selected.
     */
    public boolean toogleEdit(){
        mEditMode = !mEditMode;
        if(mEditMode){
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(holder.mBean.isSelected);
            }
        } else{
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.GONE);
            }
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean dbBean = mData.get(i);
                dbBean.isSelected = false;
            }
        }
        return mEditMode;
    }
}
