/*
 * Adapter for a list of image folders on DefaultHeaderFooterRecyclerViewAdapter, with no header
 * rows and a single content view type. Each row shows the folder name and image count in a
 * localized string, a cover when the count is positive, and a check mark when the bean is
 * selected. Tapping a row forwards its bean to the registered onItemClickListener. Content and
 * header binding both call ViewHolder.renderView, which is empty in the base holder and filled in
 * by Item0ViewHolder.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectFolderBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class SelectFolderAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SelectFolderAdapter.ViewHolder> {

    public ArrayList<SelectFolderBean> mData = new ArrayList<>();

    public Context mContext;

    public onItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference, so clearData empties the caller's list as well.
     */
    public SelectFolderAdapter(Context context, ArrayList<SelectFolderBean> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * No notify call is made here, so the view keeps showing old rows until the adapter is
     * notified.
     */
    public void clearData(){
        mData.clear();
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Always 0, so onCreateContentItemViewHolder always takes its Item0ViewHolder branch.
        return 0;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        ViewHolder viewHolder = null;
        // Only type 0 is handled; any other type would return null, but getContentItemViewType
        // never produces one.
        if (viewType == 0) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectfolder_item, parent, false);
            viewHolder = new Item0ViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * With zero header items and a null header holder, no header rows exist, and
     * onBindHeaderItemViewHolder is not reached through a header row.
     */
    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Footer views are wrapped in the base ViewHolder, whose renderView does nothing, so footers
     * are not bound to data.
     */
    @Override
    public ViewHolder createMyFooterViewHolder(View footer) {
        return new ViewHolder(footer);
    }


    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public SelectFolderBean mBean;

        public ImageView mChecked;

        public ImageView mIvFolderIcon;

        public TextView mTvName;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mChecked = itemView.findViewById(R.id.checked);
            mIvFolderIcon = itemView.findViewById(R.id.iv_foloericon);
            mTvName = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(this);

        }

        @Override
        public void renderView(int position) {
            SelectFolderBean bean = mData.get(position);
            mBean = bean;

            // A negative count shows as 0 (-3 shows "0"). The icon check below uses the raw count,
            // so both 0 and negatives hide the cover.
            int imgCount = Math.max(bean.imgCount, 0);
            mTvName.setText(MultiLang.getStubText ("imgfolderCount", R.string.imgfolderCount , bean.folderName,  String.valueOf(imgCount) ));
            if (bean.imgCount > 0) {
                mIvFolderIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(bean.coverUrl).into(mIvFolderIcon);
            } else {
                // INVISIBLE keeps the icon's space in the row, where GONE would not.
                mIvFolderIcon.setVisibility(View.INVISIBLE);
            }
            // The check mark is set on every bind so a recycled row never keeps the previous
            // folder's selection.
            mChecked.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);

        }

        @Override
        public void onClick(View v) {
            // With no listener registered, taps are ignored.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(mBean);
        }
    }

    /**
     * Shared holder type for content and footer rows; renderView is a no-op hook that content
     * holders override.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }

    }
}
