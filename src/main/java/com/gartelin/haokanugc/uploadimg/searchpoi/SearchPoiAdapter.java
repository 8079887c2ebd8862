/*
 * List adapter for the place search screen, drawing from the same list object SearchPoiActivity
 * fills, so the activity's notifyDataSetChanged calls refresh it. Rows of type 0 show a place's
 * title and address and return the place through selectItem. Other rows show only a title and act
 * by position: the first leaves the screen and the next resets the search to the current location.
 */
package com.gartelin.haokanugc.uploadimg.searchpoi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;

public class SearchPoiAdapter extends DefaultHFRecyclerAdapter {

    /**
     * Replaced in the constructor by the activity's list; the adapter never modifies it.
     */
    private ArrayList<HkPoiItem> mData = new ArrayList<>();

    private SearchPoiActivity mContext;

    public SearchPoiAdapter(SearchPoiActivity context, ArrayList<HkPoiItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Any nonzero item type maps to view type 1, matching the two layouts created below.
        int type = 0;
        HkPoiItem item = mData.get(position);
        if (item.type != 0) {//0poi  1
            type = 1;
        }
        return type;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder viewHolder;
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_searchpoi_item0, parent, false);
            viewHolder = new Item0ViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_searchpoi_item1, parent, false);
            viewHolder = new Item1ViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Keeps the bound item in mBean so a click returns the item currently shown in the row.
     */
    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        public TextView mTvTitle;
        public TextView mTvDesc;
        public HkPoiItem mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            HkPoiItem bean = mData.get(position);
            mBean = bean;
            mTvTitle.setText(bean.poiTitle);
            mTvDesc.setText(bean.address);
        }

        @Override
        public void onClick(View v) {
            // Returns early when CommonUtil.isQuickClick reports true, so a rapid repeat does not
            // select twice.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            mContext.selectItem(mBean);
        }
    }

    class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        public TextView mTvTitle;
        public HkPoiItem mBean;
        public int mPos;
        public Item1ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // The position is stored because the click chooses its action by it: 0 hides the
            // location, and any other position shows the current location.
            mPos = position;
            HkPoiItem bean = mData.get(position);
            mBean = bean;
            mTvTitle.setText(bean.poiTitle);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (mPos==0) {
                mContext.hideLocation();
            }else {
                mContext.showCurLocaiton();
            }
        }
    }

}
