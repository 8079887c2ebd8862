/*
 * Shows one recommended user or tag as a list row, with avatar, name, description, badge and up to
 * three preview images, and lets the user open its page, dismiss it, or follow and unfollow it.
 * The holder keeps no list of its own. Each renderView pulls its bean through
 * ItemCallBack.getItemBean, the constructor registers the holder through onCreate, and dismissal
 * goes out through onDeleteItem. A follow change first writes mBean.isFollowed and redraws through
 * renderFollowState, then calls TagModel or UserFollowModel. Success posts an EventBus event and
 * failure writes back the old value. A follow tap without a login token is saved in
 * App.sLoginPendingRunnable and the login screen opens.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.tag.TagModel;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.List;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public class RecommdItemHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
    public ImageView mIvProtrait;
    public TextView mTvName, mTvDesc;
    /**
     * Created on the first followUser call and reused by later user follow requests from this
     * holder.
     */
    public UserFollowModel userFollowModel;
    public View mIvForeground, mIvClose;
    public View mIvTagsign;
    public TextView mFollowBtn;
    /**
     * Set to true when a follow request begins and to false on empty data, failure or network
     * error, and when the adapter calls refreshFollows.
     */
    public boolean mIsFollowing;
    /**
     * Replaced on every renderView. It stays null until the first bind, which is why
     * renderFollowState checks it.
     */
    public RecommendPersonTagResultBean mBean;
    public ItemCallBack mCallBack;
    public BaseActivity mContext;
    public ImageView img1, img2, img3;
    public View mNoImgLayout;

    public RecommdItemHolder(BaseActivity context, ViewGroup group, ItemCallBack callBack) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(context).inflate(R.layout.cv_homepage_recommend_item, group, false));
        mCallBack = callBack;
        mContext = context;
        mIvProtrait = (ImageView) itemView.findViewById(R.id.header);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvName.getPaint().setFakeBoldText(true);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        mIvForeground = itemView.findViewById(R.id.foreground);
        mIvTagsign = itemView.findViewById(R.id.tag_sign);
        mIvClose = itemView.findViewById(R.id.iv_close);
        mFollowBtn = (TextView) itemView.findViewById(R.id.follow);
        mFollowBtn.setText(MultiLang.getString("follow", R.string.follow));
        TextView tv = (TextView) itemView.findViewById(R.id.userNoPost);
        tv.setText(MultiLang.getString("userNoPost", R.string.userNoPost));
        img1 = (ImageView) itemView.findViewById(R.id.imageview1);
        img2 = (ImageView) itemView.findViewById(R.id.imageview2);
        img3 = (ImageView) itemView.findViewById(R.id.imageview3);


        mNoImgLayout = itemView.findViewById(R.id.noimglayout);

        mIvProtrait.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvDesc.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // The row and all clickable children go through onClick. A view whose id matches no case
        // passes the quick-click check and does nothing more.
        itemView.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        // Called last, so the callback receives a holder whose views and listeners are already
        // wired.
        mCallBack.onCreate(this);
    }

    @Override
    public void onClick(final View v) {
        // Returns at once when CommonUtil.isQuickClick reports the tap on this view as too quick.
        if (CommonUtil.isQuickClick(v))
            return;
        switch (v.getId()) {
            case R.id.header:
            case R.id.tv_name:
            case R.id.tv_desc:
            case R.id.imageview1:
            case R.id.imageview2:
            case R.id.imageview3:
                // targetType 2 is a tag and opens TagActivity with its id and name. Any other
                // value is handled as a user, whose page gets targetId as "uid".
                if (mBean.targetType == 2) {
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.targetId);
                    intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.targetName);
                    mContext.startActivity(intent);
                } else {
                    /**用户详情页*/
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.targetId);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_close:
                // The holder does not remove the item itself. The callback owner decides how to
                // drop it from the list.
                mCallBack.onDeleteItem(mBean);
                break;
            case R.id.follow:
                // An empty or null token means no login. The runnable captures v and replays this
                // same onClick after login, so the replay goes through the quick-click check
                // again.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                try {
                    // isFollowed 1 means already followed. Unfollowing needs confirmation, and
                    // only a click on the view with id tv_confirm sends the request.
                    if (mBean.isFollowed == 1) {
                        new AlertDialogCancelFollow(mContext, mBean.targetName, mBean.targetUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_confirm) {
                                    if (mBean.targetType == 2) {
                                        followTag(false);
                                    } else {
                                        followUser(false);
                                    }
                                }
                            }
                        }).show();
                    } else {
                        // followTag or followUser below sets isFollowed to 1, and
                        // renderFollowState then hides the button.
                        mFollowBtn.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                        mFollowBtn.setTextColor(mContext.getResources().getColor(R.color.color262626));
                        if (mBean.targetType == 2) {
                            followTag(true);
                        } else {
                            followUser(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * 关注标签
     *
     * @param isFollow 是否是关注动作，true：关注；false：未关注
     */
    private void followTag(final boolean isFollow) {
        // The state and button change before the request starts. The failure and network error
        // callbacks restore the previous isFollowed value.
        mBean.isFollowed = isFollow ? 1 : 0;
        renderFollowState();
        new TagModel(mContext).followTag(mBean.targetId, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                mIsFollowing = true;
                mContext.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                // Only the success path posts an event, carrying the tag id and the new follow
                // state for EventBus subscribers.
                EventBus.getDefault().post(new EventFollowTagChange(mBean.targetId, isFollow));
                mContext.dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                // Empty data keeps the state that was set before the request and only clears the
                // flag and the loading layout.
                mIsFollowing = false;
                mContext.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errorCode) {
                mIsFollowing = false;
                // Writes back the value from before the tap. For example, a failed follow sets
                // isFollowed back to 0, and the red follow button shows again.
                mBean.isFollowed = isFollow ? 0 : 1;
                renderFollowState();
                mContext.dismissAllPromptLayout();
                ToastManager.showShort(mContext, errorCode);
            }

            @Override
            public void onNetError() {
                mIsFollowing = false;
                mBean.isFollowed = isFollow ? 0 : 1;
                renderFollowState();
                mContext.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mContext);
            }
        });

    }

    /**
     * 关注用户
     *
     * @param isFollow 是否是关注动作，true：关注；false：未关注
     */
    private void followUser(final boolean isFollow) {
        // Uses the same order as followTag: write the new state and redraw first, then send the
        // request.
        mBean.isFollowed = isFollow ? 1 : 0;
        renderFollowState();
        // The model is built once per holder, using the activity as its context.
        if (userFollowModel == null) {
            userFollowModel = new UserFollowModel(mContext);
        }
        userFollowModel.followUser(mContext, mBean.targetId, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                mIsFollowing = true;
                mContext.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                // Posts the user id and new follow state, so other EventBus subscribers can sync
                // their copies of this user.
                EventBus.getDefault().post(new EventFollowUserChange(mBean.targetId, isFollow));
                mContext.dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                mIsFollowing = false;
                mContext.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(final String errormsg) {
                mIsFollowing = false;
                // Writes back the previous follow value and redraws, as in followTag.
                mBean.isFollowed = isFollow ? 0 : 1;
                renderFollowState();
                mContext.dismissAllPromptLayout();
                ToastManager.showShort(mContext, errormsg);
            }

            @Override
            public void onNetError() {
                mIsFollowing = false;
                mBean.isFollowed = isFollow ? 0 : 1;
                renderFollowState();
                mContext.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mContext);
            }
        });
    }


    /**
     * Decides the button's look from isFollowed alone. A value of 1 hides the button. Any other
     * value shows it with the follow text in red, which also undoes the text and colour that
     * onClick set.
     */
    public void renderFollowState() {
        if (mBean == null)
            return;
        if (mBean.isFollowed == 1) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
            mFollowBtn.setText(MultiLang.getString("follow", R.string.follow));
            mFollowBtn.setTextColor(mContext.getResources().getColor(R.color.red_f7485c));
        }
    }

    @Override
    public void renderView(int position) {
        // Fetched again on each bind because holders are recycled between positions.
        mBean = mCallBack.getItemBean(position);
        renderFollowState();
        if (mBean.targetType == 2) {//标签
            mIvForeground.setVisibility(View.VISIBLE);
            mIvTagsign.setVisibility(View.VISIBLE);
            mTvName.setText(mBean.targetName);
            // A positive count shows the number followed by the gePosts text, for example 12 gives
            // "12" plus that text. Zero or a negative count hides the line.
            if (mBean.count > 0) {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.count + MultiLang.getString("gePosts", R.string.gePosts));
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
            // If the avatar fails to load, the default portrait drawable is shown instead.
            RequestBuilder rq = (RequestBuilder) Glide.with(mContext).load(mBean.targetUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                    .error(R.drawable.ic_defaultportrait);
            rq.into(mIvProtrait);
        } else {//用户
            mIvForeground.setVisibility(View.GONE);
            mIvTagsign.setVisibility(View.GONE);
            mTvName.setText(mBean.targetName);
            // For users, the description line shows recommReason and is hidden when that is empty
            // or null.
            if (TextUtils.isEmpty(mBean.recommReason)) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.recommReason);
            }
            RequestBuilder rq = (RequestBuilder) Glide.with(mContext).load(mBean.targetUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                    .error(R.drawable.ic_defaultportrait);
            rq.into(mIvProtrait);
        }
        /** 用户v标*/
        if (!TextUtils.isEmpty(mBean.vType)) {
            if ("20".equals(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb2, 0);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level2, 0);
            }
        } else {
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Cancels pending loads and empties all three slots, so a row with fewer images keeps no
        // picture from an earlier binding.
        Glide.with(mContext).clear(img1);
        Glide.with(mContext).clear(img2);
        Glide.with(mContext).clear(img3);
        img1.setImageBitmap(null);
        img2.setImageBitmap(null);
        img3.setImageBitmap(null);
        List<com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultImage> list = mBean.groupList;

        // A null or empty list shows the no-image layout and returns before any preview load.
        if (list == null || list.size() <= 0) {
            mNoImgLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoImgLayout.setVisibility(View.GONE);

        }


        Glide.with(mContext).load(mBean.groupList.get(0).url)
                .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                .into(img1);
        // Each slot loads only if the list is long enough. For example, a list of 2 fills img1 and
        // img2 and leaves img3 blank.
        if (mBean.groupList.size() > 1) {
            Glide.with(mContext).load(mBean.groupList.get(1).url)
                    .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                    .into(img2);
        }
        if (mBean.groupList.size() > 2) {
            Glide.with(mContext).load(mBean.groupList.get(2).url)
                    .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                    .into(img3);
        }
    }


    /**
     * getItemBean must return a non-null bean for every position passed to renderView, because
     * renderView reads its fields without a null check.
     */
    public interface ItemCallBack {
        @NonNull
        RecommendPersonTagResultBean getItemBean(int position);

        void onCreate(RecommdItemHolder recommendViewHolder);

        void onDeleteItem(RecommendPersonTagResultBean bean);
    }
}
