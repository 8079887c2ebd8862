/*
 * Renders recommended people as rows with a portrait, name, badge, info text and a follow button,
 * and lets the user open a profile, dismiss a person, or follow or unfollow. Each content row is
 * an Item0ViewHolder that registers itself in mHolders when it is built and keeps the bean it last
 * rendered, so click handling acts on that bean and on the shared mData list. Dismissing or
 * following removes the bean from mData and notifies the base adapter. When mData becomes empty,
 * the optional onPersonClearListener is called so the caller can drop the whole row. Follow
 * changes are drawn at once, then sent through ModelFollow, whose callbacks clear the mIsFollowing
 * guard and post an EventFollowChange; refreshFollows redraws every registered holder's button
 * from its bean.
 */
package com.gartelin.haokanugc.homepage;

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
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The header count is zero, so content positions passed in by the base adapter are used directly
 * as indices into mData.
 */
public class HomePageItemPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<HomePageItemPersonAdapter
        .ViewHolder> {


    /**
     * The activity inflates rows, scopes Glide loads, starts screens and shows or hides the
     * loading overlay during follow requests.
     */
    private BaseActivity mContext;
    /**
     * The constructor stores the caller's list reference, so removals made here also change the
     * list the caller passed in.
     */
    private List<HomePersonBean> mData = new ArrayList<>();
    /**
     * Every Item0ViewHolder adds itself here in its constructor, which is how refreshFollows
     * reaches all holders the RecyclerView has created.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    onPersonClearListener mOnPersonClearListener;
    /**
     * A single circle transform is built once and reused for every portrait load.
     */
    private GlideCircleTransform mBorderTransform;

    public HomePageItemPersonAdapter(BaseActivity context, List<HomePersonBean> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(context);
    }


    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getHeaderItemCount() {
        // With no headers, content position 0 is the first person in mData.
        return 0;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout
                .cv_recommendpage_item1_person, parent, false);
        // Every content row is built as an Item0ViewHolder, so the renderView override and the
        // click handling apply to all person rows.
        ViewHolder viewHolder = new Item0ViewHolder(itemView);
        return viewHolder;
    }


    @Override
    protected void onBindContentItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);

    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }

    /**
     * Footer rows use the plain ViewHolder, whose renderView does nothing.
     */
    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }


    /**
     * Base holder type for the adapter; renderView is an empty hook that Item0ViewHolder overrides
     * to bind a person.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }


        public void renderView(int position) {

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        /**
         * Reassigned on every bind, so the click handlers always act on the person this row last
         * displayed.
         */
        private HomePersonBean mBean;
        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public TextView mTvFollow;
        public TextView mTvInfo;
        /**
         * Set to true in the follow request's onBegin and set back to false by each result
         * callback; while it is true, further follow taps on this row are ignored.
         */
        public boolean mIsFollowing = false;


        public Item0ViewHolder(View itemView) {
            super(itemView);
            mHolders.add(this);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mIvVipLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvFollow = (TextView) itemView.findViewById(R.id.follow_to);
            mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);

            // The portrait, name, follow button and close button all share one onClick, which
            // branches on the view id.
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvFollow.setOnClickListener(this);
            itemView.findViewById(R.id.iv_close).setOnClickListener(this);
        }


        @Override
        public void renderView(int position) {

            mBean = mData.get(position);


            // The default portrait is shown while loading and also on failure, and the image is
            // drawn through the shared circle transform.
            Glide.with(mContext).load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            mTvName.setText(mBean.userName);
            //关注
            if (mBean.isFollowed == 1) {
                // An isFollowed of 1 gives the selected, grey followed state; any other value
                // gives the unselected follow label in white.
                mTvFollow.setSelected(true);
                mTvFollow.setText("已关注");
                mTvFollow.setTextColor(0xff999999);
            } else {

                mTvFollow.setSelected(false);
                mTvFollow.setText("关注");
                mTvFollow.setTextColor(0xffffffff);
            }

            // A vType of "20" selects the alternate badge drawable and any other value selects the
            // default one. Visibility is decided separately below, so an empty vType hides the
            // badge whichever drawable was set.
            if ("20".equals(mBean.vType)) {
                mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);
            } else {
                mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);
            }
            if ((!TextUtils.isEmpty(mBean.vType))) {
                mIvVipLevel.setVisibility(View.VISIBLE);
            } else {
                mIvVipLevel.setVisibility(View.GONE);
            }


            mTvInfo.setText(mBean.recommSource);

            // An action with fixed codes and this user's id is reported on every bind, so a row
            // that is rebound while scrolling reports again.
            HkActionBean bean = new HkActionBean();
            bean.actype = 1;
            bean.related = "2";
            bean.itemId = mBean.userId;
            bean.typeId = 3;
            bean.sourceId = 1;

            HkMaidianManager.setAction(bean);


        }


        @Override
        public void onClick(View v) {
            // Rapid repeated taps on the same view are dropped before any branch runs.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_portrait || id == R.id.tv_name) {//进入该用户的个人主页
                // mBean is null until the first bind, so a tap that arrives earlier does nothing.
                if (mBean != null) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();

                    // The profile visit is logged with the current account's uid and the visited
                    // user's id.
                    AliyunMaidianManager.getInstance().sendLogUser("2", null, "8",
                            HkAccount.getInstance().mUID, mBean.userId);
                }
            } else if (id == R.id.iv_close) {

                // The id is captured before removal. The position is found by object because
                // earlier removals shift indices. Example: after the first of three people is
                // dismissed, the old third person is found at index 1.
                String unlikeId = mBean.userId;
                int pos = mData.indexOf(mBean);
                mData.remove(mBean);
                notifyContentItemRemoved(pos);

                // Once the last person is gone, the listener lets the owner remove the whole
                // recommendation row.
                if (mData.size() == 0) {
                    if (mOnPersonClearListener != null) {
                        mOnPersonClearListener.onPersonClear();
                    }
                }

                try {
                    // The unlike is sent with flag "2" after the row is already gone locally, and
                    // all callbacks are empty, so a failed request still leaves the person hidden
                    // on screen.
                    HomePageModel.delteUnlickPicPerson(mContext, "2", unlikeId,
                            new onDataResponseListener<Object>() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onDataSucess(Object o) {

                                }

                                @Override
                                public void onDataEmpty() {

                                }

                                @Override
                                public void onDataFailed(String msg) {

                                }

                                @Override
                                public void onNetError() {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.follow_to) {

                // Without a login token, the login guide opens and the follow state is left
                // unchanged.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                } else {


                    // A request already in flight for this row blocks a second toggle.
                    if (mIsFollowing) {
                        return;
                    }
                    // The index is taken before the toggle because a successful follow removes the
                    // bean below.
                    int pos = mData.indexOf(mBean);

                    try {
                        final boolean isAdd;
                        // An isFollowed of 0 means this tap follows; any other value unfollows.
                        // Example: isFollowed 1 gives isAdd false, and the bean becomes 0.
                        if (mBean.isFollowed == 0) {
                            isAdd = true;
                        } else {
                            isAdd = false;
                        }
                        // The bean is changed before the request is sent, and none of the
                        // callbacks below change it back.
                        mBean.isFollowed = (isAdd ? 1 : 0);

                        //关注
                        if (mBean.isFollowed == 0) {
                            mTvFollow.setText("关注");
                            mTvFollow.setSelected(false);
                            mTvFollow.setTextColor(0xffffffff);
                        } else {
                            // A newly followed person is drawn as followed and then taken out of
                            // the list. An unfollow keeps the row in place.
                            mTvFollow.setText("已关注");
                            mTvFollow.setSelected(true);
                            mTvFollow.setTextColor(0xff999999);
                            //从数据列表中移除    关注成功，数据横向移除，若将推荐的数据全部移除，则移除该行
                            mData.remove(mBean);
                            notifyContentItemRemoved(pos);
                            if (mData.size() == 0) {
                                if (mOnPersonClearListener != null) {
                                    mOnPersonClearListener.onPersonClear();
                                }
                            }
                        }

                        HkActionBean bean = new HkActionBean();
                        bean.actype = 8;
                        // related carries the new state as text, "1" after a follow and "0" after
                        // an unfollow.
                        bean.related = mBean.isFollowed + "";
                        bean.itemId = mBean.userId;
                        bean.typeId = 3;
                        bean.sourceId = 1;

                        HkMaidianManager.setAction(bean);


                        // The uid is copied because mBean can be rebound to another person before
                        // the response arrives.
                        final String followUid = mBean.userId;
                        ModelFollow.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                            @Override
                            public void onBegin() {
                                // The guard and the loading overlay start together; each result
                                // callback below dismisses the overlay and clears the guard.
                                mIsFollowing = true;
                                mContext.showLoadingLayout();
                            }

                            @Override
                            public void onDataSucess(ResponseBody_FollowUser responseBody) {
                                mContext.dismissAllPromptLayout();

                                mIsFollowing = false;
                                // Other listeners learn of the change through EventBus, and the
                                // result is logged as "1" for a follow or "-1" for an unfollow.
                                EventBus.getDefault().post(new EventFollowChange(followUid,
                                        isAdd));

                                if (isAdd) {
                                    AliyunMaidianManager.getInstance().sendLogUser("1", null, "8",
                                            HkAccount.getInstance().mUID, followUid);
                                } else {
                                    AliyunMaidianManager.getInstance().sendLogUser("-1", null,
                                            "8", HkAccount.getInstance().mUID, followUid);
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

                                // Server-side failures show the returned message; network errors
                                // below show the standard network toast instead.
                                ToastManager.showShort(mContext, msg);
                            }

                            @Override
                            public void onNetError() {
                                mContext.dismissAllPromptLayout();
                                mIsFollowing = false;
                                ToastManager.showNetErrorToast(mContext);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

        }


    }

    /**
     * Clears every holder's request guard and redraws its follow button from its bean, without
     * changing mData or notifying the adapter.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.mIsFollowing = false;
            //关注
            if (holder.mBean.isFollowed == 0) {
                holder.mTvFollow.setText("关注");
                holder.mTvFollow.setTextColor(0xffffffff);
                holder.mTvFollow.setSelected(false);
            } else {
                holder.mTvFollow.setText("已关注");
                holder.mTvFollow.setTextColor(0xff999999);
                holder.mTvFollow.setSelected(true);
            }
        }
    }


    /**
     * Callback fired once mData has become empty after a dismiss or a follow.
     */
    public interface onPersonClearListener {
        void onPersonClear();
    }

    public void setOnPersonClearListener(onPersonClearListener onPersonClearListener) {
        this.mOnPersonClearListener = onPersonClearListener;
    }
}
