/*
 * Binds a list of FindTypeBean entries to tag cells in a RecyclerView, each cell showing the type
 * name and a background image, and cell 0 also showing the account portrait. The adapter tracks
 * one selected position, mSelectPos, and only that cell's tag line view is visible. Selection
 * moves either from outside through setSelectPos or from a tap in Item0ViewHolder.onClick. Both
 * paths find holders through the shared mHolders registry by the position each one last rendered,
 * hide the old line with an out animation and show the new one with an in animation. A tap is also
 * forwarded to the onFindTagClickListener, and with no listener set a tap changes nothing.
 */
package com.gartelin.haokanugc.find_v2;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideBlurTransform;
import com.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;

import java.util.ArrayList;

/**
 * No headers are used, and the footer holder is a plain ViewHolder whose renderView does nothing.
 */
public class FindView_TagAdapter  extends DefaultHeaderFooterRecyclerViewAdapter<FindView_TagAdapter.ViewHolder> {

    private BaseActivity mContext;
    /**
     * Starts at 0, so the first cell counts as selected before any call.
     */
    private int mSelectPos = 0;
    /**
     * Every Item0ViewHolder registers itself here on creation. Holders are looked up by mPos, the
     * position each one currently renders; recycled holders hold RecyclerView.NO_POSITION.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Replaced by the constructor with the caller's list reference, so getContentItemCount reads
     * the caller's current size.
     */
    private ArrayList<FindTypeBean> mData = new ArrayList<>();

