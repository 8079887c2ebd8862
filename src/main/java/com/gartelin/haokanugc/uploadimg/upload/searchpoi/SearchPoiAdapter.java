/*
 * Renders the place list held in the activity's shared list. Position 0 always uses the item1
 * layout as a special row that reports null. Every other position uses the item0 layout and
 * reports its HkPoiItem. Clicks go to the single onSelectPoiListener set through
 * setOnSelectItemListener, and the activity sets the footer state from outside.
 */
package com.gartelin.haokanugc.uploadimg.upload.searchpoi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.haokanugc.R;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.util.CommonUtil;

import java.util.ArrayList;

public class SearchPoiAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SearchPoiAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so changes made there show after a
     * notify call.
     */
    private ArrayList<HkPoiItem> mData = new ArrayList<>();
    private Context mContext;

    public SearchPoiAdapter(Context context, ArrayList<HkPoiItem> data) {
        mContext = context;
        mData = data;
    }

    // header item
    @Override
    protected int getHeaderItemCount() {
        // Returns 0, so this list shows no header rows.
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


    //content item
    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Content position 0 gets type 1, the row backed by the null placeholder; every other
        // position gets type 0.
        int itemType = 0;
        if (position == 0) {
            itemType = 1;
        }
        return itemType;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        // Type 0 inflates the place row layout; any other type inflates the item1 layout, which
        // binds no data.
        ViewHolder viewHolder;
        View view;
        if (contentViewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_searchpoi_item0, parent, false);
            viewHolder = new Item0ViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_searchpoi_item1, parent, false);
            viewHolder = new Item1ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }


    //footer item
    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // Footer rows use the plain holder, whose renderView does nothing.
        return new ViewHolder(footerView);

    }


    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public TextView mTvTitle;
        public TextView mTvDesc;

        public HkPoiItem mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            mTvDesc = (TextView)itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // Position 0 is typed 1, so this holder does not receive the null placeholder.
            mBean = mData.get(position);
            mTvTitle.setText(mBean.poiTitle);
            // Shows the combined province, city, district and snippet text built in
            // SearchPoiModel.
            mTvDesc.setText(mBean.address);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
            }
            if (mOnSelectPoiChangeListener != null) {
                mOnSelectPoiChangeListener.onSelectChange(mBean);
            }
        }
    }

    class Item1ViewHolder extends ViewHolder implements View.OnClickListener {

        public Item1ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View v) {
            // Ignores the tap when CommonUtil.isQuickClick(v) returns true; otherwise reports
            // null, which the activity returns as a result with no "poi" extra.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (mOnSelectPoiChangeListener != null) {
                mOnSelectPoiChangeListener.onSelectChange(null);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }

    }

    public void setOnSelectItemListener(onSelectPoiListener onSelectPoiChangeListener) {
        mOnSelectPoiChangeListener = onSelectPoiChangeListener;
    }

    /**
     * This is the only listener slot; rows ignore clicks while it is null.
     */
    onSelectPoiListener mOnSelectPoiChangeListener = null;

    public interface onSelectPoiListener {
        public void onSelectChange(HkPoiItem bean);
    }
}
