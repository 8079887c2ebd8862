/*
 * Binds the report reasons to single-choice rows, keeping the isSelected flags in the shared
 * JubaoBean list in step with a check mark on screen. Each row holder remembers its bean.
 * renderView shows or hides the mark from the flag and records in mSelectHolder which holder shows
 * it. A tap moves the selection by clearing the old holder and every flag before marking the
 * tapped row.
 */
package com.gartelin.haokanugc.detailpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;

public class JubaoAdapter extends DefaultHeaderFooterRecyclerViewAdapter<JubaoAdapter.ViewHolder> {
    private BaseActivity mContext;
    /**
     * Replaced by the activity's list in the constructor, so flag changes made here are what the
     * activity reads on submit.
     */
    private ArrayList<JubaoBean> mData = new ArrayList<JubaoBean>();
    onItemClickListener mOnItemClickListener;
    /**
     * Holder that currently shows the selected mark. It is set when a selected bean is bound or a
     * row is clicked, and is null while no holder shows the selected bean.
     */
    private Item0ViewHolder mSelectHolder;

    public JubaoAdapter(BaseActivity context, ArrayList<JubaoBean> data) {
        super();
        mContext = context;
        mData = data;
    }

    /**
     * No header rows are counted; every row is a content row backed by mData.
     */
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
        View view0 = LayoutInflater.from(mContext).inflate(R.layout.activity_jubao_item, parent, false);
        Item0ViewHolder vh = new Item0ViewHolder(view0);
        return vh;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int headerPosition) {
        holder.renderView(headerPosition);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int contentPosition) {
        holder.renderView(contentPosition);
    }

    @Override
    protected void onBindFooterItemViewHolder(ViewHolder holder, int footerPosition) {
    }

    /**
     * Footer rows use the base holder, whose renderView does nothing.
     */
    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public TextView mTvCause;
        public ImageView mIvSelect;

        private JubaoBean mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTvCause = (TextView) itemView.findViewById(R.id.title);
            mIvSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void renderView(int position) {
            // Holders are reused, so every bind rereads the bean and updates the mark. The else
            // branch keeps a recycled holder from staying recorded as the selected one.
            mBean = mData.get(position);
            mTvCause.setText(mBean.cause);
            if (mBean.isSelected){
                mIvSelect.setVisibility(View.VISIBLE);
                mSelectHolder = this;
            } else {
                mIvSelect.setVisibility(View.GONE);
                if (mSelectHolder == this) {
                    mSelectHolder = null;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that already holds the mark does nothing.
            if (mSelectHolder == this){
                return;
            }
            // Hides the mark on the old visible holder. The loop below also clears a selected bean
            // whose row is off screen; for example, if row 7 was selected and its holder was
            // rebound to an unselected bean, mSelectHolder is null.
            if (mSelectHolder != null) {
                mSelectHolder.mBean.isSelected = false;
                mSelectHolder.mIvSelect.setVisibility(View.GONE);
            }
            for (JubaoBean bean : mData) {
                bean.isSelected = false;
            }

            // After the clear, exactly one flag is set, the tapped row's, matching the single mark
            // shown.
            mSelectHolder = this;
            mBean.isSelected = true;
            mIvSelect.setVisibility(View.VISIBLE);
        }
    }
}