    public FindView_TagAdapter(BaseActivity context, ArrayList<FindTypeBean> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Moves the selection without notifying the listener, and does nothing if pos is already
     * selected. A single pass over mHolders looks for the holders showing the old and the new
     * position. Either may be absent when its cell is off screen; only the present one animates,
     * and renderView later draws the line from mSelectPos. Example: selection 2, setSelectPos(5)
     * with cell 5 scrolled away: cell 2 hides its line and mSelectPos becomes 5.
     */
    public void setSelectPos(int pos) {
        if(mSelectPos != pos){
            Item0ViewHolder old = null;
            Item0ViewHolder cur = null;
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                if (holder.mPos == mSelectPos) {
                    old = holder;
                } else if (holder.mPos == pos) {
                    cur = holder;
                }
                // Stops as soon as both holders are found.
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
            // Updated last; renderView compares against this value for cells bound later.
            mSelectPos = pos;
        }
    }

    /**
     * Linear scan returning the first holder whose mPos equals pos. result is reset on every miss
     * so the final return gives null when nothing matches, including with an empty registry.
     */
    public Item0ViewHolder getHolder(int pos){
        Item0ViewHolder result = null;
        for (int i = 0; i < mHolders.size(); i++) {
            result = mHolders.get(i);
            if (result.mPos == pos) {
                return result;
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Null when the selected cell has no bound holder, for example when it is scrolled away.
     */
    public Item0ViewHolder getSelectHolder(){
        Item0ViewHolder result = null;
        result = getHolder(mSelectPos);
        return result;
    }

    /**
     * Does nothing if cell 0 has no holder; its next bind renders the current portrait anyway.
     */
    public void refreshItem0(){
        // 头像变化，可以再重新渲染
        Item0ViewHolder holder = getHolder(0);
        if(holder != null){
            holder.renderView(0);
        }
    }

    @Override
    protected int getHeaderItemCount() {
        // With zero headers, content positions start at 0 and index mData directly.
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A single view type, so every content cell is an Item0ViewHolder.
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        // Reached only if getHeaderItemCount returned more than zero.
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        // Inflated against parent so the root gets layout params, which the holder constructor
        // resizes.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.cv_followview_tagitem, parent, false);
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
    public void onViewRecycled(ViewHolder holder) {
        // Recycled holders get NO_POSITION (-1), which never equals a real position, so getHolder
        // and setSelectPos skip them.
        super.onViewRecycled(holder);
        if (holder instanceof Item0ViewHolder) {
            ((Item0ViewHolder) holder).mPos = RecyclerView.NO_POSITION;
        }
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
        /**
         * Position from the last renderView, or NO_POSITION after recycling.
         */
        public int mPos;
        public View mTagLineView;
        public TextView mTvName;
        public FindTypeBean mBean;
        public ImageView mBgImageView;
        public ImageView mIvPortrait;

        public Item0ViewHolder(View layout) {
            super(layout);

            mTagLineView = layout.findViewById(R.id.tagline);
            mTvName = layout.findViewById(R.id.tv_name);

            mBgImageView = layout.findViewById(R.id.imageview);
            mIvPortrait = layout.findViewById(R.id.iv_portrait);

            // Forces every cell to FindView.sTagItemW wide; params are null only if the layout had
            // no parent at inflation.
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            if(params != null){
                params.width = FindView.sTagItemW;
                layout.setLayoutParams(params);
            }

            layout.setOnClickListener(this);

            // Registers at construction, before the first bind.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // Stored first so onClick and the lookups see the position this holder now shows.
            mPos = position;

            mBean = mData.get(position);

            mTvName.setText(mBean.typeNameZh);

            // Visibility is set without animation; animations run only when the selection changes.
            if(mPos == mSelectPos){
                mTagLineView.setVisibility(View.VISIBLE);
            }else{
                mTagLineView.setVisibility(View.GONE);
            }

            LogHelper.d("devuser","renderView position = " + position + " , mBean.typeUrl = " + mBean.typeUrl);

            // 第 0 项特殊处理，加载用户头像
            if(mPos == 0){
                mIvPortrait.setVisibility(View.VISIBLE);
                // A null or empty head URL falls back to the default drawable. Both images use the
                // same source, the background blurred and the portrait cropped to a circle with a
                // white border.
                if(TextUtils.isEmpty(HkAccount.getInstance().mHeadUrl)){
                    Glide.with(mContext).load(R.drawable.ic_defaultportrait).transform(new GlideBlurTransform(mContext,10, 10)).into(mBgImageView);
                    Glide.with(mContext).load(R.drawable.ic_defaultportrait).transform(new GlideCircleBorderTransform(mContext,1, Color.WHITE)).into(mIvPortrait);
                }else{
                    Glide.with(mContext).load(HkAccount.getInstance().mHeadUrl).transform(new GlideBlurTransform(mContext,10, 10)).into(mBgImageView);
                    Glide.with(mContext).load(HkAccount.getInstance().mHeadUrl).transform(new GlideCircleBorderTransform(mContext,1, Color.WHITE)).into(mIvPortrait);
                }
            } else {
                mIvPortrait.setVisibility(View.GONE);
                // Other cells load typeUrl into the background only; the portrait stays hidden.
                Glide.with(mContext).load(mBean.typeUrl).into(mBgImageView);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps rejected by CommonUtil.isQuickClick are ignored completely.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            // With no listener set, a tap leaves the selection unchanged.
            if(mOnItemClickListener != null) {
                // Tapping the cell already selected skips the animations but still notifies the
                // listener.
                if(mPos != mSelectPos){
                    // May be null when the old selected cell is off screen; then only this cell
                    // animates.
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
         * Made visible before the in animation starts, so the animation is shown.
         */
        public void showTagLineView(){
            mTagLineView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.findtagline_in);
            mTagLineView.startAnimation(animation);
        }

        public void hideTagLineView(){
            // The out animation starts on the view, then the view becomes GONE.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.findtagline_out);
            mTagLineView.startAnimation(animation);
            mTagLineView.setVisibility(View.GONE);
        }
    }


    /**
     * Null until setOnFindTagClickListener is called; onClick checks for that.
     */
    onFindTagClickListener mOnItemClickListener;
    public void setOnFindTagClickListener(onFindTagClickListener listener){
        mOnItemClickListener = listener;
    }
    public interface onFindTagClickListener{
        void onTagClik(View v, int position);
    }
}
