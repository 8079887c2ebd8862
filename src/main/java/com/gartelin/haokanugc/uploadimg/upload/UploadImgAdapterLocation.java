/*
 * Lists candidate places as text rows and passes the one the user taps back to the owning
 * UploadPage through setPoiItem. The row count equals the data list's size, with no header and no
 * extra cells. The list is held by reference, not copied. Every content row uses the same layout
 * and holder, whose click handler ignores rapid repeat taps.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.searchpoi.HkPoiItem;

import java.util.ArrayList;

public class UploadImgAdapterLocation extends DefaultHeaderFooterRecyclerViewAdapter<UploadImgAdapterLocation.ViewHolder> {

    private Context mContext;
    private ArrayList<HkPoiItem> mData = new ArrayList<>();
    private UploadPage mView;

    public UploadImgAdapterLocation(Context context, UploadPage view, ArrayList<HkPoiItem> data) {
        this.mContext = context;
        this.mView = view;
        this.mData = data;
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_uploadimg_locationitem, parent, false);
        return new Item0ViewHolder(view);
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

    /**
     * Base holder with an empty renderView, used directly only for footer views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int pos) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public TextView mTextView;

        public HkPoiItem mBean;

        public Item0ViewHolder(View view) {
            super(view);

            mTextView = ((TextView) view.findViewById(R.id.title));
            // The listener sits on the title text, not the whole row, so only taps on the TextView
            // select a place.
            mTextView.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {
            // mBean is refreshed on every bind so that a recycled row's click reports the place it
            // now shows.
            mBean = mData.get(pos);
            mTextView.setText(mBean.poiTitle);
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick judges too close together are ignored, so a quick
            // double tap does not call setPoiItem twice.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            mView.setPoiItem(mBean);
        }
    }
}
