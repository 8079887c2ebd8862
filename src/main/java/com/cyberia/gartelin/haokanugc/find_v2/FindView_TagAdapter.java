/*
 * Shows categories as tabs in a header/footer aware recycler view that has content rows only. The
 * selected position is kept in mSelectPos and shown by enlarging the tab's text, both when a row
 * is bound and when the selection moves. Only holders still attached can be restyled directly, so
 * a tab that is off screen at that moment gets its style when it is next bound.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.basedetailpage.TopBarTextView;

import java.util.ArrayList;

public class FindView_TagAdapter extends DefaultHeaderFooterRecyclerViewAdapter<FindView_TagAdapter.ViewHolder> {


    /**
     * Receives the clicked item view and its position. It fires on every accepted tap, including
     * one on the tab already selected.
     */
    public interface onFindTagClickListener {
        void onTagClik(View v, int position);
    }

    public BaseActivity mContext;
    public ArrayList<FindTypeBean> mData = new ArrayList<>();
    /**
     * The position drawn large. It starts at the first tab and changes through taps or
     * setSelectPos.
     */
    public int mSelectPos = 0;
    /**
     * Every created holder is added and never removed. Lookups match on mPos, the last position
     * each holder was bound to, skip holders sent to the recycled pool, and the first match wins.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public FindView_TagAdapter(BaseActivity context, ArrayList<FindTypeBean> data) {
        super();
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_followview_tagitem_v2, parent, false);
        Item0ViewHolder myViewHolder = new Item0ViewHolder(v);
        return myViewHolder;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * Dispatches to the holder's renderView. The base holder's version draws nothing.
     */
    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public void onBindFooterItemViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * The base holder type the adapter is generic over. Footers use it directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }


    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        public TopBarTextView mTvName;
        public FindTypeBean mBean;
        public int mPos;

        /**
         * Each new holder registers itself in mHolders, so selection changes can find it by
         * position.
         */
        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TopBarTextView) itemView.findViewById(R.id.tv_title);

            mTvName.setOnClickListener(this);
            mHolders.add(this);
        }

        /**
         * Stores the bound position for getHolder and setSelectPos, then applies the selected or
         * the normal text size.
         */
        @Override
        public void renderView(int position) {

            mPos = position;
            mBean = mData.get(position);
            mTvName.setText(mBean.name);

            if (mPos == mSelectPos) {
                mTvName.setBig();
            } else {
                mTvName.setSmall();
            }

            LogHelper.d("devuser","renderView position = "+position+" , mBean.typeUrl = "+mBean.url);
        }

        public void showTagLineView() {

            mTvName.setBig();
        }

        public void hideTagLineView() {

            mTvName.setSmall();
        }

        /**
         * Ignores quick repeat taps, and does nothing at all when no listener is set, not even
         * change the selection. A tap on another tab restyles the old holder if it is still
         * attached, restyles this one and updates mSelectPos. The listener is told in every
         * accepted case.
         */
        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (mOnItemClickListener != null) {

                if (mPos != mSelectPos) {
                    Item0ViewHolder selectHolder = getSelectHolder();
                    if (selectHolder != null) {

                        selectHolder.hideTagLineView();
                    }
                    mSelectPos = mPos;
                    showTagLineView();

                }
                mOnItemClickListener.onTagClik(itemView, mPos);
            }
        }
    }

    public onFindTagClickListener mOnItemClickListener;

    public void setOnFindTagClickListener(onFindTagClickListener onFindTagClickListener) {
        this.mOnItemClickListener = onFindTagClickListener;
    }

    public Item0ViewHolder getSelectHolder() {
        return getHolder(mSelectPos);
    }

    /**
     * Returns null when no attached holder was last bound to pos, for example when that row has
     * been scrolled off and recycled.
     */
    public Item0ViewHolder getHolder(int pos) {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if (holder.mPos == pos && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Moves the selection without a click and without telling the listener. Both holders are found
     * in one pass that skips holders with no adapter position. Either may be missing, in which
     * case that row picks up its style at its next bind. Returns the newly selected holder, or
     * null when the position is unchanged or its row is not attached.
     */
    public Item0ViewHolder setSelectPos(int newPos) {
        LogHelper.e("devtester", "setSelectPos: pos:" + newPos);
        Item0ViewHolder lastHolder = null;
        Item0ViewHolder newHolder = null;
        if (mSelectPos != newPos) {
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (holder.mPos == mSelectPos) {
                    lastHolder = holder;
                } else if (holder.mPos == newPos) {
                    newHolder = holder;
                }
                // The loop stops early once both holders are found.
                if (lastHolder != null && newHolder != null) {
                    break;
                }
            }
            if (lastHolder != null) {
                lastHolder.hideTagLineView();
            }
            if (newHolder != null) {
                newHolder.showTagLineView();
            }
            mSelectPos = newPos;
            return newHolder;
        }
        return null;
    }

}
