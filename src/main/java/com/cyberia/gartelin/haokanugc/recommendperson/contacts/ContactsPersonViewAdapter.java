/*
 * Shows a list of contacts with a per-row follow button and, when the list is not empty, a header
 * with a "follow all" button. The adapter and the caller share the same list of BasePersonBean
 * objects. Follow actions change each bean's isFollowed in place before the request is sent. A
 * UserFollowModel request is then sent, and an EventFollowUserChange event is posted on success.
 * Every row holder adds itself to mHolders, so refreshFollows and refreshHeader can redraw all
 * buttons from the beans. On a failed or network-error response, the old value is restored and
 * both redraws run again.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.contacts;


import unnamed.UserManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

/**
 * The base adapter places the header before the content rows, using the two count methods and the
 * two create methods below.
 */
public class ContactsPersonViewAdapter extends DefaultHFRecyclerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list itself. Because the list is
     * shared, isFollowed changes made here are also seen by whoever passed it in.
     */
    public List<BasePersonBean> mData = new ArrayList<>();
    public BaseActivity mContext;
    public ContactsPersonView mView;
    /**
     * Each content holder adds itself in its constructor, and nothing here removes entries.
     * refreshFollows walks every holder created so far, not only the ones currently on screen.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * The header holder's constructor sets this field. refreshHeader dereferences it, so it can
     * only run after the header has been created.
     */
    public ViewHolderHeader mViewHolderHeader;
    /**
     * One circle transform is built per adapter and reused for every avatar load.
     */
    public GlideCircleTransform mBorderTransform;
    /**
     * Created on the first follow request from either the header or a row, and reused after that.
     */
    public UserFollowModel userFollowModel;

    public ContactsPersonViewAdapter(BaseActivity context, ContactsPersonView view, List<BasePersonBean> list) {
        mContext = context;
        mData = list;
        mView = view;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderItemCount() {
        // At most one header, and none for an empty list. So an empty list shows nothing at all.
        return mData.size() > 0 ? 1 : 0;
    }

    /**
     * 刷新数组中的关注
     */
    public void refreshFollows() {
        // Hides any loading layout that a row's onBegin put up, since this redraw also runs after
        // failures.
        mContext.dismissAllPromptLayout();
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // Clearing the in-flight flag here lets every holder follow again.
            holder.mIsFollowing = false;
            // Any value above 0 counts as followed. Zero or a negative value shows the plain
            // follow text.
            if (holder.mBean.isFollowed > 0) {
                holder.mTvFollow.setSelected(true);
                holder.mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
            } else {
                holder.mTvFollow.setSelected(false);
                holder.mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
            }
        }
    }

    /**
     * Enables "follow all" only while some bean has isFollowed exactly 0. For example, values
     * 1,0,1 give an active button, and 1,1,1 leave it inert with the disabled background.
     */
    public void refreshHeader() {
        //判断关注是否都为true
        boolean isShowAllFollow = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isFollowed == 0) {
                isShowAllFollow = true;
                break;
            }
        }
        //存在未关注的用户
        if (isShowAllFollow) {
            // Routes taps back to the header's onClick, which issues the batch follow.
            mViewHolderHeader.mTvAllFollow.setOnClickListener(mViewHolderHeader);
            mViewHolderHeader.mTvAllFollow.setBackgroundResource(R.drawable.selector_tvfollowbg);
        } else {
            // With the listener removed, taps on the fully-followed button do nothing.
            mViewHolderHeader.mTvAllFollow.setOnClickListener(null);
            mViewHolderHeader.mTvAllFollow.setBackgroundResource(R.drawable.shape_allfollow);
        }
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int itemType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_contactview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_contactview_header, parent, false);
        return new ViewHolderHeader(view);
    }

    public class ViewHolderHeader extends DefaultViewHolder implements View.OnClickListener {
        public TextView mTvContactsCount;
        public TextView mTvAllFollow;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            // Publishes this holder to the adapter so refreshHeader and rollbackFollow can reach
            // the button.
            mViewHolderHeader = this;
            mTvContactsCount = itemView.findViewById(R.id.tv_contactscount);
            mTvContactsCount.setText(MultiLang.getString("contactScount", R.string.contactScount));

            mTvAllFollow = itemView.findViewById(R.id.tv_allfollow);
            mTvAllFollow.setOnClickListener(this);
            mTvAllFollow.setText(MultiLang.getString("followAll", R.string.followAll));

            TextView tvSeePost = itemView.findViewById(R.id.followSeePosts);
            tvSeePost.setText(MultiLang.getString("followSeePosts", R.string.followSeePosts));
        }

        @Override
        public void onClick(View v) {
            // Drops rapid repeat taps, as decided by CommonUtil.isQuickClick.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            //立即关注
            mTvAllFollow.setOnClickListener(null);
            mTvAllFollow.setBackgroundResource(R.drawable.shape_allfollow);
            // Only unfollowed beans are sent. For example, values 0,1,0 send two requests and
            // leave all three at 1.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isFollowed == 0) {
                    followUser(mData.get(i).userId);
                    // Each contact is marked followed as soon as its request is sent. A failed
                    // request resets the flag and redraws the buttons.
                    mData.get(i).isFollowed = 1;
                }
            }
            // Redraws every row from the updated beans and clears each row's in-flight flag.
            refreshFollows();
        }

        @Override
        public void renderView(int position) {
            mTvContactsCount.setText(MultiLang.getString("contactScount", R.string.contactScount));
            //判断关注是否都为true
            boolean isShowAllFollow = false;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isFollowed == 0) {
                    isShowAllFollow = true;
                    break;
                }
            }
            // The header's enabled state comes from refreshHeader's own scan of the list.
            refreshHeader();
        }

        /**
         * Always sends a follow, never an unfollow. Unlike a row's follow, it shows no loading
         * layout and sends no tracking log.
         */
        private void followUser(String uid) {
            boolean isFollow = true;//当前状态 true:关注 false:取消关注
            if (userFollowModel == null) {
                userFollowModel = new UserFollowModel(mContext);
            }
            userFollowModel.followUser(mContext, uid, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {
                }

                // Success only broadcasts the change, because the bean was already set to 1 by the
                // caller loop.
                @Override
                public void onDataSucess(ResponseBody_FollowUser data) {
                    //通知关注状态变化
                    EventBus.getDefault().post(new EventFollowUserChange(uid, isFollow));
                }

                // An empty response leaves the bean marked as followed.
                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String msg) {
                    // Shows the server message, then undoes the optimistic mark for this user
                    // only.
                    ToastManager.showShort(mContext, msg);
                    rollbackFollow(uid);
                }

                @Override
                public void onNetError() {
                    ToastManager.showNetErrorToast(mContext);
                    rollbackFollow(uid);
                }
            });
        }

        /**
         * Resets every bean whose userId matches, so duplicate entries for one user are all
         * reverted. TextUtils.equals compares two null ids as equal.
         */
        private void rollbackFollow(String uid) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).userId, uid)) mData.get(i).isFollowed = 0;
            }
            refreshFollows();
            // Re-enables "follow all", since at least this contact is now unfollowed.
            refreshHeader();
        }
    }

    /**
     * A row for one contact. Tapping the row opens that user's personal center, and tapping the
     * follow button follows or unfollows.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public boolean mIsFollowing = false;
        public BasePersonBean mBean;

        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName;
        public TextView mTvDesc;
        public TextView mTvRelated;
        public TextView mTvFollow;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = itemView.findViewById(R.id.iv_protrait);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvRelated = itemView.findViewById(R.id.tv_related);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvFollow = itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            mTvFollow.setText(MultiLang.getString("follow", R.string.follow));

            // Registers for batch redraws in refreshFollows.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            // The holder acts on whichever bean it was last bound to, so after recycling, clicks
            // apply to the new bean.
            mBean = mData.get(position);
            // A rebind clears the in-flight flag, so a recycled holder accepts a new follow tap
            // even if an earlier request is still running.
            mIsFollowing = false;

            //加载头像
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Circle transform, with the default portrait as both placeholder and error image.
            options.transform(mBorderTransform);
            options.error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait);

            // Clears the recycled view's old avatar before the new load finishes.
            mIvProtrait.setImageBitmap(null);
            //判断头像地址是否为空
            if (!TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .apply(options)
                        .into(mIvProtrait);
            } else {
                // Without a URL, the default drawable is still loaded through the same options so
                // it is cropped to a circle too.
                Glide.with(mContext).load(Integer.valueOf(R.drawable.ic_defaultportrait)).apply(options).into(mIvProtrait);
            }
            //==============vip v图标 begin============================
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                // An empty vType hides the badge. "20" picks one badge image, and any other value
                // picks the other.
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            //==============vip v图标 end==============================

            if (mBean.isFollowed > 0) {
                // Same button rule as refreshFollows: isFollowed above 0 shows the followed state.
                mTvFollow.setSelected(true);
                mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
            }

            mTvName.setText(mBean.userName);
            if (TextUtils.isEmpty(mBean.userSign)) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.userSign);
            }
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mTvRelated.setVisibility(View.GONE);
            } else {
                mTvRelated.setVisibility(View.VISIBLE);
                mTvRelated.setText(mBean.recommSource);
            }
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            // Only the follow button has the tv_follow id. Taps anywhere else on the row reach the
            // default branch through itemView's listener.
            switch (v.getId()) {
                case R.id.tv_follow:
                    // With no login token, the user is sent to the login guide and no request is
                    // made.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        //跳至登录页
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Exactly 0 means a follow request. Any other value asks for confirmation
                        // and then unfollows.
                        boolean isFollow = mBean.isFollowed == 0;
                        if (isFollow) {
                            follow(isFollow);
                        } else {
                            new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the dialog's confirm button triggers the unfollow.
                                    // Other clicks passed to this listener are ignored.
                                    if (v.getId() == R.id.tv_confirm) {
                                        follow(false);
                                    }
                                }
                            }).show();
                        }
                    }
                    break;
                default:
                    //item
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    // Logs the profile visit under the parent view's tracking id, with the target
                    // user id.
                    new EventTrackLogBuilder().viewId(mView.trackViewId).action("14").toUserId(mBean.userId).sendLog();
                    break;
            }
        }

        private void follow(boolean isFollow) {
            try {
                // This flag prevents overlapping requests from one holder. onBegin sets it, and
                // every callback that ends the request clears it.
                if (mIsFollowing) {
                    return;
                }
                // The bean and button are updated before the request is sent. The failed and
                // network-error callbacks below restore the previous state.
                final BasePersonBean bean = mBean;
                final int oldFollowed = mBean.isFollowed;
                mBean.isFollowed = isFollow ? 1 : 0;
                if (mBean.isFollowed == 1) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(R.string.follow);
                }

                // Keeps "follow all" consistent with the change just made.
                refreshHeader();

                if (userFollowModel == null) {
                    userFollowModel = new UserFollowModel(mContext);
                }
                //开始关注
                final String userId = mBean.userId;
                userFollowModel.followUser(mContext, userId, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        mIsFollowing = true;

                        // The loading layout stays up until a terminal callback dismisses it.
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {
                        mIsFollowing = false;
                        //通知关注状态变化
                        EventBus.getDefault().post(new EventFollowUserChange(userId, isFollow));
                        mContext.dismissAllPromptLayout();
                        // The tracking action differs for a follow and an unfollow. It is sent
                        // only after the server confirms.
                        if (isFollow) {
                            new EventTrackLogBuilder().viewId(mView.trackViewId).action("11").toUserId(userId).sendLog();
                        } else {
                            new EventTrackLogBuilder().viewId(mView.trackViewId).action("-11").toUserId(userId).sendLog();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsFollowing = false;
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mIsFollowing = false;
                        bean.isFollowed = oldFollowed;
                        // Failure redraws every row and clears all rows' in-flight flags, not just
                        // this one's.
                        refreshFollows();
                        refreshHeader();
                        ToastManager.showShort(mContext, msg);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        bean.isFollowed = oldFollowed;
                        refreshFollows();
                        refreshHeader();
                        ToastManager.showNetErrorToast(mContext);
                        mContext.dismissAllPromptLayout();
                    }
                });


            } catch (Exception e) {
                // Any exception thrown while preparing or sending the request is printed and
                // ignored. The optimistic UI change may then remain.
                e.printStackTrace();
            }
        }
    }
}
