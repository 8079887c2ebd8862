/*
 * Shows a list of recommended people and lets the user open a profile, follow a person or dismiss
 * one; each row has a round portrait, a name, a badge, a source line and a follow button.
 * Item0ViewHolder reads its BasePersonBean from the shared mData list when bound and handles all
 * clicks itself. Following or dismissing removes the bean from mData, tells the adapter that row
 * is gone, and calls onPersonClearListener once the list is empty. Every holder created is kept in
 * mHolders, so refreshFollows can redraw follow buttons from the beans without rebinding. Clicks
 * also send analytics logs tagged with the view id passed to the constructor.
 */
package com.gartelin.haokanugc.basedetailpage;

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
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Item1PersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<Item1PersonAdapter.ViewHolder> {
    private BaseActivity mContext;
    /**
     * Replaced by the caller's list in the constructor, so removals made here change the caller's
     * list as well.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    /**
     * One circular transform is built per adapter and shared by every portrait load.
     */
    private GlideCircleTransform mBorderTransform;
    /**
     * Each Item0ViewHolder adds itself in its constructor and is never removed, so this holds
     * every holder the RecyclerView has created, bound or not.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * The constructor overwrites this default, and every AliLogBuilder call in this adapter tags
     * its log with it.
     */
    private String mAliyunViewId = "18";

    /**
     * Optional; when it is null, emptying the list simply triggers no callback.
     */
    onPersonClearListener mOnPersonClearListener;
    public interface onPersonClearListener{
        void onPersonClear();
    }

    public Item1PersonAdapter(BaseActivity context, String aliyunViewId, List<BasePersonBean> datas) {
        mContext = context;
        mData = datas;
        mAliyunViewId = aliyunViewId;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        // With no header rows, the header create and bind methods below are not the path for any
        // content row.
        return 0;
    }

    @Override
    protected Item1PersonAdapter.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected Item1PersonAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1_person, parent, false);
        return new Item0ViewHolder(inflate);
    }

    @Override
    protected void onBindContentItemViewHolder(Item1PersonAdapter.ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(Item1PersonAdapter.ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * Footer rows get the plain base holder, whose renderView does nothing.
     */
    @Override
    public Item1PersonAdapter.ViewHolder createMyFooterViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public ImageView mIvPortrait,mIvVipLevel;
        public TextView mTvName,mTvFollow,mTvInfo;

        /**
         * Guards against a second follow request from this row while one is running; onBegin sets
         * it, and every other callback, as well as refreshFollows, clears it.
         */
        public boolean mIsFollowing = false;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registration happens on creation, not on bind, so a holder whose bean is still null
            // can be in the list; refreshFollows skips those.
            mHolders.add(this);
            mIvPortrait = itemView.findViewById(R.id.iv_portrait);
            mIvVipLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvFollow = itemView.findViewById(R.id.follow_to);
            mTvInfo = itemView.findViewById(R.id.tv_info);

            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvFollow.setOnClickListener(this);
            itemView.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        /**
         * Set on each bind and kept after the row is removed, so later clicks and callbacks still
         * see the last bean this holder showed.
         */
        private BasePersonBean mBean;
        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            mTvName.setText(mBean.userName);

            // Only the value 1 counts as followed; any other value gets the unfollowed white
            // label.
            if (mBean.isFollowed == 1){
                mTvFollow.setSelected(true);
                mTvFollow.setText("已关注");
                mTvFollow.setTextColor(0xff999999);
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText("关注");
                mTvFollow.setTextColor(0xffffffff);
            }

            // No vType hides the badge; "20" picks one drawable and any other non-empty value
            // picks the other.
            if(TextUtils.isEmpty(mBean.vType)){
                mIvVipLevel.setVisibility(View.GONE);
            } else {
                mIvVipLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)){
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            mTvInfo.setText(mBean.recommSource);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps caught by CommonUtil.isQuickClick are dropped before any branch runs.
            if(CommonUtil.isQuickClick(v)){
                return;
            }
            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_portrait:
                    // A holder that was never bound has no bean, so a tap on its portrait or name
                    // does nothing.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);

                        new AliLogBuilder().viewId(mAliyunViewId).action("14").toUserId(mBean.userId).sendLog();
                    }
                    break;
                case R.id.follow_to:
                    {
                        // Without a token the user is sent to the login guide, and the follow
                        // state is left unchanged.
                        if (TextUtils.isEmpty(HkAccount.getInstance().mToken)){// 游客状态，需要先登录
                            Intent intent = new Intent(mContext, LoginGuideActivity.class);
                            mContext.startActivity(intent);
                            mContext.startActivityAnim();
                            break;
                        }

                        if (mIsFollowing){
                            return;
                        }

                        // The index must be read before the bean is removed, because
                        // notifyContentItemRemoved needs the row's old position.
                        int indexOf = mData.indexOf(mBean);
                        try {
                            // The state flips locally before the request is sent; for example,
                            // isFollowed 0 gives isAdd true and isFollowed 1, so the row is
                            // removed, while isFollowed 1 gives isAdd false and isFollowed 0, so
                            // the row stays with the unfollowed label.
                            boolean isAdd = mBean.isFollowed == 0;
                            mBean.isFollowed = isAdd ? 1 : 0;
                            if (mBean.isFollowed == 0){
                                mTvFollow.setText("关注");
                                mTvFollow.setTextColor(0xffffffff);
                                mTvFollow.setSelected(false);
                            } else {
                                mTvFollow.setText("已关注");
                                mTvFollow.setTextColor(0xff999999);
                                mTvFollow.setSelected(true);

                                // A newly followed person leaves the recommendation list at once;
                                // unfollowing keeps the row on screen.
                                mData.remove(mBean);
                                notifyContentItemRemoved(indexOf);

                                if (mData.size() == 0 && mOnPersonClearListener != null){
                                    mOnPersonClearListener.onPersonClear();
                                }
                            }


                            // The request uses isAdd, the direction chosen before the local flip,
                            // and mBean.userId still works here because the holder keeps its bean
                            // after removal.
                            ModelFollow.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                                @Override
                                public void onDataSucess(ResponseBody_FollowUser data) {
                                    mContext.dismissAllPromptLayout();
                                    mIsFollowing = false;

                                    // A successful change is broadcast on the EventBus so other
                                    // screens can update; the log action then records the
                                    // direction as "11" or "-11".
                                    EventBus.getDefault().post(new EventFollowChange(mBean.userId, isAdd));

                                    if (isAdd) {
                                        new AliLogBuilder().viewId(mAliyunViewId).action("11").toUserId(mBean.userId).sendLog();
                                    } else {
                                        new AliLogBuilder().viewId(mAliyunViewId).action("-11").toUserId(mBean.userId).sendLog();
                                    }
                                }

                                @Override
                                public void onDataEmpty() {
                                    mContext.dismissAllPromptLayout();
                                    mIsFollowing = false;
                                }

                                @Override
                                public void onDataFailed(String msg) {
                                    mContext.dismissAllPromptLayout();
                                    mIsFollowing = false;
                                    // A failure only shows the message; the local isFollowed flip
                                    // and any row removal are not undone.
                                    ToastManager.showShort(getOuterAdapter().mContext, msg);
                                }

                                @Override
                                public void onNetError() {
                                    mContext.dismissAllPromptLayout();
                                    mIsFollowing = false;
                                    ToastManager.showNetErrorToast(getOuterAdapter().mContext);
                                }

                                @Override
                                public void onBegin() {
                                    // The in-flight flag is set by this callback, not by the
                                    // click, so it only blocks taps once ModelFollow has called
                                    // onBegin.
                                    mIsFollowing = true;
                                    getOuterAdapter().mContext.showLoadingLayout();
                                }
                            });
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.iv_close:
                    // The id is read before removal, though mBean itself stays set, so the log
                    // line below can still read it.
                    String userId = mBean.userId;

                    int indexOf = mData.indexOf(mBean);
                    mData.remove(mBean);
                    notifyContentItemRemoved(indexOf);

                    if (mData.size() == 0 && mOnPersonClearListener != null){
                        mOnPersonClearListener.onPersonClear();
                    }

                    // The dismissal goes to the server after the row is already gone, and its
                    // result is not observed here.
                    HomePage_FollowModel.unLikePerson(mContext, userId);

                    new AliLogBuilder().viewId(mAliyunViewId).action("12").toUserId(mBean.userId).sendLog();
                    break;
            }
        }

        /**
         * Lets the anonymous callback reach the adapter's activity explicitly rather than through
         * the holder's implicit outer reference.
         */
        final Item1PersonAdapter getOuterAdapter() {
            return Item1PersonAdapter.this;
        }
    }


    /**
     * Base holder for all rows; its empty renderView is the default used by footer rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position){

        }

    }

    /**
     * Redraws every remembered holder's follow button from its bean's isFollowed and clears its
     * in-flight flag; it does not rebind or reread positions, so it only reflects changes already
     * written into the beans.
     */
    public void refreshFollows(){
        if (mHolders != null && mHolders.size() > 0){
            Item0ViewHolder item1ViewHolder;
            for (int i = 0; i < mHolders.size(); i++) {
                item1ViewHolder = mHolders.get(i);
                item1ViewHolder.mIsFollowing = false;
                // Holders created but never bound have no bean and are skipped, after their flag
                // has already been reset.
                if (item1ViewHolder.mBean == null) {
                    continue;
                }
                if (item1ViewHolder.mBean.isFollowed == 0){
                    item1ViewHolder.mTvFollow.setText("关注");
                    item1ViewHolder.mTvFollow.setTextColor(0xffffffff);
                    item1ViewHolder.mTvFollow.setSelected(false);
                } else {
                    item1ViewHolder.mTvFollow.setText("已关注");
                    item1ViewHolder.mTvFollow.setTextColor(0xff999999);
                    item1ViewHolder.mTvFollow.setSelected(true);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the empty-list callback off.
     */
    public void setOnPersonClearListener(onPersonClearListener onPersonClearListener) {
        mOnPersonClearListener = onPersonClearListener;
    }
}
