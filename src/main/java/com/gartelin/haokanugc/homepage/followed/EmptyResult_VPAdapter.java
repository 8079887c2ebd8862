/*
 * Turns the shared list of recommended users into ViewPager cards showing avatar, name, badge,
 * reason text, up to three images, a follow button and a close button. instantiateItem builds a
 * ViewHolder bound to the bean at that position and keeps it in mHolders until destroyItem drops
 * it, so mHolders holds only the pages the pager has attached. Follow toggling is optimistic: the
 * bean and button change before ModelFollow answers and are set back on failure. A successful
 * follow posts EventFollowChange, which EmptyResultPage handles by updating its beans and calling
 * refreshFollows here, while close and a new follow call back into EmptyResultPage to remove the
 * card or move to the next one.
 */
package com.gartelin.haokanugc.homepage.followed;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmptyResult_VPAdapter extends PagerAdapter {

    /**
     * Replaced in the constructor by the caller's list, kept by reference, so the adapter reads
     * the same list EmptyResultPage changes.
     */
    private List<EmptyResultModel.ResultBean> mData = new ArrayList<>();
    private BaseActivity mContext;
    private List<ViewHolder> mHolders = new ArrayList<>();
    private EmptyResultPage mView;

    public EmptyResult_VPAdapter(BaseActivity activity, EmptyResultPage view, List<EmptyResultModel.ResultBean> data) {
        mContext = activity;
        mData = data;
        mView = view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page key, so an identity check is
        // enough.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Root views that are a BaseCustomView get onDestory before removal.
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);
        ViewHolder pholder = null;
        // Finds the holder owning this root view so mHolders keeps no cards that are no longer
        // attached.
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            if (holder.rootView == object)
                pholder = holder;
        }
        if (pholder != null)
            mHolders.remove(pholder);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder(position, container);
        mHolders.add(holder);
        container.addView(holder.rootView);
        return holder.rootView;
    }

    //取消或关注更新数据
    public void refreshFollows(){
        // Redraws every live card from its bean and clears mIsFollowing. EmptyResultPage calls
        // this after an EventFollowChange, which is what re-enables a card after its own
        // successful follow.
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder viewHolder = mHolders.get(i);
            viewHolder.setTvFollow();
            viewHolder.mIsFollowing = false;
        }
    }

    public String getItemTag(int position) {
        // For position 3 the tag is "emptytag_3".
        return "emptytag_" + position;
    }

    private class ViewHolder implements View.OnClickListener {
        public int mPosition;
        public View rootView;
        private final ImageView mIvPortrait;
        private final ImageView mIv1;
        private final ImageView mIv2;
        private final ImageView mIv3;
        private final ImageView mIvClose;
        private final TextView mTvName;
        private final TextView mTvFollow;
        private final TextView mTvRelated;
        /**
         * Bound once from mData at construction, so position must be below the list size. Later
         * changes to mData reach a card only when it is rebuilt, which getItemPosition forces.
         */
        private final EmptyResultModel.ResultBean mBean;
        /**
         * Set while a follow request is in flight; follow ignores calls while it is true.
         */
        private boolean mIsFollowing;

        public ViewHolder(int position, ViewGroup container) {
            mPosition = position;
            rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_homepage_emptypage_item, container, false);
            mBean = mData.get(position);
            rootView.setTag(getItemTag(mPosition));

            mIvPortrait = (ImageView) rootView.findViewById(R.id.iv_portrait);
            mIv1 = (ImageView) rootView.findViewById(R.id.imageview1);
            mIv2 = (ImageView) rootView.findViewById(R.id.imageview2);
            mIv3 = (ImageView) rootView.findViewById(R.id.imageview3);
            mIvClose = (ImageView) rootView.findViewById(R.id.iv_close);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mTvRelated = (TextView) rootView.findViewById(R.id.tv_related);
            mTvFollow = (TextView) rootView.findViewById(R.id.tv_follow);

            mTvName.setText(mBean.userName);
            // The badge shows only when vipLevel is above 0; vType "20" picks one of two
            // drawables, and any other value, null included, picks the other.
            if(mBean.vipLevel>0) {
                if ("20".equals(mBean.vType)) {
                    mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
                } else {
                    mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
                }
            }
            mTvRelated.setText(mBean.recommSource);

            Glide.with(mContext).load(mBean.userUrl)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(mIvPortrait);
            // Fills as many of the three image views as there are images; with one image the
            // second and third views keep their layout defaults.
            if (mBean.latestImages != null && mBean.latestImages.size() != 0) {
                Glide.with(mContext).load(mBean.latestImages.get(0).smallUrl).into(mIv1);
                if (mBean.latestImages.size() > 1) {
                    Glide.with(mContext).load(mBean.latestImages.get(1).smallUrl).into(mIv2);
                }
                if (mBean.latestImages.size() > 2) {
                    Glide.with(mContext).load(mBean.latestImages.get(2).smallUrl).into(mIv3);
                }
            }
            setTvFollow();
            mTvFollow.setOnClickListener(this);
            mIvClose.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        public void setTvFollow(){
            // Only 0 counts as not followed; any other value shows the selected grey "已关注" state.
            if (mBean.isFollowed == 0) {
                mTvFollow.setSelected(false);
                mTvFollow.setText("关注");
                mTvFollow.setTextColor(Color.WHITE);
            } else {
                mTvFollow.setSelected(true);
                mTvFollow.setText("已关注");
                mTvFollow.setTextColor(0xff999999);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks flagged by CommonUtil.isQuickClick are dropped before any action.
            if (CommonUtil.isQuickClick(view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.iv_close:
                    //废弃当前的用户
                    mView.removeBean(mBean);
                    new AliLogBuilder().viewId(mView.mAliyunViewId).action("12").toUserId(mBean.userId).sendLog();
                    break;
                // Without a login token the user is sent to the login guide and the follow state
                // stays as it is; with one, following runs at once, while unfollowing needs the
                // dialog and runs only when its tv_confirm view is clicked.
                case R.id.tv_follow:
                    //关注用户
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    } else {
                        boolean isFollow = mBean.isFollowed==0;
                        if (isFollow) {
                            follow(true);
                        } else {
                            new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.tv_confirm) {
                                        follow(false);
                                    }
                                }
                            }).show();
                        }
                    }
                    break;
                // Any other click, here the card's root view, opens the user's personal center
                // with the id under "uid".
                default: {
                    //跳转用户详情
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    new AliLogBuilder().viewId(mView.mAliyunViewId).action("14").toUserId(mBean.userId).sendLog();
                    break;
                }
            }
        }

        private void follow(final boolean isAdd) {
            try {
                if (mIsFollowing)
                    return;

                // State and button change before the request so the card reacts at once; the
                // failure and network-error callbacks below set the opposite value back.
                mBean.isFollowed = isAdd?1:0;
                setTvFollow();

                ModelFollow.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        // The guard takes effect from onBegin; on success it stays set until
                        // refreshFollows clears it through the posted event.
                        mIsFollowing = true;
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser result) {
                        EventBus.getDefault().post(new EventFollowChange(mBean.userId, isAdd));
                        mContext.dismissAllPromptLayout();
                        // After a new follow the pager moves to the next card; unfollowing stays
                        // on the same card.
                        if(isAdd)
                            mView.skipNextPage();

                        if (isAdd) {
                            new AliLogBuilder().viewId(mView.mAliyunViewId).action("11").toUserId(mBean.userId).sendLog();
                        } else {
                            new AliLogBuilder().viewId(mView.mAliyunViewId).action("-11").toUserId(mBean.userId).sendLog();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty response clears the flag but keeps the optimistic follow state.
                        mIsFollowing = false;
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String message) {
                        mIsFollowing = false;
                        mBean.isFollowed = isAdd?0:1;
                        setTvFollow();
                        ToastManager.showShort(mContext, message);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        mBean.isFollowed = isAdd?0:1;
                        setTvFollow();
                        ToastManager.showNetErrorToast(mContext);
                        mContext.dismissAllPromptLayout();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all attached pages,
        // so each ViewHolder is rebuilt from the bean now at its position; without it, pages built
        // before a removal would keep their old beans.
        return POSITION_NONE;
    }
}
