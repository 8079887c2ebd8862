/*
 * Recycler adapter that lists POI results for SearchPoiActivity, with two kinds of row. Items
 * whose type is 0 show title and address, and tapping one hands that item back through
 * finishWithResult. Any other type gets a fixed, localized "no show address" row that calls
 * finishWithoutResult. The base DefaultHFRecyclerAdapter asks this class for the count, view type
 * and holders, and holders bind rows by position.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchpoi;

import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;

public class SearchPoiAdapter extends DefaultHFRecyclerAdapter {

    public ArrayList<HkPoiItem> mData = new ArrayList<>();
    public SearchPoiActivity mContext;

    /**
     * The list is kept by reference, so the activity's later edits to it are what this adapter
     * shows.
     */
    public SearchPoiAdapter(SearchPoiActivity context, ArrayList<HkPoiItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Only two view types come out: 0 stays 0, and any other value, such as 2 or -1, becomes
        // 1.
        int type = mData.get(position).type;
        return type == 0 ? 0 : 1;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        DefaultViewHolder viewHolder = null;
        // Type 0 gets the title-and-address layout; type 1 gets the fixed-text layout.
        if (viewType == 0) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_searchpoi_item0, parent, false);
            viewHolder = new Item0ViewHolder(contentView);
        } else {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_searchpoi_item1, parent, false);
            viewHolder = new Item1ViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public TextView mTvTitle;

        public TextView mTvDesc;

        public HkPoiItem mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.title);
            mTvDesc = itemView.findViewById(R.id.tv_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick flags as too quick are dropped before the activity
            // is finished.
            if (CommonUtil.isQuickClick(v))
                return;
            // mBean is the item last bound in renderView, so the result matches the row on screen.
            mContext.finishWithResult(mBean);
        }

        @Override
        public void renderView(int position) {
            HkPoiItem bean = mData.get(position);
            // The item is stored because holders are recycled and rebound to other positions, and
            // onClick needs the current one.
            mBean = bean;
            mTvTitle.setText(bean.poiTitle);
            mTvDesc.setText(bean.address);
        }
    }

    public class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public Item1ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            TextView tvTitle = itemView.findViewById(R.id.title);
            // The text is set once at creation because this row carries no per-item data.
            tvTitle.setText(MultiLang.getString ( "noShowAddress", R.string.noShowAddress ));
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))
                return;
            mContext.finishWithoutResult();
        }
    }

}
