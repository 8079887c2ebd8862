/*
 * Adapter for a grid where the user picks up to 9 minus preCount images. Beans with type 0 get an
 * image cell; beans of any other type get a camera cell. mSelectData holds the picked beans in the
 * order they were chosen. Each picked bean's checkedPos is its 1-based number in that order and is
 * shown on the cell. When a bean is deselected, refreshNumSort shifts the later numbers down and
 * rewrites the labels on every image holder in mHolders. Taps on the image itself go to the
 * preview listener, and taps on the camera cell go to the camera listener. There are no headers,
 * and footer views are wrapped in a plain ViewHolder.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.haokanugc.R;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class SelectImgAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SelectImgAdapter.ViewHolder> {
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private ArrayList<SelectImgBean> mSelectData = new ArrayList<>();
    private Context mContext;
    private int mPreCount;
    /**
     * Maximum number of new picks, 9 - preCount; for example, preCount 3 allows 6.
     */
    private int mLimitCount;
    /**
     * Every Item0ViewHolder registers itself here when it is built and is never removed, so
     * refreshNumSort can renumber labels on screen without a rebind.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    onSelectImghangeListener mOnSelectImgChangeListener = null;//查看图片监听
    onCameraClikListener mOnCameraClikListener = null;//点击相机监听
    private int mItemH;

    public SelectImgAdapter(Context context, ArrayList<SelectImgBean> data, int preCount) {
        mContext = context;
        mData = data;
        mPreCount = preCount;
        mLimitCount = 9 - preCount;
        // Height for four cells per row, (screen width - 3dp) / 4, truncated; for example, on a
        // 1080 px screen where 3dp is 9 px, (1080 - 9) / 4 = 267.75 gives 267.
        mItemH = (int) ((context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 3)) / 4.0f);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The bean's type picks the cell layout: 0 gives an image cell, and any other value gives
        // a camera cell.
        return mData.get(position).type;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        ViewHolder holder;
        if (contentViewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item, parent, false);
            holder = new Item0ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_selectimg_item1, parent, false);
            holder = new Item1ViewHolder(view);
        }
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // With a header count of 0, no header holder is created, so the null returned below stays
        // unused only while this remains 0.
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; footer holders use this base version.
         */
        public void renderView(final int position) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public SelectImgBean mBean;
        public TextView mTvCheckPos;
        public ImageView mImageView;
        public ImageView mNoCheckedView;
        public View mCheckLy;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // The layout params can be null before the view is attached. Only the height is forced
            // to mItemH, and the width comes from the layout or from the new params.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            params.height = mItemH;
            itemView.setLayoutParams(params);

            mImageView = itemView.findViewById(R.id.imageview);
            mTvCheckPos = itemView.findViewById(R.id.tv_checkpos);
            mNoCheckedView = itemView.findViewById(R.id.img_default_choice);
            mCheckLy = itemView.findViewById(R.id.checked_ly);

            // The check area, its placeholder and its number toggle selection; the image and the
            // item root open the preview.
            mImageView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            mCheckLy.setOnClickListener(this);
            mTvCheckPos.setOnClickListener(this);
            mNoCheckedView.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // The bound bean is kept so that onClick and refreshNumSort act on whatever this
            // recycled holder shows now.
            mBean = mData.get(position);

            // Whether the bean is in mSelectData decides if the number is shown or the empty-check
            // placeholder is.
            if (mSelectData.contains(mBean)) {
                mTvCheckPos.setText("" + mBean.checkedPos);
                mTvCheckPos.setVisibility(View.VISIBLE);
                mNoCheckedView.setVisibility(View.GONE);
            } else {
                mTvCheckPos.setVisibility(View.GONE);
                mNoCheckedView.setVisibility(View.VISIBLE);
            }
            // The old bitmap is cleared first so a recycled holder does not show its previous
            // image while Glide loads.
            mImageView.setImageBitmap(null);
            Glide.with(mContext).load(mBean.imgUrl).into(mImageView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checked_ly:
                case R.id.img_default_choice:
                case R.id.tv_checkpos:
                    int size = mSelectData.size();
                    if (mSelectData.contains(mBean)) {
                        mSelectData.remove(mBean);
                        mTvCheckPos.setVisibility(View.GONE);
                        mNoCheckedView.setVisibility(View.VISIBLE);
                        // The freed number is passed on. For example, with A=1, B=2 and C=3,
                        // removing B makes C 2 and leaves A at 1; B keeps 2 but is no longer shown
                        // because it is not in the list.
                        int pos = mBean.checkedPos;
                        refreshNumSort(pos);
                    } else {
                        // The limit is checked only when adding, so deselecting always works.
                        if (mSelectData.size() >= mLimitCount) {
                            ToastManager.showShort(mContext, "您最多选择" + mLimitCount + "张图片");
                            return;
                        }
                        mSelectData.add(mBean);
                        // The new pick gets the next number, equal to the list size after adding.
                        // This relies on refreshNumSort keeping the numbers contiguous from 1.
                        mBean.checkedPos = mSelectData.size();
                        mTvCheckPos.setText("" + mBean.checkedPos);
                        mTvCheckPos.setVisibility(View.VISIBLE);
                        mNoCheckedView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // The current measured size of the image view is passed along with the bean.
                    if (mOnSelectImgChangeListener != null) {
                        mOnSelectImgChangeListener.onSelectChange(mBean, mImageView.getWidth(), mImageView.getHeight());
                    }
                    break;
            }
        }
    }

    /**
     * 某个取消选中时，比这个位置大的都需要自减
     */
    public void refreshNumSort(int removePos) {
        // Only selected beans are renumbered, and only those above the removed number move down by
        // one.
        for (int i = 0; i < mSelectData.size(); i++) {
            SelectImgBean bean = mSelectData.get(i);
            if (bean.checkedPos > removePos) {
                bean.checkedPos--;
            }
        }
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // Labels are rewritten only for holders whose bean is still selected; the other
            // holders keep their number hidden.
            if (mSelectData.contains(holder.mBean)) {
                holder.mTvCheckPos.setText("" + holder.mBean.checkedPos);
            }
        }
    }

    class Item1ViewHolder extends ViewHolder implements View.OnClickListener {
        public Item1ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(mItemH, mItemH);
            }
            params.height = mItemH;
            itemView.setLayoutParams(params);
        }

        @Override
        public void renderView(int position) {
        }

        @Override
        public void onClick(View v) {
            // Quick repeat taps are dropped before the camera listener is called.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (mOnCameraClikListener != null) {
                mOnCameraClikListener.onClickCamera();
            }
        }
    }

    public ArrayList<SelectImgBean> getSelectData() {
        // Returns the adapter's own list, so changes made by the caller also change what the
        // adapter treats as selected.
        return mSelectData;
    }

    public void clearSelectData() {
        // Only empties the list; checkedPos values and visible labels stay as they are until the
        // cells are rebound.
        mSelectData.clear();
    }

    /**
     * 查看大图监听接口
     */
    interface onSelectImghangeListener {
        /**
         * showW and showH are the tapped image view's current width and height in pixels.
         */
        public void onSelectChange(SelectImgBean bean, int showW, int showH);
    }

    /**
     * 点击相机监听接口
     */
    interface onCameraClikListener {
        public void onClickCamera();
    }

    public void setOnSelectImgtChangeListener(onSelectImghangeListener l) {
        mOnSelectImgChangeListener = l;
    }

    public void setOnCameraClikListener(onCameraClikListener l) {
        mOnCameraClikListener = l;
    }

}
