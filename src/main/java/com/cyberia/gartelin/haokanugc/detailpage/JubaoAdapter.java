/*
 * Lists selectable causes, one row per JubaoBean, and keeps at most one of them chosen. The choice
 * is kept in two places: each bean's isSelected flag, which survives rebinding, and mSelectHolder,
 * the row currently showing the checkmark. A click moves both to the tapped row, and renderView
 * derives them again from the flags whenever a row is bound.
 */
package com.cyberia.gartelin.haokanugc.detailpage;


import com.cyberia.gartelin.haokanugc.bean.JubaoBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;

public class JubaoAdapter extends DefaultHeaderFooterRecyclerViewAdapter<JubaoAdapter.ViewHolder> {
    public BaseActivity mContext;
    /**
     * This is the caller's list itself; its isSelected flags are the lasting record of which cause
     * is chosen.
     */
    public ArrayList<JubaoBean> mData = new ArrayList<>();
    public onItemClickListener mOnItemClickListener;

    public JubaoAdapter(BaseActivity context, ArrayList<JubaoBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public JubaoAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_jubao_item, parent, false);
        Item0ViewHolder viewHolder = new Item0ViewHolder(view);
        return viewHolder;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footer) {
        return new ViewHolder(footer);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * Footers bind nothing.
     */
    @Override
    public void onBindFooterItemViewHolder(ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int pos) {
        }
    }

    /**
     * The holder whose checkmark is visible, or null; it lets a click hide the previous checkmark
     * without rebinding that row.
     */
    public Item0ViewHolder mSelectHolder;

    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public JubaoBean mBean;
        public TextView mTvCause;
        public ImageView mIvSelect;


        public Item0ViewHolder(View itemView) {
            super(itemView);

            mTvCause = itemView.findViewById(R.id.title);
            mIvSelect = itemView.findViewById(R.id.iv_select);

            // Placeholder text only; renderView replaces it with the bean's cause on every bind.
            mTvCause.setText(MultiLang.getString("sexViolentInfo", R.string.sexViolentInfo));

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected keeps it selected, so the choice cannot be
            // cleared by tapping.
            if (mSelectHolder == this) {
                return;
            }
            // Clears every bean's flag and the previous row's checkmark so only one bean stays selected.
            for (JubaoBean bean : mData) {
                bean.isSelected = false;
            }
            if (mSelectHolder != null) {
                mSelectHolder.mIvSelect.setVisibility(View.GONE);
            }

            mSelectHolder = this;
            mBean.isSelected = true;
            mIvSelect.setVisibility(View.VISIBLE);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);
            mTvCause.setText(mBean.cause);

            // A selected bean reclaims mSelectHolder when its row is bound again after scrolling.
            if (mBean.isSelected) {
                mIvSelect.setVisibility(View.VISIBLE);
                mSelectHolder = this;
            } else {
                mIvSelect.setVisibility(View.GONE);
                // When this holder is recycled onto an unselected bean, it drops the reference.
                // Otherwise a later tap on this row would match the check above and be ignored.
                if (mSelectHolder == this) {
                    mSelectHolder = null;
                }
            }
        }
    }

}
