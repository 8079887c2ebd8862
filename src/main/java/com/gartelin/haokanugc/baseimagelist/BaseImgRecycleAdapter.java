/*
 * Shows each DetailPageBean as a cell in a three-column grid, with a thumbnail and a group badge.
 * Each cell's height is fixed to mItemW, which is derived from the screen width. The bean list is
 * shared with the caller rather than copied. A click is forwarded with the bound bean to the
 * listener, after a quick-click filter and an analytics event.
 */
package com.gartelin.haokanugc.baseimagelist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;

public class BaseImgRecycleAdapter extends DefaultHFRecyclerAdapter {
    protected BaseActivity mContext;
    protected ArrayList<DetailPageBean> mData = new ArrayList<>();
    protected int mItemW;
    protected onItemClickListener mOnItemClickListener;

    public BaseImgRecycleAdapter(@NonNull BaseActivity context, @NonNull ArrayList<DetailPageBean> data) {
        super();
        mContext = context;
        // Only the reference is kept, so the owner's later adds and removes show up in
        // getContentItemCount, and the owner must notify the adapter itself.
        mData = data;
        // Screen width less 2 dp of column gaps, split three ways; if dip2px returns 6, a 1080 px
        // screen gives (1080 - 6) / 3 = 358 px.
        mItemW = (App.sScreenW - DisplayUtil.dip2px(context, 2)) / 3;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives itemView layout params, so the
        // holder constructor can read and change them without a null check.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_baseimgrecycleview_item, parent, false);
        return new Item0ViewHolder(rootView);
    }

    public void setOnItemClickListener(onItemClickListener li) {
        mOnItemClickListener = li;
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public ImageView mIvGroupSign;
        private DetailPageBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.imageview);
            mIvGroupSign = itemView.findViewById(R.id.iv_groupsign);
            itemView.setOnClickListener(this);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Every cell gets the same fixed height, mItemW, whatever its image size.
            layoutParams.height = mItemW;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void renderView(int position) {
            // The bean is stored on the holder so onClick reports the item bound most recently,
            // which changes as the holder is recycled.
            mBean = mData.get(position);
            // SIZE_ORIGINAL makes Glide load the image at its own pixel size instead of the
            // view's, and the placeholder colour covers both loading and failure.
            Glide.with(mContext).load(mBean.smallUrl)
                    .placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .override(ViewTarget.SIZE_ORIGINAL, ViewTarget.SIZE_ORIGINAL)
                    .into(mImageView);
            // The badge shows only for more than one child; a null or single-child list hides it,
            // and setting GONE clears it on recycled holders.
            if (mBean.childs != null && mBean.childs.size() > 1) {
                mIvGroupSign.setVisibility(View.VISIBLE);
            } else {
                mIvGroupSign.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks that the helper reports as quick repeats are dropped before any event or
            // callback.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            v.getId();
            // The analytics event is sent only when a listener is set, so clicks with no listener
            // leave no trace.
            if (mOnItemClickListener != null) {
                UmengMaiDianManager.onEvent(mContext, "click_detail");
                mOnItemClickListener.onItemClick(mBean);
            }
        }
    }

}
