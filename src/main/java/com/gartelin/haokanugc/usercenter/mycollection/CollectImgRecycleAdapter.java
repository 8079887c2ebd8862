/*
 * Shows a list of DetailPageBean entries as picture cells in a RecyclerView, through the content,
 * header and footer hooks of DefaultHeaderFooterRecyclerViewAdapter. Each content row is created
 * as an Item0ViewHolder and bound by calling its renderView with the position. renderView sizes
 * the cell, loads the picture and the author portrait with Glide, and shows or hides the badge and
 * the group marker. The base size mItemW is worked out once in the constructor and shared by every
 * holder, and a cell's chosen height is stored back on its bean so later binds reuse it. Taps on
 * the portrait or name open the author's page, and other taps go to the listener given to
 * setOnItemClickListener.
 */
package com.gartelin.haokanugc.usercenter.mycollection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.DisplayUtil;

import java.util.ArrayList;

public class CollectImgRecycleAdapter extends DefaultHeaderFooterRecyclerViewAdapter<CollectImgRecycleAdapter.ViewHolder> {
    private BaseActivity mContext;
    /**
     * The constructor replaces this with the caller's list reference itself, so changes made to
     * that list are seen on the next count and bind.
     */
    private ArrayList<DetailPageBean> mData = new ArrayList<>();

    private int mItemW;
    GlideCircleTransform mBorderTransform;

    public CollectImgRecycleAdapter(BaseActivity context, ArrayList<DetailPageBean> data) {
        super();

        mContext = context;
        mData = data;
        // Half the screen width after taking 1 dp off, using integer division: on a 1080 px screen
        // where 1 dp converts to 3 px this is (1080 - 3) / 2 = 538. It serves as both the square
        // cell height and the width requested from Glide.
        mItemW = (context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 1)) / 2;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_followrecycleview_item, parent, false);
        Item0ViewHolder viewHolder0 = new Item0ViewHolder(view);
        return viewHolder0;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }


    @Override
    protected int getHeaderItemCount() {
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

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // Footer views are wrapped in the plain ViewHolder, whose renderView does nothing, and
        // onBindFooterItemViewHolder is empty, so footers are shown as supplied.
        return new ViewHolder(footerView);
    }

    @Override
    protected void onBindFooterItemViewHolder(ViewHolder footerViewHolder, int position) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName;
        public ImageView mIvGroupSign;

        private DetailPageBean mBean;
        private SimpleTarget<GlideDrawable> mImageTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvGroupSign = (ImageView) itemView.findViewById(R.id.iv_groupsign);

            itemView.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
        }

        @Override
        public void renderView(final int position) {
            mBean = mData.get(position);

            int itemH = mItemW;
            // A positive mItemH means a height was settled on an earlier bind, so the same bean
            // always gets the same cell height.
            if (mBean.mItemH <= 0) {
                // Tall images get a double-height cell; the height is cached only once the size is known
                if (mBean.width == 0 || mBean.height == 0) {
                    itemH = mItemW;
                } else {
                    // For example, 600 x 900 gives 900 - 600 = 300 > 20, so the cell is 2 *
                    // mItemW, while 600 x 610 gives 10 and stays square.
                    if (mBean.height - mBean.width > 20) {
                        itemH = 2 * mItemW;
                    } else {
                        itemH = mItemW;
                    }
                    mBean.mItemH = itemH;
                }
            } else {
                itemH = mBean.mItemH;
            }

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // When the view has no params yet, new full-width ones are made; the height is then
            // set the same way in both cases.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemH);
            }
            layoutParams.height = itemH;
            itemView.setLayoutParams(layoutParams);

            // Blanking the view and clearing Glide's previous request for this holder stop a
            // recycled cell from showing, or later receiving, the picture of the item it held
            // before.
            mImageView.setImageBitmap(null);
            if (mImageTarget != null) {
                Glide.clear(mImageTarget);
            }
            // The target asks Glide for an mItemW by itemH image and fades it in from transparent
            // over 400 ms; it is kept so the next bind can clear it.
            mImageTarget = Glide.with(mContext).load(mBean.smallUrl).into(new SimpleTarget<GlideDrawable>(mItemW, itemH) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(400);
                    mImageView.startAnimation(animation);

                    mImageView.setImageDrawable(resource);
                }
            });

            mIvProtrait.setImageBitmap(null);
            // With no author URL, the default portrait resource is loaded instead, through the
            // same transform.
            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }
            mIvProtraitLevel.setVisibility(mBean.vipLevel > 0 ? View.VISIBLE:View.GONE);
            mTvName.setText(mBean.authorName);

            // The group marker shows only when the bean has at least one child entry; a null list
            // counts as none.
            if(mBean.childs != null && mBean.childs.size() > 0){
                mIvGroupSign.setVisibility(View.VISIBLE);
            }else{
                mIvGroupSign.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick reports are dropped before any navigation or
            // callback.
            if (CommonUtil.isQuickClick(v)){
                return;
            }

            switch (v.getId()) {
                case R.id.iv_protrait:
                case R.id.tv_name:
                    // mBean is set only in renderView, so a holder that was never bound opens
                    // nothing.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;
                default:
                    // The whole cell is the only other view with this listener, so this branch
                    // covers taps anywhere outside the portrait and name.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean);
                    }
                    break;
            }
        }
    }

    onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemSelectListener) {
        mOnItemClickListener = onItemSelectListener;
    }
}
