/*
 * Binds drafts to rows of the draft list and carries the list's edit mode. Each row shows the
 * description, the formatted creation time and the cover image, which is run through the draft's
 * GPU filter before display. Every row holder it creates is kept in mHolders so toogleEdit,
 * allCheck and allNotCheck can update visible checkboxes directly, while also writing isSelected
 * on every bean so rows bound later match. A row tap either flips that draft's selection and
 * reports the new count to DraftActivity.onCheckItemChange, or, outside edit mode, opens
 * UploadImgActivity with the draft.
 */
package com.gartelin.haokanugc.uploadimg.draft;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.FilterType;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgActivity;
import com.gartelin.haokanugc.uploadimg.upload.UploadTask;
import com.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends DefaultHeaderFooterRecyclerViewAdapter<DraftAdapter.ViewHolder> {
    private DraftActivity mContext;
    /**
     * Replaced in the constructor by the activity's own list, so both always see the same drafts.
     */
    private List<DraftDbBean> mData = new ArrayList<>();
    /**
     * Each Item0ViewHolder adds itself here when constructed.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * Public because DraftActivity reads it in onBackPressed.
     */
    public boolean mEditMode = false;

    public DraftAdapter(DraftActivity context, List<DraftDbBean> list) {
        this.mContext = context;
        mData = list;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_draft_item, parent, false);
        return new Item0ViewHolder(inflate);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * No header rows are shown.
     */
    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Base holder; its renderView does nothing, so footer holders created from it bind no data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        public void renderView(int pos) {

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public TextView mTvDesc;
        public TextView mTvTime;
        public ImageView mImageView;
        public ImageView mIvChecked;

        /**
         * Draft bound most recently; onClick and toogleEdit read its selection.
         */
        private DraftDbBean mBean;
        /**
         * Kept so the next bind can cancel this holder's previous cover load.
         */
        private SimpleTarget<Bitmap> mCoverTarget;

        public Item0ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.imageview);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mIvChecked = (ImageView) view.findViewById(R.id.iv_checked);
            view.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);

            // Checkbox state comes from the bean on every bind because holders are reused for
            // different drafts.
            if (mEditMode) {
                mIvChecked.setVisibility(View.VISIBLE);
                mIvChecked.setSelected(mBean.isSelected);
            } else {
                mIvChecked.setVisibility(View.GONE);
            }

            mTvDesc.setText(mBean.desc);
            // createTime is integer-divided by 1000 before formatting, so 1,700 becomes 1.
            mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createTime / 1000l));

            // 60dp converted to pixels, used as the width and height of the square load target.
            int size =DisplayUtil.dip2px(mContext, 60);
            if (mCoverTarget != null) {
                // Cancels the earlier request so a reused row does not receive a late cover from
                // the draft it showed before.
                Glide.clear(mCoverTarget);
            }
            // Final copy so the callback filters with the draft bound when the load started, even
            // if mBean changes afterwards.
            final DraftDbBean bean = mBean;
            mCoverTarget = Glide.with(mContext).load(bean.coverUrl).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                    //封面按草稿的滤镜处理后再显示
                    FilterType filterType = new FilterType(0, "", bean.gpufiltertype);
                    Bitmap filterBitmap = GpuImageManager.filterBitmapByType(arg0, filterType);
                    mImageView.setImageBitmap(filterBitmap);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            v.getId();
            // Flips the flag and checkbox, then counts checked drafts across the whole list, not
            // only visible rows.
            if (mEditMode) {
                if (mBean.isSelected) {
                    mBean.isSelected = false;
                    mIvChecked.setSelected(false);
                } else {
                    mBean.isSelected = true;
                    mIvChecked.setSelected(true);
                }

                int checkSize = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected) {
                        checkSize++;
                    }
                }
                mContext.onCheckItemChange(checkSize);
            } else {
                //进入上传页面
                UploadTask uploadTask = UploadTaskManager.getInstance().getUploadTask();
                // Opening a draft is refused while an upload task is in progress.
                if (uploadTask != null && uploadTask.mIsUploading && mData.size() > 0) {
                    ToastManager.showShort(mContext, "有帖子正在发布, 请稍等片刻...");
                    return;
                }

                // Passes the draft id, description, the whole bean as a Parcelable and keyfrom 1.
                Intent intent = new Intent(mContext, UploadImgActivity.class);
                intent.putExtra("draftid", mBean.draftId);
                intent.putExtra("desc", mBean.desc);
                intent.putExtra("draft", mBean);
                intent.putExtra("keyfrom", 1);
                mContext.startActivity(intent);
                mContext.startActivityAnim();
            }
        }

    }

    /**
     * Flips the mode and returns the new value. Entering shows every visible checkbox from its
     * bean's flag; leaving hides them and clears isSelected on every draft, so the next entry
     * starts with nothing checked.
     */
    public boolean toogleEdit() {
        mEditMode = !mEditMode;

        if (mEditMode) {
            //切换为编辑模式, 每个item的选择框都显示出来
            //选择框按数据的选中状态显示
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(holder.mBean.isSelected);
            }
        } else {
            //切换至正常模式
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.GONE);
            }

            //将所有的数据的选中都去掉
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean bean = mData.get(i);
                bean.isSelected = false;
            }
        }

        return mEditMode;
    }

    /**
     * Does nothing outside edit mode; otherwise marks every bean and every visible checkbox as
     * checked.
     */
    public void allCheck() {
        if (mEditMode) {
            //将所有的数据改为选中状态
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean bean = mData.get(i);
                bean.isSelected = true;
            }

            //将显示的item全部勾上
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(true);
            }
        }
    }

    /**
     * Does nothing outside edit mode; otherwise unmarks every bean and every visible checkbox.
     */
    public void allNotCheck() {
        if (mEditMode) {
            //将所有的数据改为不选中状态
            for (int i = 0; i < mData.size(); i++) {
                DraftDbBean bean = mData.get(i);
                bean.isSelected = false;
            }

            //将显示的item全部取消勾选
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIvChecked.setVisibility(View.VISIBLE);
                holder.mIvChecked.setSelected(false);
            }
        }
    }
}
