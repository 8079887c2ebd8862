/*
 * Binds a list of fans to a recycler with header and footer support, where each entry's own
 * viewType picks the row kind. Types 2 and 3 become the caption and closing row of a
 * recommendation block, and every other type becomes a fan row showing portrait, badge, name, time
 * and a follow button. Fan rows register themselves in mHolders when created, so refreshFollows
 * can restyle every follow button from its bound entry. A follow tap sends one request through a
 * shared UserFollowModel, and success posts an EventFollowUserChange instead of updating the row
 * directly.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfans;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class MyFansAdapter extends DefaultHFRecyclerAdapter {

    public BaseActivity mContext;
    public List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();
    public onItemClickListener mOnItemClickListener;
    /**
     * Each fan-row holder appends itself here from its constructor, and nothing in this adapter
     * removes entries.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();     // 缓存起来，刷新关注状态时使用
    public GlideCircleTransform mBorderTransform;

    /** The page (log view id) and the user whose fans these are, for the follow logs. */
    public String mViewId = "";
    public String mUid = "";

    public void setSourceInfo(String viewId, String uid) {
        mViewId = viewId;
        mUid = uid;
    }

    /**
     * Keeps the caller's list rather than copying it, so the field's initial empty list is
     * discarded and later changes the caller makes to its list show up in the item count. One
     * circle transform is built here and shared by all rows.
     */
    public MyFansAdapter(BaseActivity mContext, List<ResponseBody_MyFans.Fans> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    /*获取内容的数量*/
    @Override
    public int getContentItemCount() {
        // Caption and closing rows are entries in the same list, so they count as content items
        // too.
        return mData.size();
    }


    /*刷新所有已缓存条目的关注状态*/
    public void refreshFollows() {
        // Prompt layouts are dismissed before any button is restyled.
        mContext.dismissAllPromptLayout();
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // The success callback never clears this flag, so this reset is what lets the button
            // be tapped again after a completed request.
            holder.mIsFollowing = false;
            // Example: isFollowed 1 with isFans "1" gives a selected grey "followMutual" label,
            // isFollowed 1 with any other isFans gives "attentionPaid", and any other isFollowed
            // gives an unselected white "follow" label. Visibility is not touched, so a button
            // hidden in renderView stays hidden.
            if (holder.mBean.isFollowed == 1) {
                if ("1".equals(holder.mBean.isFans)) {
                    holder.mTvFollow.setSelected(true);
                    holder.mTvFollow.setTextColor(0xFF999999);
                    holder.mTvFollow.setText(MultiLang.getString("followMutual", R.string.followMutual)); // 互相关注
                } else {
                    holder.mTvFollow.setSelected(true);
                    holder.mTvFollow.setTextColor(0xFF999999);
                    holder.mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                }
            } else {
                holder.mTvFollow.setSelected(false);
                holder.mTvFollow.setTextColor(0xFFFFFFFF);
                holder.mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
            }
        }
    }

    public void setOnItemClickListener(onItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    /*创建内容条目的ViewHolder*/
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // the caption (2) and the closing row (3) of the recommendation block, as the follows list shows them
        if (viewType == 2 || viewType == 3) {
            // A single inflate call picks the caption layout for type 2 and the closing-row layout
            // for type 3, and both fill the same tv_name view.
            View view = LayoutInflater.from(mContext).inflate(viewType == 2 ? R.layout.activity_myfollowers_item_recommendtxt : R.layout.activity_myfollowers_item_more, parent, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(viewType == 2 ? MultiLang.getString("suggestedForYou", R.string.suggestedForYou) : MultiLang.getString("moreRecommended", R.string.moreRecommended));
            if (viewType == 3) {
                // Only the closing row is clickable, and it opens RecommendPersonActivity.
                view.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, RecommendPersonActivity.class)));
            }
            return new DefaultViewHolder(view);
        }
        // Any viewType other than 2 or 3 gets a fan row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myfans_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public int getContentItemViewType(int position) {
        // The entry's stored viewType decides which holder onCreateContentItemViewHolder builds
        // for this position.
        return mData.get(position).viewType;
    }

    /**
     * Fan row holding the bound entry and its views, and handling taps on both the whole row and
     * its follow button.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ResponseBody_MyFans.Fans mBean;
        public int mPos;
        public ImageView mIvProtrait, mIvProtraitLevel;
        public TextView mTvName, mTvTime, mTvFollow;
        public boolean mIsFollowing = false;         // 是否正在关注中

        public Item0ViewHolder(View view) {
            super(view);
            // The row and the follow button share this listener, and onClick tells them apart by
            // view id.
            view.setOnClickListener(this);

            mIvProtrait = (ImageView) view.findViewById(R.id.iv_protrait);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvFollow = (TextView) view.findViewById(R.id.tv_follow);
            mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
            mTvFollow.setOnClickListener(this);
            mHolders.add(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that CommonUtil.isQuickClick flags are dropped before either branch runs.
            if (CommonUtil.isQuickClick(v))
                return;
            if (v.getId() == R.id.tv_follow) {
                // A second tap is ignored while a request started from this row is still pending.
                if (mIsFollowing) {
                    return;
                }
                try {
                    boolean isAdd = false;
                    // Example: isFollowed 0 sends a follow request, and 1 or any other value sends
                    // an unfollow request.
                    if (this.mBean.isFollowed == 0) {
                        isAdd = true;
                    }
                    // The model is created on the first follow tap and then reused by every row
                    // through the adapter field.
                    if (userFollowModel == null) {
                        userFollowModel = new UserFollowModel(mContext);
                    }
                    // The direction and user id are captured now, so if the holder is rebound to
                    // another entry before the response arrives, the event still names the user
                    // that was tapped.
                    final boolean finalIsAdd = isAdd;
                    final String userId = mBean.userId;
                    userFollowModel.followUser(mContext, userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                        @Override
                        public void onBegin() {
                            mIsFollowing = true;
                        }

                        @Override
                        public void onDataEmpty() {
                            mIsFollowing = false;
                        }

                        @Override
                        public void onDataFailed(String error) {
                            mIsFollowing = false;
                            ToastManager.showShort(mContext, error);
                        }

                        @Override
                        public void onNetError() {
                            mIsFollowing = false;
                            ToastManager.showNetErrorToast(mContext);
                        }

                        @Override
                        public void onDataSucess(ResponseBody_FollowUser data) {
                            // Neither mBean nor the button changes here, so the visible state
                            // depends on subscribers to this event. mIsFollowing stays true until
                            // refreshFollows or a rebind clears it.
                            EventBus.getDefault().post(new EventFollowUserChange(userId, finalIsAdd));
                        }
                    });
                } catch (Exception e) {
                    // Exceptions raised while starting the request are printed and swallowed,
                    // leaving mIsFollowing as it was.
                    e.printStackTrace();
                }
            } else {
                // A tap anywhere else on the row opens that fan's personal centre, passing the
                // user id as the "uid" extra.
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                // The transition animation is started after startActivity.
                mContext.startActivityAnim();
            }
        }

        @Override
        public void renderView(int position) {
            // Rebinding replaces the entry and clears any pending-request flag left by the
            // previous entry.
            mBean = mData.get(position);
            mPos = position;
            mIsFollowing = false;
            // Clears the recycled row's old portrait so it doesn't show while the new image loads.
            mIvProtrait.setImageBitmap(null);

            // The circle transform is applied to every load, and the default portrait serves as
            // both placeholder and error image.
            BaseRequestOptions<RequestOptions> options = new RequestOptions()
                    .transform(mBorderTransform)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait);

            // A null or empty URL loads the default drawable through the same options, so it is
            // circle-cropped as well.
            if (TextUtils.isEmpty(mBean.userUrl))
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(options).into(mIvProtrait);
            else
                Glide.with(mContext).load(mBean.userUrl).apply(options).into(mIvProtrait);
            // Example: an empty vType hides the badge, "20" shows ic_vip_levelb1, and any other
            // non-empty value such as "10" shows ic_vip_level1.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                } else {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            if (mBean.userId.equals(HkAccount.getInstance().mUID)) { // 自己看自己，不显示关注按钮
                // INVISIBLE rather than GONE keeps the button's space, so row layout stays the
                // same for the user's own entry.
                mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                // These branches use the same three-way mapping as refreshFollows, so a rebind and
                // a refresh produce identical button states.
                if (mBean.isFollowed == 1) {  // 已关注
                    if ("1".equals(mBean.isFans)) {
                        mTvFollow.setSelected(true);
                        mTvFollow.setTextColor(0xFF999999);
                        mTvFollow.setText(MultiLang.getString("followMutual", R.string.followMutual)); // 互相关注
                    } else {
                        mTvFollow.setSelected(true);
                        mTvFollow.setTextColor(0xFF999999);
                        mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                    }
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setTextColor(0xFFFFFFFF);
                    mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                }
            }
            mTvName.setText(mBean.userName);
            // The raw time value is formatted for display by MyDateTimeUtil.translateDate using
            // the activity context.
            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.time));
        }

    }

    /**
     * Shared by all fan rows and created lazily by the first follow tap.
     */
    public UserFollowModel userFollowModel;

}
