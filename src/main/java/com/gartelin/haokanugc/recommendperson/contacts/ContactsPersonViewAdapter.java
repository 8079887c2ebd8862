/*
 * Shows contacts in a RecyclerView with one header row and one row per BasePersonBean. Each row
 * can follow or unfollow its user, and the header can follow every unfollowed user at once. The
 * shared bean list holds the follow state: an action first changes a bean's isFollowed and its
 * row, then sends the request through ModelFollow, and sets the mark back on a network error or a
 * failed response. Item holders register in mHolders so refreshFollows and revertFollowUser can
 * redraw rows, and refreshHeader works out from the beans whether follow-all is active.
 */
package com.gartelin.haokanugc.recommendperson.contacts;

import android.content.Intent;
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
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactsPersonViewAdapter extends DefaultHFRecyclerAdapter {

    private BaseActivity mContext;
    private ContactsPersonView mView;
    /**
     * The constructor replaces this with the caller's list reference, so beans are read and
     * changed in place and the caller sees every follow mark change.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    /**
     * Each Item0ViewHolder adds itself in its constructor and nothing here removes entries, so the
     * list covers every holder created, including off-screen ones.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Set by the ViewHolderHeader constructor; refreshHeader dereferences it, so it must be set
     * before any follow change calls refreshHeader.
     */
    private ViewHolderHeader mViewHolderHeader;
    /**
     * One circle transform is shared by every portrait load in this adapter.
     */
    private GlideCircleTransform mBorderTransform;

    public ContactsPersonViewAdapter(BaseActivity context, ContactsPersonView view, List<BasePersonBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mView = view;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int pos) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_contactview_item, parent, false);
        return new Item0ViewHolder(root);
    }

    @Override
    protected int getHeaderItemCount() {
        // The header row exists only when there is at least one contact; an empty list shows no
        // rows at all.
        return mData.size() > 0 ? 1 : 0;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int pos) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_contactview_header, parent, false);
        return new ViewHolderHeader(root);
    }

    /**
     * Redraws every registered row's follow button from its bean and clears each row's in-flight
     * flag, so rows can send new requests after follow-all has changed their marks. It also
     * dismisses the activity's prompt layouts.
     */
    public void refreshFollows() {
        mContext.dismissAllPromptLayout();
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder viewHolder = mHolders.get(i);
            viewHolder.mIsFollowing = false;
            if (viewHolder.mBean.isFollowed > 0) {
                viewHolder.mTvFollow.setSelected(true);
                viewHolder.mTvFollow.setText(R.string.followed);
            } else {
                viewHolder.mTvFollow.setSelected(false);
                viewHolder.mTvFollow.setText(R.string.follow);
            }
        }
    }

    /**
     * Enables follow-all while at least one bean has isFollowed equal to 0 and disables it
     * otherwise, by swapping both the click listener and the background. Marks 1,1,0 find the
     * third bean and enable it; marks 1,1,1 remove the listener so taps do nothing.
     */
    public void refreshHeader() {
        boolean state = false;
        for (int i = 0; i < mData.size(); i++) {
            BasePersonBean bean = mData.get(i);
            if (bean.isFollowed == 0) {
                state = true;
                break;
            }
        }
        if (state) {
            mViewHolderHeader.mTvAllFollow.setOnClickListener(mViewHolderHeader);
            mViewHolderHeader.mTvAllFollow.setBackgroundResource(R.drawable.selector_tvfollowbg);
        } else {
            mViewHolderHeader.mTvAllFollow.setOnClickListener(null);
            mViewHolderHeader.mTvAllFollow.setBackgroundResource(R.drawable.shape_allfollow);
        }
    }

    /**
     * One contact row. mBean is the bean last bound, and since holders are recycled it can change
     * while a follow request is still pending.
     */
    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        /**
         * True from a request's onBegin until one of its callbacks runs, blocking a second follow
         * or unfollow from the same row; renderView and refreshFollows also reset it.
         */
        public boolean mIsFollowing;

        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvRelated;
        public TextView mTvDesc;
        public TextView mTvFollow;

        private BasePersonBean mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvRelated = (TextView) itemView.findViewById(R.id.tv_related);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            // Registration happens before any bind, so mHolders can hold rows whose mBean is still
            // null.
            mHolders.add(this);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);

            mIsFollowing = false;
            // Clears the image left from the previous bind of a recycled holder before the new
            // portrait is loaded.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .bitmapTransform(mBorderTransform)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .into(mIvProtrait);
            }

            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                // A vType of "20" picks one badge and any other non-empty value picks the other.
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            // Any value above 0 counts as followed here, while the follow-all code tests for
            // exactly 0.
            if (mBean.isFollowed > 0) {
                mTvFollow.setSelected(true);
                mTvFollow.setText(R.string.followed);
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText(R.string.follow);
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

            //显示关注人点击
            HkActionBean hkActionBean = new HkActionBean();
            hkActionBean.actype = 1;
            hkActionBean.related = "1";
            hkActionBean.itemId = mBean.userId;
            hkActionBean.typeId = 3;
            hkActionBean.sourceId = 1;
            // Built and sent on every bind, so a row scrolled back into view records the action
            // again.
            HkMaidianManager.setAction(hkActionBean);
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick flags for this view are dropped.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_follow:
                    // Without a login token the tap only opens the login guide and no follow state
                    // changes.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // True means the user is not followed yet, so the tap follows at once; an
                        // unfollow needs the dialog, and only its tv_confirm button sends the
                        // request.
                        boolean isFollowing = mBean.isFollowed == 0;
                        if (isFollowing) {
                            follow(true);
                        } else {
                            new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.tv_confirm) {
                                        follow(false);
                                    }
                                }
                            }).show();
                        }
                    }
                    break;
                default:
                    // Any other view using this listener, here the row itself, opens the user's
                    // personal center with the user id as the "uid" extra and logs the visit.
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    new AliLogBuilder().viewId(mView.mAliyunViewId).action("14").toUserId(mBean.userId).sendLog();
                    break;
            }
        }

        /**
         * Changes the bean and button before the request so the row updates at once; the callbacks
         * then keep or undo the change. The mIsFollowing guard blocks only after onBegin has run
         * for an earlier request.
         */
        private void follow(boolean isFollow) {
            try {
                if (mIsFollowing) {
                    return;
                }

                mBean.isFollowed = isFollow ? 1 : 0;
                if (mBean.isFollowed == 1) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setText(R.string.followed);
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(R.string.follow);
                }
                // One changed mark can switch follow-all between active and inactive, so the
                // header is re-derived here.
                refreshHeader();

                // Captured at request time so that if the holder is rebound before the response,
                // revertFollow still undoes the bean that was actually changed.
                final BasePersonBean bean = mBean;
                ModelFollow.followUser(mContext, mBean.userId, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        // Success, error, empty and failed callbacks all clear this flag.
                        mIsFollowing = true;
                        getAdapter().mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {
                        mIsFollowing = false;
                        // Other screens learn of the new follow state through this event.
                        EventBus.getDefault().post(new EventFollowChange(mBean.userId, isFollow));
                        mContext.dismissAllPromptLayout();
                        if (isFollow) {
                            new AliLogBuilder().viewId(mView.mAliyunViewId).action("11").toUserId(mBean.userId).sendLog();
                        } else {
                            new AliLogBuilder().viewId(mView.mAliyunViewId).action("-11").toUserId(mBean.userId).sendLog();
                        }
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        revertFollow(bean, isFollow);
                        ToastManager.showNetErrorToast(getAdapter().mContext);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataEmpty() {
                        // On an empty response the optimistic mark is kept; only the flag and the
                        // loading layout are cleared.
                        mIsFollowing = false;
                        getAdapter().mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String message) {
                        mIsFollowing = false;
                        revertFollow(bean, isFollow);
                        ToastManager.showShort(getAdapter().mContext, message);
                        mContext.dismissAllPromptLayout();
                    }
                });
            } catch (Exception e) {
                // An exception while setting up is printed and dropped, and whatever optimistic
                // change was already made stays in place.
                e.printStackTrace();
            }
        }

        /**
         * Sets the opposite of the attempted state: a failed follow puts isFollowed back to 0, a
         * failed unfollow back to 1. The button is redrawn only if this holder still shows that
         * bean; otherwise the row picks up the mark on its next bind.
         */
        private void revertFollow(BasePersonBean bean, boolean isFollow) {
            bean.isFollowed = isFollow ? 0 : 1;
            if (bean == mBean) {
                mTvFollow.setSelected(bean.isFollowed == 1);
                mTvFollow.setText(bean.isFollowed == 1 ? R.string.followed : R.string.follow);
            }
            refreshHeader();
        }

        /**
         * Lets the anonymous listeners below reach the enclosing adapter and its activity
         * explicitly.
         */
        final ContactsPersonViewAdapter getAdapter() {
            return (ContactsPersonViewAdapter.this);
        }
    }

    /**
     * Header row showing the contact count and the follow-all button, whose active state
     * refreshHeader controls.
     */
    class ViewHolderHeader extends DefaultViewHolder implements View.OnClickListener {

        public TextView mTvContactsCount;
        public TextView mTvAllFollow;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            mViewHolderHeader = this;
            mTvContactsCount = (TextView) itemView.findViewById(R.id.tv_contactscount);
            mTvAllFollow = (TextView) itemView.findViewById(R.id.tv_allfollow);
            mTvAllFollow.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {
            // The count comes straight from mData.size() formatted into the contactscount string.
            mTvContactsCount.setText(mContext.getString(R.string.contactscount, mData.size()));

            int pos2 = 0;
            for (; pos2 < mData.size(); pos2++) {
                if (mData.get(pos2).isFollowed == 0) {
                    break;
                }
            }

            // Re-derives follow-all from the current marks each time the header is bound.
            refreshHeader();
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            //隐藏关注按钮
            mTvAllFollow.setOnClickListener(null);
            mTvAllFollow.setBackgroundResource(R.drawable.shape_allfollow);

            // Each unfollowed bean gets its own request and is marked as followed right after,
            // without waiting for the response. With marks 0,1,0, two requests go out and all
            // three marks become 1.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isFollowed == 0) {
                    followUser(mData.get(i).userId);
                    mData.get(i).isFollowed = 1;
                }
            }
            // Redraws every row from the new marks and clears the per-row in-flight flags.
            refreshFollows();
        }

        /**
         * Follow request for a single user from the follow-all action. Only a successful response
         * broadcasts the change and sends a log entry. A network error or failed response clears
         * the local follow mark. The other callbacks do nothing.
         */
        private void followUser(String uid) {
            ModelFollow.followUser(mContext, uid, true, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser data) {
                    //刷新被关注用户的页面
                    EventBus.getDefault().post(new EventFollowChange(uid, true));
                    // The log pairs the current account's uid with the followed user's uid.
                    AliyunMaidianManager.getInstance().sendLogUser("1", null, "10", HkAccount.getInstance().mUID, uid);
                }

                @Override
                public void onNetError() {
                    revertFollowUser(uid);
                }

                @Override
                public void onDataEmpty() {

                }

                @Override
                public void onDataFailed(String message) {
                    revertFollowUser(uid);
                }
            });
        }

        /**
         * Sets every bean with this uid back to 0, so duplicates are covered too, then redraws
         * every registered row whose bean is unfollowed. After follow-all on marks 1,1,1 fails for
         * the third user, it returns to 0, its button reads follow, and refreshHeader enables
         * follow-all again.
         */
        private void revertFollowUser(String uid) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).userId, uid)) {
                    mData.get(i).isFollowed = 0;
                }
            }
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                // Rows never bound have a null mBean and are skipped.
                if (holder.mBean != null && holder.mBean.isFollowed == 0) {
                    holder.mTvFollow.setSelected(false);
                    holder.mTvFollow.setText(R.string.follow);
                }
            }
            refreshHeader();
        }
    }

}
