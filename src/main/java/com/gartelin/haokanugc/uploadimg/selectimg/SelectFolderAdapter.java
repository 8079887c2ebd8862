/*
 * Feeds the picker's album list to a RecyclerView through the header and footer base adapter.
 * Every content row is an Item0ViewHolder that, on bind, reads the SelectFolderBean at its
 * position from the list given to the constructor, then shows the folder name with a count, the
 * cover loaded by Glide and a check mark. A tap on a row hands its last bound bean to the listener
 * set through setOnItemClickListener. There are no header rows, and footer rows use the base
 * ViewHolder, whose renderView does nothing.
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
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;

public class SelectFolderAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SelectFolderAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so changes the
     * caller makes to that list show up once the adapter is notified.
     */
    private ArrayList<SelectFolderBean> mData = new ArrayList<SelectFolderBean>();
    onItemClickListener mOnItemClickListener;

    /**
     * Inner class, so it reads the adapter's list, context and listener directly.
     */
    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mChecked;
        public ImageView mIvFolderIcon;
        public TextView mTvName;
        /**
         * Bean from the last renderView; onClick reports this one, and it is null until the holder
         * has been bound.
         */
        public SelectFolderBean mBean;

        public Item0ViewHolder(View view) {
            super(view);
            mChecked = (ImageView) view.findViewById(R.id.checked);
            mIvFolderIcon = (ImageView) view.findViewById(R.id.iv_foloericon);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // Shows one less than the stored count, never below zero: imgCount 5 gives 4, and
            // imgCount 0 or 1 gives 0.
            int count = Math.max((mBean.imgCount - 1), 0);
            mTvName.setText(mContext.getString(R.string.imgfolder_count, mBean.folderName, count));
            Glide.with(mContext).load(mBean.coverUrl).into(mIvFolderIcon);
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout is the same
            // whether or not the folder is chosen.
            mChecked.setVisibility(mBean.isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mBean);
            }
        }
    }

    public SelectFolderAdapter(Context mContext, ArrayList<SelectFolderBean> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        // getContentItemViewType returns 0 for every position, so this branch builds every content
        // row; any other type would leave holder null.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_selectfolder_item, parent, false);
            holder = new Item0ViewHolder(view);
        }
        return holder;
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

    @Override
    protected int getContentItemViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

}
