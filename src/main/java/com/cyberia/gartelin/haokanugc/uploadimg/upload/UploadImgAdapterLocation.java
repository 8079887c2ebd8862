/*
 * Feeds a RecyclerView with a list of places followed by a single search entry, and reports taps
 * on either to one listener. The content count is the place count plus one. The last position gets
 * view type 1 and the search layout; all earlier positions get type 0 and a title row. A tapped
 * place is passed to onItemClick, while the search entry passes null.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传页 地点 适配器
 * 搜索 item 在最后面
 */

public class UploadImgAdapterLocation extends DefaultHFRecyclerAdapter {

    public Context mContext;
    public UploadImgAdapterListener mView;
    public List<HkPoiItem> mData = new ArrayList<>();
    public View mSearchImage;

    public UploadImgAdapterLocation(Context context, UploadImgAdapterListener listener, List<HkPoiItem> list) {
        this.mContext = context;
        this.mView = listener;
        // The caller's list is kept by reference, not copied, so later changes to it are read on
        // the next bind.
        this.mData = list;
    }

    @Override
    public int getContentItemCount() {
        return mData.size() + 1;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Example: with 3 places, positions 0 to 2 are type 0 and position 3 is type 1. With no
        // places, position 0 is the search entry.
        return (position == mData.size()) ? 1 : 0;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new Item1ViewHolder( LayoutInflater.from(mContext).inflate(R.layout.activity_upload_tagitem1, parent, false));
        }else {
            return new Item0ViewHolder( LayoutInflater.from(mContext).inflate(R.layout.activity_upload_locationitem, parent, false));
        }
    }

    public class Item1ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public Item1ViewHolder(View itemView) {
            super(itemView);
            // Writes the adapter's field, so mSearchImage holds the view of the most recently
            // created search holder.
            mSearchImage = (View) itemView.findViewById(R.id.image);
            mSearchImage.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View v) {
            // Returns early when CommonUtil.isQuickClick reports the tap as a quick click.
            // Otherwise null tells the listener that the search entry was chosen.
            if (CommonUtil.isQuickClick(v)) return;
                mView.onItemClick(null);
        }
    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public HkPoiItem mBean;
        public TextView mTextView;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.title);
            mTextView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // mBean is refreshed on every bind, so a recycled holder reports the place it
            // currently shows.
            mBean = mData.get(position);
            mTextView.setText(mBean.poiTitle);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) return;
            mView.onItemClick(mBean);
        }
    }

    public interface UploadImgAdapterListener {
        void onItemClick(HkPoiItem bean);
    }
}
