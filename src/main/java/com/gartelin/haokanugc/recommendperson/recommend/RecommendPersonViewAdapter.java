/*
 * Adapter for a recycler list of recommended people, with an optional header row whose button
 * opens the contact guide on RecommendPersonActivity. Each content row shows a portrait, name, V
 * badge, recommendation source and a follow button, and logs an exposure action when bound.
 * Tapping close removes the person from the list and tells the server. Tapping follow sends the
 * user to login if there is no token; otherwise it updates the row at once, calls the server, and
 * reverts on failure. Tapping elsewhere on the row opens that person's personal center. Every row
 * holder registers itself in mHolders so refreshFollows can redraw all follow buttons from their
 * bound beans.
 */
package com.gartelin.haokanugc.recommendperson.recommend;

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
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendPersonViewAdapter extends DefaultHFRecyclerAdapter {

    /**
     * Replaced by the constructor with the caller's list itself, so removals made by the close
     * button also change the caller's list.
     */
    private List<BasePersonBean> mData = new ArrayList<BasePersonBean>();
    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;
    /**
     * Each Item0ViewHolder adds itself here in its constructor and is never removed. The list
     * therefore tracks created holders, not data rows, and each holder reflects whatever bean it
     * last rendered.
     */
    private List<RecommendPersonViewAdapter.Item0ViewHolder> mHolders = new ArrayList<RecommendPersonViewAdapter.Item0ViewHolder>();
    /**
     * Either 0 or 1; the header, when present, is the single item before the content rows.
     */
    private int mHeaderCount = 1;
    private RecommendPersonView mView;

    public RecommendPersonViewAdapter(BaseActivity context, RecommendPersonView view, List<BasePersonBean> data, int headerCount){
        this.mContext = context;
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
        this.mHeaderCount = headerCount;
        mView = view;
    }

    /**
     * Only the changes 1 to 0 and 0 to 1 update the count and notify the header at index 0. Any
     * other request, such as 1 to 1 or 1 to 2, is ignored, so the count stays 0 or 1.
     */
    public void setHeaderCount(int headerCount) {
        if (mHeaderCount == 1 && headerCount == 0) {
            mHeaderCount = headerCount;
            notifyHeaderItemRemoved(0);
        } else if (mHeaderCount == 0 && headerCount == 1) {
            mHeaderCount = headerCount;
            notifyHeaderItemInserted(0);
        }
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new Item0ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_recommendview_item, parent, false));
    }

    @Override
    protected int getHeaderItemCount() {
        return mHeaderCount;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_recommendview_header, parent, false));
    }

    /**
     * Clears every holder's in-flight flag and redraws its follow button from its bean's
     * isFollowed. It also dismisses the loading layout that a follow request's onBegin shows.
     */
    public void refreshFollows() {
        mContext.dismissAllPromptLayout();
        for (int i = 0; i < mHolders.size(); i ++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.mIsFollowing = false;
            if (holder.mBean.isFollowed == 1) {
                holder.mTvFollow.setSelected(true);
                holder.mTvFollow.setText(R.string.followed);
            } else {
                holder.mTvFollow.setSelected(false);
                holder.mTvFollow.setText(R.string.follow);
            }
        }
    }

    class ViewHolderHeader extends DefaultViewHolder implements View.OnClickListener {

        public ViewHolderHeader(View view) {
            super(view);
            view.findViewById(R.id.tv_bind).setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
        }

        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view)) {
                return;
            }
            // The click does nothing when the adapter is hosted by any other activity.
            if (mContext instanceof RecommendPersonActivity) {
                ((RecommendPersonActivity)mContext).setContactGuideViewVisible();
            }
        }
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvRelated;
        public TextView mTvFollow;
        public View mIvClose;

        /**
         * Set by renderView; the click handlers and follow all act on this bean, so they always
         * target the person the row currently shows.
         */
        private BasePersonBean mBean;
        /**
         * Blocks a second follow request from this row. It is set in onBegin and cleared on empty
         * data, failure, network error, renderView and refreshFollows; after a success it stays
         * set until one of the last two runs.
         */
        public boolean mIsFollowing = false;


        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);


            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvRelated = itemView.findViewById(R.id.tv_related);
            mTvFollow = itemView.findViewById(R.id.tv_follow);
            mIvClose = itemView.findViewById(R.id.close);

            mTvFollow.setOnClickListener(this);
            mIvClose.setOnClickListener(this);
            // Registration lets refreshFollows reach every row created so far, including rows
            // currently recycled off screen.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            // A recycled holder may still carry the flag from a request made for a different
            // person.
            mIsFollowing = false;
            // Clears the previous person's portrait so a reused row does not show it while Glide
            // loads the new one.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).bitmapTransform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }

            if (TextUtils.isEmpty(mBean.vType)) {//用户V金字塔
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                // A vType of "20" selects the b1 badge; any other non-empty vType gets the level1
                // badge.
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            if (mBean.isFollowed == 1) {
                mTvFollow.setSelected(true);
                mTvFollow.setText(R.string.followed);
            } else {
                mTvFollow.setSelected(false);
                mTvFollow.setText(R.string.follow);
            }
            mTvName.setText(mBean.userName);
            if(TextUtils.isEmpty(mBean.recommSource)){
                mTvRelated.setVisibility(View.GONE);
            } else {
                mTvRelated.setVisibility(View.VISIBLE);
                mTvRelated.setText(mBean.recommSource);
            }

            // Every bind logs an exposure for this user, so scrolling the same person back into
            // view logs it again.
            HkActionBean actionBean = new HkActionBean();
            actionBean.actype = 1;
            actionBean.related = "1";
            actionBean.itemId = mBean.userId;
            actionBean.typeId = 3;
            actionBean.sourceId = 1;
            HkMaidianManager.setAction(actionBean);
        }

        @Override
        public void onClick(View view) {
            if(CommonUtil.isQuickClick(view)) return;
            switch (view.getId()){
                case R.id.close:
                    // Looks the bean up in the list instead of using the adapter position. If the
                    // bean is already gone (index -1), nothing is removed, sent or logged.
                    int index = mData.indexOf(mBean);
                    if (index >= 0) {
                        mData.remove(index);
                        notifyContentItemRemoved(index);

                        //告知服务器不喜欢某人
                        HomePage_FollowModel.unLikePerson(mContext, mBean.userId);

                        // Action "12" records the dismissal against the current view id.
                        new AliLogBuilder()
                                .viewId(mView.mAliyunViewId)
                                .action("12")
                                .toUserId(mBean.userId)
                                .sendLog();
                    }
                    break;
                case R.id.tv_follow:
                    // Without a login token the tap only opens the login guide; no follow state
                    // changes.
                    if(TextUtils.isEmpty(HkAccount.getInstance().mToken)){
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }

                    // Only isFollowed == 0 counts as not followed. Any other value takes the
                    // unfollow path, which first asks for confirmation.
                    boolean newFollowState = (mBean.isFollowed == 0);
                    if (newFollowState) {
                        follow(newFollowState);
                    } else {
                        // Only a click on tv_confirm in the dialog unfollows; other clicks
                        // reaching this listener do nothing here.
                        new AlertDialogCancelFollow(mContext, mBean.userName, mBean.userUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()){
                                    case R.id.tv_confirm:
                                        follow(newFollowState);
                                        break;
                                }
                            }
                        }).show();
                    }
                    break;
                default:
                    // Any other clicked view, in practice the row itself, opens the person's
                    // center with their id under "uid" and logs action "14".
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    new AliLogBuilder()
                            .viewId(mView.mAliyunViewId)
                            .action("14")
                            .toUserId(mBean.userId)
                            .sendLog();
            }
        }

        /**
         * Updates the UI first, then tells the server. Example: isFollowed is 0 and the user taps
         * follow. The bean becomes 1 and the button shows followed, then the request goes out. On
         * failure or a network error, revertFollow puts 0 back.
         */
        private void follow(final boolean newFollowState) {
            try {
                if (mIsFollowing) {
                    return;
                }

                // Captures the bean and its old value so a revert restores the person who was
                // tapped, even if the row is rebound to someone else before the response arrives.
                final BasePersonBean bean = mBean;
                final int oldFollowed = mBean.isFollowed;
                //本地修改
                mBean.isFollowed = newFollowState ? 1 : 0;
                if (mBean.isFollowed == 1) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setText(R.string.followed);
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(R.string.follow);
                }

                //通知服务器
                ModelFollow.followUser(mContext, mBean.userId, newFollowState, new onDataResponseListener<ResponseBody_FollowUser>() {
                    @Override
                    public void onBegin() {
                        // The guard is raised here in onBegin rather than before followUser, so it
                        // only blocks repeats once the request has begun.
                        mIsFollowing = true;
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_FollowUser data) {
                        // Broadcasts the new follow state so other screens can update; the local
                        // bean was already changed before the call.
                        EventBus.getDefault().post(new EventFollowChange(mBean.userId, newFollowState));
                        mContext.dismissAllPromptLayout();

                        // Logs action "11" for a follow and "-11" for an unfollow.
                        if (newFollowState) {
                            new AliLogBuilder()
                                    .viewId(mView.mAliyunViewId)
                                    .action("11")
                                    .toUserId(mBean.userId)
                                    .sendLog();
                        } else {
                            new AliLogBuilder()
                                    .viewId(mView.mAliyunViewId)
                                    .action("-11")
                                    .toUserId(mBean.userId)
                                    .sendLog();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty response keeps the changed local state; it only clears the flag
                        // and the loading layout.
                        mIsFollowing = false;
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mIsFollowing = false;
                        // Restores the state from before the tap, then shows the server's message.
                        revertFollow(bean, oldFollowed);

                        ToastManager.showShort(mContext, msg);
                        mContext.dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsFollowing = false;
                        revertFollow(bean, oldFollowed);

                        ToastManager.showNetErrorToast(mContext);
                        mContext.dismissAllPromptLayout();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The bean's value is always restored, but the button is redrawn only when this holder
         * still shows that bean, so a recycled row showing another person is left alone.
         */
        private void revertFollow(BasePersonBean bean, int oldFollowed) {
            bean.isFollowed = oldFollowed;
            if (bean == mBean) {
                mTvFollow.setSelected(oldFollowed == 1);
                mTvFollow.setText(oldFollowed == 1 ? R.string.followed : R.string.follow);
            }
        }
    }

}
