/*
 * Binds detail-page beans to picture cards showing a thumbnail sized to the card, the author's
 * round portrait, an optional level badge, the name, and a mark for beans with more than one
 * child. Card width is fixed in the constructor from the screen width, and each bind picks a card
 * height from the bean's size and caches it on the bean. A tap on the portrait or name opens the
 * author's personal center and sends a log. A tap elsewhere on the card passes the bean to the
 * item click listener.
 */
package com.gartelin.haokanugc.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class FindRecycleAdapter extends DefaultHeaderFooterRecyclerViewAdapter<FindRecycleAdapter.ViewHolder> {
    private BaseActivity mContext;
    private ArrayList<DetailPageBean> mData = new ArrayList<DetailPageBean>();
    onItemClickListener mOnItemClickListener;
    private int mItemW;
    /**
     * Every content holder is appended here when it is constructed.
     */
    private List<Item0ViewHolder> mHolders0 = new ArrayList<>();
    GlideCircleTransform mBorderTransform;

    /**
     * Highest content position bound so far, or -1 before any bind; initLastItemPosition resets
     * it.
     */
    private int mLastItemPosition = -1;
    private String mTypeId = "0";

    public FindRecycleAdapter(BaseActivity context, ArrayList<DetailPageBean> data) {
        super();
        mContext = context;
        mData = data;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Half of the screen width after a 1dp gap, rounded down by integer division. For a 1080px
        // screen where 1dp is 3px, this gives (1080 - 3) / 2 = 538.
        mItemW = (dm.widthPixels - DisplayUtil.dip2px(context, 1.0F)) / 2;

        mBorderTransform = new GlideCircleTransform(mContext);
    }

    public void setTypeId(String typeId){
        mTypeId = typeId;
    }

    public void initLastItemPosition(){
        mLastItemPosition = -1;
    }

    /**
     * No header rows; every row is a card backed by mData.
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
        View view0 = LayoutInflater.from(mContext).inflate(R.layout.cv_followrecycleview_item, parent, false);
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

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mImageView, mIvProtrait, mIvProtraitLevel;
        public TextView mTvName;
        //组图标志
        public ImageView mIvGroupSign;

        private DetailPageBean mBean;
        /**
         * The holder's pending thumbnail request, kept so a rebind can cancel it.
         */
        private SimpleTarget<GlideDrawable> mImageTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvGroupSign = (ImageView) itemView.findViewById(R.id.iv_groupsign);
            itemView.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);

            mHolders0.add(this);
        }

        public void renderView(int position) {
            mBean = mData.get(position);

            int itemW = mItemW;
            int itemH = 0;
            // A cached mItemH from an earlier bind is reused. Otherwise a bean taller than wide by
            // more than 20 gets a double-height card, and any other bean gets a square one. With
            // mItemW 538, a 600x900 bean gives 900 > 620, so 1076, while a 600x610 bean gives 538.
            // A bean with a zero width or height gets a square card but no cache, so it is
            // recomputed on every bind.
            if (mBean.mItemH <= 0) {
                if (mBean.width == 0 || mBean.height == 0) {
                    itemH = mItemW;
                } else {
                    if (mBean.height > mBean.width + 20) {
                        itemH = 2 * mItemW;
                    } else {
                        itemH = mItemW;
                    }

                    mBean.mItemH = itemH;
                }
            } else {
                itemH = mBean.mItemH;
            }

            // The row's layout params may be null before it is attached, so a full-width pair is
            // made in that case. The height is set on every bind because holders are reused across
            // beans of different heights.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemH);
            }
            lp.height = itemH;
            itemView.setLayoutParams(lp);

            // Blanks the old picture and cancels the holder's earlier request, so a slow load for
            // a previous bean can't land in this recycled row.
            mImageView.setImageBitmap(null);
            if (mImageTarget != null) {
                Glide.clear(mImageTarget);
            }
            mImageTarget = Glide.with(mContext).load(mBean.smallUrl)
                    .into(new SimpleTarget<GlideDrawable>(mItemW, itemH) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            Animation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(400);
                            mImageView.startAnimation(animation);
                            mImageView.setImageDrawable(resource);
                        }
                    });

            mIvProtrait.setImageBitmap(null);
            // Both branches use the circle transform; an empty author url falls back to the
            // default portrait drawable.
            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            }

            // There is no badge without a vType. A vType of "20" gets one badge drawable, and any
            // other value gets the other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
                }
            }

            mTvName.setText(mBean.authorName);

            // The multi-picture mark shows only when childs has two or more entries; null or a
            // single child hides it.
            if (mBean.childs != null && mBean.childs.size() > 1) {
                mIvGroupSign.setVisibility(View.VISIBLE);
            } else {
                mIvGroupSign.setVisibility(View.GONE);
            }

            if (position > mLastItemPosition){
                mLastItemPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Portrait and name share one branch; the card itself and any other clicked view fall
            // through to default.
            switch (v.getId()) {
                case R.id.iv_portrait:
                case R.id.tv_name:
                    // mBean is null until the first bind, so a tap before that opens nothing.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        // 用户行为数据收集打点（头像进入）
                        AliyunMaidianManager.getInstance().sendLogUser("2", mBean.groupId, "2", HkAccount.getInstance().mUID, mBean.authorId);
                    }

                    break;
                default://点击图片进入详情页
                    // The listener is optional; without one, a card tap does nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean);
                    }
            }
        }
    }

}
