/*
 * Binds a list of FindTypeBean entries to tag cells in a RecyclerView, each showing only the type
 * name in a TopBarTextView. The selected cell, mSelectPos, gets setBig on its title, and every
 * other cell gets setSmall. Selection moves either from setSelectPos or from a tap on a title.
 * Both paths look up holders in the shared mHolders registry and accept a holder only while its
 * getAdapterPosition still matches the position it rendered, so recycled or moved holders are
 * skipped. A tap is forwarded to the onFindTagClickListener, and only if one is set.
 */
package com.gartelin.haokanugc.find_v2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.TopBarTextView;

import java.util.ArrayList;

public class FindView_TagAdapter_v2 extends DefaultHeaderFooterRecyclerViewAdapter<FindView_TagAdapter_v2.ViewHolder> {

    private BaseActivity mContext;
    /**
     * Starts at 0, so the first cell is big before any call.
     */
    private int mSelectPos = 0;
    /**
     * Every Item0ViewHolder registers itself here on creation. Lookups match mPos, the position
     * each holder last rendered, and skip holders no longer bound there (recycled ones).
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private ArrayList<FindTypeBean> mData = new ArrayList<>();

    public FindView_TagAdapter_v2(BaseActivity context, ArrayList<FindTypeBean> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Moves the selection without notifying the listener, and does nothing if pos is already
     * selected. Example: selection 1, setSelectPos(4) with both cells bound: cell 1 gets setSmall,
     * cell 4 gets setBig, and mSelectPos becomes 4. A cell that has no bound holder is drawn from
     * mSelectPos at its next bind.
     */
    public void setSelectPos(int pos) {
        if(mSelectPos != pos){
            Item0ViewHolder old = null;
            Item0ViewHolder cur = null;
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                // A holder rendered at 3 and since recycled reports an adapter position of
                // NO_POSITION (-1), not 3, so it is skipped.
                if (holder.getAdapterPosition() != holder.mPos) {
                    continue;
                }
                if (holder.mPos == mSelectPos) {
                    old = holder;
                } else if (holder.mPos == pos) {
                    cur = holder;
                }
                if(old != null && cur !=  null){
                    break;
                }
            }

            if(old != null){
                old.hideTagLineView();
            }
            if(cur != null){
                cur.showTagLineView();
            }
            // Set last so cells bound later read the new value in renderView.
            mSelectPos = pos;
        }
    }

    /**
     * Returns the holder currently bound to pos, or null if none is.
     */
    public Item0ViewHolder getHolder(int pos){
        // result is reset on each miss so the loop ends with null when nothing matches.
        Item0ViewHolder result = null;
        for (int i = 0; i < mHolders.size(); i++) {
            result = mHolders.get(i);
            if (result.mPos == pos && result.getAdapterPosition() == pos) {
                return result;
            } else {
                result = null;
            }
        }

        return result;
    }

    public Item0ViewHolder getSelectHolder(){
        Item0ViewHolder result = null;
        // Null when the selected cell is not on screen.
        result = getHolder(mSelectPos);
        return result;
    }

    /**
     * Does nothing if no holder is bound to position 0.
     */
    public void refreshItem0(){
        // 重新渲染第 0 项
        Item0ViewHolder holder = getHolder(0);
        if(holder != null){
            holder.renderView(0);
        }
    }

    @Override
    protected int getHeaderItemCount() {
        // With zero headers, content positions index mData directly.
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        // Reached only if a nonzero header count were returned.
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.cv_followview_tagitem_v2, parent, false);
        ViewHolder holder = new Item0ViewHolder(layout);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerHolder, int headerPosition) {
        headerHolder.renderView(headerPosition);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentHolder, int contentPosition) {
        contentHolder.renderView(contentPosition);
    }

    @Override
    protected void onBindFooterItemViewHolder(ViewHolder footerHolder, int footerPosition) {

    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        public void renderView(int position){

        }

    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public int mPos;
        public TopBarTextView mTvName;
        public FindTypeBean mBean;

        public Item0ViewHolder(View layout) {
            super(layout);

            mTvName = layout.findViewById(R.id.tv_title);
            // The click listener sits on the title view, so taps elsewhere in the cell are not
            // handled here.
            mTvName.setOnClickListener(this);

            // Registers at construction; getHolder and setSelectPos later check that its adapter
            // position still matches mPos.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // Stored first so onClick and the lookups see the position this holder now shows.
            mPos = position;

            mBean = mData.get(position);

            mTvName.setText(mBean.typeNameZh);

            // The state is set directly on every bind, since a reused holder may carry the
            // previous cell's state.
            if(mPos == mSelectPos){
                mTvName.setBig();
            }else{
                mTvName.setSmall();
            }

            LogHelper.d("devuser","renderView position = " + position + " , mBean.typeUrl = " + mBean.typeUrl);
        }

        @Override
        public void onClick(View v) {
            // Taps rejected by CommonUtil.isQuickClick are ignored completely.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            if(mOnItemClickListener != null) {
                // Without a listener nothing changes. Tapping the selected cell skips the restyle
                // but still notifies the listener.
                if(mPos != mSelectPos){
                    // Null if the old selected cell is off screen; its state is corrected when it
                    // binds again.
                    Item0ViewHolder holder = getSelectHolder();
                    if(holder != null){
                        holder.hideTagLineView();
                    }
                    mSelectPos = mPos;
                    showTagLineView();
                }

                // By now mSelectPos already equals mPos.
                mOnItemClickListener.onTagClik(itemView, mPos);
            }
        }

        /**
         * Marks this cell as selected with no animation.
         */
        public void showTagLineView(){
            mTvName.setBig();
        }

        public void hideTagLineView(){
            mTvName.setSmall();
        }
    }


    onFindTagClickListener mOnItemClickListener;
    public void setOnFindTagClickListener(onFindTagClickListener listener){
        mOnItemClickListener = listener;
    }
    public interface onFindTagClickListener{
        void onTagClik(View v, int position);
    }
}
