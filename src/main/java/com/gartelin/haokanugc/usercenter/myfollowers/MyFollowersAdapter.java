/*
 * Shows a list of user entries in a header/footer RecyclerView and picks each row's layout from
 * the entry's own viewType. Type 1 is a recommended-person card with follow and close buttons,
 * type 2 is a plain text row, type 3 is a row that opens RecommendPersonActivity, and every other
 * value is a user row with a follow button. Both user-row holder kinds add themselves to lists
 * when created, so refreshFollows can repaint their follow buttons without rebinding. Every follow
 * and unfollow goes through follow(), which calls ModelFollow.followUser, uses the adapter-wide
 * mIsFollowing flag to block repeat requests, and posts EventFollowChange on success.
 */
package com.gartelin.haokanugc.usercenter.myfollowers;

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
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFollowersAdapter extends DefaultHFRecyclerAdapter {
    /**
     * Used to inflate rows, as the Glide context, to start activities and to show or dismiss the
     * loading layout.
     */
    private BaseActivity mContext;
    /**
     * The constructor replaces this with the caller's list object, so removals made by the close
     * button also change the caller's list.
     */
    private List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();
    /**
     * Each Item0ViewHolder constructed is added here and never removed in this class, so
     * refreshFollows reaches every one of them, including holders not currently on screen.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    private List<Item1ViewHolder> mItem1Holders = new ArrayList<>();
    /**
     * Built once in the constructor and shared by all portrait loads, so every avatar is drawn
     * through the same circle transform.
     */
    private GlideCircleTransform mBorderTransform;
    onItemClickListener mOnItemClickListener;
    /**
     * Sent as the viewId of every analytics log in this adapter until setAliyunViewId replaces it.
     */
    private String mViewId = "23";
    /**
     * Set in onBegin of a follow request and checked by the follow button and by follow() to drop
     * taps while a request is running.
     */
    public boolean mIsFollowing = false;

    /**
     * Holder for the default user row, where a tap on the row opens the profile and a tap on the
     * follow button follows or unfollows.
     */
    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;
        public TextView mTvFollow;
        public int mPos;
        private ResponseBody_MyFans.Fans mBean;

        public Item0ViewHolder(View view) {
            super(view);
            // The whole row and the follow button share this listener, and onClick tells them
            // apart by view id.
            view.setOnClickListener(this);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) view.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            mHolders.add(this);
        }

        /**
         * Binds the entry at the given position and keeps the bean so later clicks and
         * setFollowState use the same object.
         */
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;
            // Every bind clears the adapter-wide in-flight flag, not only this row's.
            mIsFollowing = false;

            // Clears the recycled bitmap first so a reused row does not show the previous user's
            // portrait while Glide loads.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).bitmapTransform(mBorderTransform)
                        .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }
            // A vType of "20" picks the b1 badge and any other value picks level1; an empty or
            // null vType then hides the badge on the next line.
            if ("20".equals(mBean.vType)) {
                mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
            } else {
                mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
            }
            mIvProtraitLevel.setVisibility(TextUtils.isEmpty(mBean.vType) ? View.GONE : View.VISIBLE);

            mTvFollow.setVisibility(View.VISIBLE);
            setFollowState();

            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.userSign);
        }

        /**
         * With isFollowed 1 and isFans "1" the button shows the mutual-follow label, with
         * isFollowed 1 alone it shows followed, and both use the selected grey style; any other
         * isFollowed shows the unselected white follow label.
         */
        public void setFollowState() {
            if (mBean.isFollowed == 1) {// 已关注
                if (TextUtils.equals("1", mBean.isFans)) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setTextColor(0xff999999);
                    mTvFollow.setText("互相关注");
                } else {
                    mTvFollow.setSelected(true);
                    mTvFollow.setTextColor(0xff999999);
                    mTvFollow.setText("已关注");
                }
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setTextColor(0xffffffff);
                mTvFollow.setText("关注");
            }
        }

        @Override
        public void onClick(View v) {
            // Returns early on a tap that CommonUtil.isQuickClick treats as too fast.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            if (v.getId() == R.id.tv_follow) {
                if (MyFollowersAdapter.this.mIsFollowing) {
                    return;
                }

                // Only isFollowed 0 starts a follow; any other value goes to the confirm dialog
                // for unfollowing.
                boolean follow = (mBean.isFollowed) == 0;
                if (follow) {
                    MyFollowersAdapter.this.follow(mBean, true);
                } else {
                    // The unfollow request runs only when the dialog reports a click on
                    // tv_confirm.
                    new AlertDialogCancelFollow(MyFollowersAdapter.this.mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.tv_confirm) {
                                MyFollowersAdapter.this.follow(mBean, false);
                            }
                        }
                    }).show();
                }
            } else {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The profile screen receives the user id under the extra key "uid".
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                mContext.startActivityAnim();

                // Logs the profile open with the current viewId, the signed-in user's id and the
                // target user's id.
                AliyunMaidianManager.getInstance().sendLogUser("2", null,
                        mViewId, HkAccount.getInstance().mUID, mBean.userId);
            }

        }
    }

    public void setAliyunViewId(String viewId) {
        mViewId = viewId;
    }

    /**
     * Holder for the recommended-person card, which adds a close button and shows the signature
     * line only when it is not empty.
     */
    class Item1ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public View mIvClose;
        public TextView mTvRelated, mTvFollow;

        private ResponseBody_MyFans.Fans mBean;

        public Item1ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mTvRelated = (TextView) view.findViewById(R.id.tv_related);
            mTvFollow = (TextView) view.findViewById(R.id.tv_follow);
            mIvClose = view.findViewById(R.id.close);
            mTvFollow.setOnClickListener(this);
            mIvClose.setOnClickListener(this);

            // Registered so refreshFollows can repaint this card's follow button.
            mItem1Holders.add(this);
        }

        public void renderView(int position) {
            mBean = mData.get(position);

            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).bitmapTransform(mBorderTransform)
                        .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }

            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);

                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }

            }

            setFollowState();

            mTvName.setText(mBean.userName);
            if (TextUtils.isEmpty(mBean.userSign)) {
                mTvRelated.setVisibility(View.GONE);
            } else {
                mTvRelated.setVisibility(View.VISIBLE);
                mTvRelated.setText(mBean.userSign);
            }

            // Records an action bean with this user as itemId on every bind, so each scroll back
            // onto the card records another one.
            HkActionBean ab = new HkActionBean();
            ab.actype = 1;
            ab.related = "1";
            ab.itemId = mBean.userId;
            ab.typeId = 3;
            ab.sourceId = 1;
            HkMaidianManager.setAction(ab);
        }

        /**
         * Uses string resources here, with isFollowed 1 selected and any other value unselected.
         */
        public void setFollowState() {// 已关注
            if (mBean.isFollowed == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setText(R.string.followed);
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText(R.string.follow);
            }
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_follow) {
                // With no stored token the tap opens LoginGuideActivity and sends no follow
                // request.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    return;
                }

                boolean follow = (mBean.isFollowed) == 0;
                if (follow) {
                    MyFollowersAdapter.this.follow(mBean, true);
                } else {
                    new AlertDialogCancelFollow(MyFollowersAdapter.this.mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.tv_confirm) {
                                MyFollowersAdapter.this.follow(mBean, false);
                            }
                        }
                    }).show();
                }
            } else if (id == R.id.close) {

                // Looks up the bean's current index because earlier removals may have shifted it,
                // and an index of -1 skips all the removal steps below.
                int index = mData.indexOf(mBean);
                if (index >= 0) {
                    mData.remove(index);
                    // Removal from the list must happen before this notification so the count the
                    // adapter reports already matches.
                    MyFollowersAdapter.this.notifyContentItemRemoved(index);

                    // Sends the dismissal for this user through HomePage_FollowModel.
                    HomePage_FollowModel.unLikePerson(mContext, mBean.userId);

                    // Logs the close with action "12"; a row tap logs action "14" below.
                    new AliLogBuilder().viewId(mViewId).action("12").toUserId(mBean.userId).sendLog();
                }

            } else {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                mContext.startActivityAnim();

                new AliLogBuilder().viewId(mViewId).action("14").toUserId(mBean.userId).sendLog();
            }
        }
    }

    /**
     * Keeps the given list itself as the data source and builds the shared circle transform.
     */
    public MyFollowersAdapter(BaseActivity context, List<ResponseBody_MyFans.Fans> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The row type comes from each entry, so the data list decides which layouts appear and in
        // what order.
        return mData.get(position).viewType;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // 1 maps to the recommended card, 2 to the text row and 3 to the "more" row; 0 and any
        // other value use the default user row.
        if (viewType == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_recommendview_item, parent, false);
            DefaultViewHolder holder = new Item1ViewHolder(v);
            return holder;
        } else if (viewType == 2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item_recommendtxt, parent, false);
            // The text row gets a plain holder with no binding and no click handling.
            DefaultViewHolder holder = new DefaultViewHolder(v);
            return holder;
        } else if (viewType == 3) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item_more, parent, false);
            DefaultViewHolder holder = new DefaultViewHolder(v);
            // Only this row type gets a click listener attached at creation time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isQuickClick(v)) {
                        return;
                    }

                    Intent intent = new Intent(mContext, RecommendPersonActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return holder;
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false);
            DefaultViewHolder holder = new Item0ViewHolder(v);
            return holder;
        }
    }

    /**
     * Dismisses the prompt layout, clears the in-flight flag, then repaints every registered
     * holder from the bean it last bound, without rebinding any position.
     */
    public void refreshFollows() {
        mContext.dismissAllPromptLayout();


        mIsFollowing = false;
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.setFollowState();
        }

        for (int i = 0; i < mItem1Holders.size(); i++) {
            Item1ViewHolder holder = mItem1Holders.get(i);
            holder.setFollowState();
        }

    }

    /**
     * Sends a follow request when follow is true and an unfollow when it is false, and returns at
     * once if a request is already running.
     */
    private void follow(final ResponseBody_MyFans.Fans bean, final boolean follow) {
        try {
            if (mIsFollowing) {
                return;
            }

            ModelFollow.followUser(mContext, bean.userId, follow, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {
                    // The flag is set only here, so it is raised once the request begins.
                    mIsFollowing = true;
                    mContext.showLoadingLayout();
                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser body) {
                    // On success the flag stays set; refreshFollows or the next default-row bind
                    // clears it.
                    EventBus.getDefault().post(new EventFollowChange(bean.userId, follow));
                    mContext.dismissAllPromptLayout();

                    // Logs action "11" for a follow and "-11" for an unfollow.
                    if (follow) {
                        new AliLogBuilder().viewId(mViewId).action("11").toUserId(bean.userId).sendLog();
                    } else {
                        new AliLogBuilder().viewId(mViewId).action("-11").toUserId(bean.userId).sendLog();
                    }
                }

                @Override
                public void onDataEmpty() {
                    // An empty reply, a failure or a network error each clear the flag and dismiss
                    // the loading layout so the user can tap again.
                    mIsFollowing = false;
                    mContext.dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String msg) {
                    mIsFollowing = false;
                    ToastManager.showShort(mContext, msg);
                    mContext.dismissAllPromptLayout();
                }

                @Override
                public void onNetError() {
                    mIsFollowing = false;
                    ToastManager.showNetErrorToast(mContext);
                    mContext.dismissAllPromptLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the listener; nothing in this class reads it.
     */
    public void setOnItemClickListener(onItemClickListener res) {
        mOnItemClickListener = res;
    }

}
