/*
 * Shows a grid of recommended people below a single fixed header row: avatar, VIP badge, name,
 * recommendation reason and a follow toggle. The adapter shares its list with whoever constructed
 * it, so callers change that list and then notify. Each content holder binds one RecommPersonBean
 * and sends follow and unfollow requests through ModelFollow. On success it updates the bean and
 * the button and broadcasts an EventFollowChange. Every content holder ever created is kept in
 * mHolders, so refreshFollows can repaint follow buttons in place without rebinding.
 */
package com.gartelin.haokanugc.recommendpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventFollowChange;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.account.LoginActivity;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.util.MyAnimationUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendPageDefaultPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<RecommendPageDefaultPersonAdapter.ViewHolder> {
    private List<RecommPersonBean> mData = new ArrayList<>();
    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;
    /**
     * Grows by one entry each time a content holder is constructed; nothing in this class removes
     * entries.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    onItemClickListener mOnItemClickListener;

    public RecommendPageDefaultPersonAdapter(BaseActivity context, List<RecommPersonBean> data) {
        this.mContext = context;
        // Keeps the caller's list itself, so additions and clears made by the caller are what
        // getContentItemCount and renderView see.
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item, parent, false);
        Item0ViewHolder holder = new Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, final int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // There is always exactly one header. It uses the base ViewHolder, whose renderView does
        // nothing, so the header layout appears exactly as inflated.
        return 1;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_header, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    /**
     * Base holder for header and footer rows. Its empty renderView lets the bind methods call
     * renderView on every holder alike.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(final int position) {

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mPortraitImg;//头像、昵称
        public ImageView mPortraitImgLevel;
        public TextView mPortraitName;
        public TextView mPortraitNameInfo;

        public TextView mBtnFollow;

        public RecommPersonBean mBean;
        public int mPos;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mPortraitImg = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = (ImageView) itemView.findViewById(R.id.iv_portrait_level);
            mPortraitName = (TextView) itemView.findViewById(R.id.tv_name);
            mPortraitNameInfo = (TextView) itemView.findViewById(R.id.tv_name_info);

            mBtnFollow = (TextView) itemView.findViewById(R.id.follow_to);

            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(final int position) {
            mPos = position;
            mBean = mData.get(position);

            // Clears the old avatar first so a recycled row doesn't show the previous person while
            // Glide loads. An empty userUrl loads the default portrait. Otherwise the URL is
            // cropped by the circle transform and falls back to the default on error.
            mPortraitImg.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mPortraitImg);
            } else {
                Glide.with(mContext).load(mBean.userUrl).error(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mPortraitImg);
            }
            mPortraitImgLevel.setVisibility(mBean.vipLevel > 0 ? View.VISIBLE : View.GONE);
            mPortraitName.setText(mBean.userName);
            // Without a recommendation source, the fixed fallback label is shown.
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mPortraitNameInfo.setText("猜你喜欢");
            } else {
                mPortraitNameInfo.setText(mBean.recommSource);
            }
            // Only isFollow == 1 counts as followed here, giving the selected state, grey text and
            // the followed label. Any other value gets the unselected white style.
            if (mBean.isFollow == 1) {
                mBtnFollow.setSelected(true);
                mBtnFollow.setTextColor(0xff999999);
                mBtnFollow.setText("已关注");
            } else {
                mBtnFollow.setSelected(false);
                mBtnFollow.setTextColor(0xffffffff);
                mBtnFollow.setText("关注");
            }
        }

        /**
         * isAdd true follows and false unfollows. The bean is captured now because the holder may
         * be rebound to another person before the request returns.
         */
        public void changeFollowed(final boolean isAdd) {
            final RecommPersonBean bean = mBean;
            ModelFollow.followUser(mContext, bean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                    // The captured bean is updated even if the row has moved on. The button is
                    // repainted only while this holder still shows that same bean, so a recycled
                    // row is never painted with another person's state.
                    bean.isFollow = isAdd ? 1 : 0;
                    if (mBean == bean) {
                        mBtnFollow.setSelected(isAdd);
                        if (isAdd) {
                            mBtnFollow.setSelected(true);
                            mBtnFollow.setTextColor(0xff999999);
                            mBtnFollow.setText("已关注");
                        } else {
                            mBtnFollow.setSelected(false);
                            mBtnFollow.setTextColor(0xffffffff);
                            mBtnFollow.setText("关注");
                        }
                    }
                    // Posted on every successful change, whether or not this row still shows the
                    // bean.
                    EventBus.getDefault().post(new EventFollowChange(bean.userId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String errmsg) {
                    ToastManager.showShort(mContext, errmsg);
                }

                @Override
                public void onNetError() {
                    ToastManager.showNetErrorToast(mContext);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follow_to:
                    // Without a token, the tap opens the login screen and sends no request.
                    // Otherwise the button's selected state decides the direction: a selected
                    // (followed) button unfollows and an unselected one follows. Exceptions from
                    // the animation or request setup are printed and swallowed.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {//未登陆，先登陆
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            MyAnimationUtil.clickBigSmallAnimation(v);
                            changeFollowed(!mBtnFollow.isSelected());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.iv_portrait: {
                    // mBean stays null until the holder is first bound. Once it is set, the user's
                    // id goes to the profile screen under the "uid" extra.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Repaints text and selected state from each registered holder's current bean. Here isFollow 0
     * means not followed and any other value means followed; the text colour is not touched.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if (holder.mBean.isFollow == 0) {
                holder.mBtnFollow.setText("关注");
                holder.mBtnFollow.setSelected(false);
            } else {
                holder.mBtnFollow.setText("已关注");
                holder.mBtnFollow.setSelected(true);
            }
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemSelectListener) {
        this.mOnItemClickListener = onItemSelectListener;
    }
}
