/*
 * Fills a RecyclerView with recommended users under one header row whose tap sends the hosting
 * RecommendPersonActivity to its address book. Each row shows a round avatar, a VIP badge, a name,
 * the recommendation source and a follow toggle, and is handled by an Item0ViewHolder that
 * registers itself in mHolders. A follow tap without a login token opens LoginActivity instead.
 * Otherwise it flips the bean and the button, then calls ModelFollow.followUser, and reverts the
 * flip on an empty, failed or network-error reply. refreshFollows redraws every registered holder
 * and clears its in-flight flag; tapping the rest of a row opens that user's
 * PersonalCenterActivity.
 */
package com.gartelin.haokanugc.recommendperson;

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
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.HkMaidianManager;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<RecommendPersonAdapter.ViewHolder> {

    /**
     * Typed as RecommendPersonActivity, not a generic activity, because the header calls its
     * gotoAddressBook.
     */
    private RecommendPersonActivity mContext;

    /**
     * Set to the caller's own list in the constructor, so the two share one list object.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;

    /**
     * Every Item0ViewHolder appends itself here on construction; no code here removes one, so the
     * list only grows as the RecyclerView creates holders.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    public RecommendPersonAdapter(RecommendPersonActivity context, List<RecommPersonBean> data) {
        mContext = context;
        mData = data;

        mBorderTransform = new GlideCircleTransform(mContext);

    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false);
        Item0ViewHolder holder = new Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        // The position is taken as a direct index into mData.
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // Exactly one header row, created from activity_recommendperson_header as a
        // ViewHolderHeader.
        return 1;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_recommendperson_header, parent, false);
        ViewHolderHeader holder = new ViewHolderHeader(view);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // A footer has no binding logic, so the plain ViewHolder with its no-op renderView is
        // enough.
        return new ViewHolder(footerView);
    }

    /**
     * After success, the listener leaves mIsFollowing true and the loading layout shown. This
     * method dismisses the layout, unblocks every registered holder and redraws each button from
     * its bean's isFollow.
     */
    public void refreshFollows() {
        mContext.dismissAllPromptLayout();
        for(int i=0; i<mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.mIsFollowing = false;
            // 1 means followed: selected grey "已关注". Any other value gives unselected white "关注".
            if(holder.mBean.isFollow == 1) {
                holder.mTvFollow.setSelected(true);
                holder.mTvFollow.setTextColor(0xff999999);
                holder.mTvFollow.setText("已关注");
            } else {
                holder.mTvFollow.setSelected(false);
                holder.mTvFollow.setTextColor(0xffffffff);
                holder.mTvFollow.setText("关注");
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {}
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        /**
         * Written on every bind but never read in this class.
         */
        public int mPos;
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;
        public TextView mTvFollow;

        /**
         * The bean this holder currently displays, compared by reference in revertFollow.
         */
        private RecommPersonBean mBean;
        /**
         * Becomes true only once onBegin fires, and then blocks repeat follow requests. Failure
         * callbacks, renderView and refreshFollows set it back to false.
         */
        public boolean mIsFollowing = false;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            final RecommPersonBean bean = mData.get(position);

            mBean = bean;
            mPos = position;

            // Reset on rebind so a recycled holder doesn't stay blocked by a request made for its
            // previous row.
            mIsFollowing = false;

            // Blanks the avatar first so a stale image isn't shown during the new load.
            mIvProtrait.setImageBitmap(null);
            // 头像(圆框)不需要级别，级别集成到 图标里
            if (TextUtils.isEmpty(bean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(bean.userUrl)
                        .bitmapTransform(mBorderTransform).error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }
            mIvProtraitLevel.setVisibility(bean.vipLevel > 0 ? View.VISIBLE : View.GONE);

            // No follow button on the viewer's own row; INVISIBLE rather than GONE keeps the row
            // layout unchanged.
            if(bean.userId.equals(HkAccount.getInstance().mUID)) {
                mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                if(bean.isFollow == 1) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setTextColor(0xff999999);
                    mTvFollow.setText("已关注");
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setTextColor(0xffffffff);
                    mTvFollow.setText("关注");
                }
            }

            mTvName.setText(bean.userName);
            // Unlike a signature, the second line here shows why the user was recommended.
            mTvDesc.setText(bean.recommSource);
        }

        /**
         * Restores the state before the tap (isAdd false restores isFollow 1 and a grey "已关注").
         * The view is touched only when the holder is still bound to the same bean.
         */
        private void revertFollow(RecommPersonBean bean, boolean isAdd) {
            bean.isFollow = isAdd ? 0 : 1;
            if (mBean == bean) {
                mTvFollow.setSelected(!isAdd);
                mTvFollow.setTextColor(isAdd ? 0xffffffff : 0xff999999);
                mTvFollow.setText(isAdd ? "关注" : "已关注");
            }
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtil.isQuickClick(v)) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.tv_follow:
                        // With no login token, the tap opens the login screen and returns, so no
                        // flip or request happens.
                        if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                            intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            mContext.startActivityAnim();
                            return;
                        }

                        if(!mIsFollowing) {
                            try {
                                // isAdd is true when the user is not yet followed. The new state
                                // is written to the bean and the button immediately, for example 0
                                // becomes 1 and shows "已关注".
                                final boolean isAdd = mBean.isFollow == 0;
                                // Kept final for the callbacks so a rollback targets this bean,
                                // not whatever the holder shows later.
                                final RecommPersonBean bean = mBean;
                                mBean.isFollow = isAdd ? 1 : 0;
                                if(mBean.isFollow == 1) {
                                    mTvFollow.setSelected(true);
                                    mTvFollow.setTextColor(0xff999999);
                                    mTvFollow.setText("已关注");
                                } else {
                                    mTvFollow.setSelected(false);
                                    mTvFollow.setTextColor(0xffffffff);
                                    mTvFollow.setText("关注");
                                }

                                ModelFollow.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                                    @Override
                                    public void onBegin() {
                                        mIsFollowing = true;
                                        mContext.showLoadingLayout();
                                    }

                                    @Override
                                    public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                                        // Broadcasts the new follow state with its direction. The
                                        // block and the loading layout are left for refreshFollows
                                        // or a rebind to clear.
                                        EventBus.getDefault().post(new EventFollowChange(mBean.userId, isAdd));
                                    }

                                    @Override
                                    public void onDataEmpty() {
                                        // Here an empty reply is treated like a failure: it clears
                                        // the block, reverts the flip and dismisses the loading
                                        // layout, but shows no toast.
                                        mIsFollowing = false;
                                        revertFollow(bean, isAdd);
                                        mContext.dismissAllPromptLayout();
                                    }

                                    @Override
                                    public void onDataFailed(String errmsg) {
                                        mIsFollowing = false;
                                        // The server message is shown as a toast after the
                                        // rollback.
                                        revertFollow(bean, isAdd);
                                        ToastManager.showShort(mContext, errmsg);
                                        mContext.dismissAllPromptLayout();
                                    }

                                    @Override
                                    public void onNetError() {
                                        mIsFollowing = false;
                                        revertFollow(bean, isAdd);
                                        ToastManager.showNetErrorToast(mContext);
                                        mContext.dismissAllPromptLayout();
                                    }
                                });
                                // Issued right after the request starts, whatever its outcome.
                                HkMaidianManager.setAction(mContext, mBean.userId, 8, "1", "");
                            } catch(Exception e) {
                                // Exceptions are only printed; a flip already applied is not
                                // rolled back here.
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        // Tapping the row anywhere except the follow button opens the personal
                        // center for the bound user, with the id under "uid".
                        intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        break;
                }
            }
        }
    }

    /**
     * The single header row. Its whole view is clickable and it binds nothing.
     */
    class ViewHolderHeader extends ViewHolder implements View.OnClickListener{
        public ViewHolderHeader(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View v) {
            // Repeated quick taps are filtered out, and the null check guards the call into the
            // activity.
            if(!CommonUtil.isQuickClick(v)) {
                if(mContext != null)
                    mContext.gotoAddressBook();
            }
        }
    }
}
