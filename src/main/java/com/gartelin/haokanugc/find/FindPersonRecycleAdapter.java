/*
 * Backs a RecyclerView list of people: each content row shows a circular avatar, a VIP badge,
 * name, signature, user id and a follow button. When a search keyword is set, the name and
 * signature are styled through AtPersonUtil.setTextSpan. Item0ViewHolder binds each row from the
 * shared mData list by position and handles taps: the follow button calls ModelFollow.followUser
 * and posts an EventFollowChange on success, while any other tap opens the user's personal center.
 * Every Item0ViewHolder registers itself in mHolders, so refreshFollows can redraw the follow
 * buttons of all holders from their bound beans. There are no headers, and footers use the plain
 * ViewHolder, which renders nothing.
 */
package com.gartelin.haokanugc.find;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.gartelin.haokanugc.atperson.AtPersonUtil;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.HkMaidianManager;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindPersonRecycleAdapter extends DefaultHeaderFooterRecyclerViewAdapter<FindPersonRecycleAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list reference, so later changes the
     * caller makes to it show up in getContentItemCount and renderView.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    private BaseActivity mContext;

    onItemClickListener mOnItemClickListener;

    /**
     * A null or empty value renders plain text, and any other value routes name and signature
     * through span building.
     */
    private String mKeyWordSearch;

    /**
     * A single circle transform is shared by every avatar load in this adapter.
     */
    private GlideCircleTransform mBorderTransform;

    /**
     * One colour span instance is reused for the name and signature of every row.
     */
    private ForegroundColorSpan mColorSpan;

    /**
     * Each Item0ViewHolder adds itself here from its constructor, and no shown code removes one,
     * so this holds every holder created, including recycled ones.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    public FindPersonRecycleAdapter(BaseActivity context, List<RecommPersonBean> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
        mColorSpan = new ForegroundColorSpan(Color.parseColor("#fffe2346"));
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected FindPersonRecycleAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view;
        ViewHolder holder;
        view = LayoutInflater.from(mContext).inflate(R.layout.findperson_recycle_item, parent, false);
        // Every content view type gets the same row layout and Item0ViewHolder, and
        // contentViewType is ignored.
        holder = new Item0ViewHolder(view);

        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        // Dispatches to the holder, and an Item0ViewHolder then reads mData.get(position).
        contentViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected FindPersonRecycleAdapter.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    public void setKeyWord(String keyword) {
        // Only affects rows when they are next bound, because nothing here asks the list to
        // redraw.
        mKeyWordSearch = keyword;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // The base ViewHolder's renderView is empty, so footer rows are never filled with data.
        return new ViewHolder(footerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        /**
         * Holds the position from the most recent bind.
         */
        public int mPos;
        private RecommPersonBean mBean;
        /**
         * Blocks overlapping follow requests. It is set in onBegin and cleared on every bind, on
         * empty, failed or network-error responses, and by refreshFollows.
         */
        public boolean mIsFollowing = false;

        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvUserId;
        public TextView mTvDesc;
        public TextView mTvFollow;


        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvUserId = (TextView) itemView.findViewById(R.id.user_id);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);

            // Registers the holder so refreshFollows can reach it later.
            FindPersonRecycleAdapter.this.mHolders.add(this);
        }


        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            mPos = position;
            // A recycled holder may now show a different user, so the in-flight guard from its
            // previous row is cleared.
            mIsFollowing = false;
            // Clears the old bitmap so a recycled row doesn't briefly show the previous user's
            // avatar while Glide loads.
            mIvProtrait.setImageBitmap(null);
            // With no URL the default portrait is loaded directly. Otherwise the same drawable
            // serves as placeholder and error image, and both go through the circle transform.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(FindPersonRecycleAdapter.this.mContext).load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(FindPersonRecycleAdapter.this.mContext).load(mBean.userUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform).into(mIvProtrait);
            }


            // The badge is shown only when vipLevel is above zero. A value of 0 or less hides it
            // with GONE, which removes its space.
            mIvProtraitLevel.setVisibility(mBean.vipLevel > 0 ? View.VISIBLE : View.GONE);

            // For the logged-in account's own row the button becomes INVISIBLE, which keeps its
            // layout space. userId must not be null here.
            if (mBean.userId.equals(HkAccount.getInstance().mUID)) {
                mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);

                // Only isFollow == 1 counts as followed, so any other value shows the white
                // unfollowed state.
                if (mBean.isFollow == 1) {
                    mTvFollow.setSelected(true);
                    mTvFollow.setTextColor(0xff999999);
                    mTvFollow.setText("已关注");
                } else {
                    mTvFollow.setSelected(false);
                    mTvFollow.setTextColor(0xffffffff);
                    mTvFollow.setText("关注");
                }
            }

            if (TextUtils.isEmpty(mKeyWordSearch)) {
                mTvName.setText(mBean.userName);
                mTvDesc.setText(mBean.userSign);
                mTvUserId.setText(mBean.userId);
            } else {
                // Any exception while building spans falls back to the plain name and signature.
                // The user id is never styled.
                try {
                    SpannableStringBuilder textSpan = AtPersonUtil.setTextSpan(mBean.userName, null,
                            mKeyWordSearch, mColorSpan);
                    mTvName.setText(textSpan);

                    SpannableStringBuilder stringBuilder = AtPersonUtil.setTextSpan(mBean.userSign, null,
                            mKeyWordSearch, mColorSpan);
                    mTvDesc.setText(stringBuilder);
                    mTvUserId.setText(mBean.userId);
                } catch (Exception e) {
                    LogHelper.e("times", "----error Spanned");
                    mTvName.setText(mBean.userName);
                    mTvDesc.setText(mBean.userSign);
                    mTvUserId.setText(mBean.userId);
                }

            }


        }

        @Override
        public void onClick(View v) {
            // Repeated taps that CommonUtil.isQuickClick reports as too quick are dropped before
            // any handling.
            if (CommonUtil.isQuickClick(v)) {
                return;

            }
            switch (v.getId()) {
                case R.id.tv_follow:
                    // Ignores the tap while a request from this holder is still pending.
                    if (!mIsFollowing) {
                        try {
                            // isFollow == 0 sends a follow (isAdd true). Any other value, e.g. 1,
                            // sends an unfollow.
                            boolean isAdd = mBean.isFollow == 0 ? true : false;
                            ModelFollow.followUser(FindPersonRecycleAdapter.this.mContext,
                                    mBean.userId, isAdd,
                                    new onDataResponseListener<ResponseBody_FollowUser>() {
                                        @Override
                                        public void onBegin() {
                                            // Raises the guard and shows the activity's loading
                                            // layout once the request starts.
                                            mIsFollowing = true;
                                            mContext.showLoadingLayout();
                                        }

                                        @Override
                                        public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                                            // Success only broadcasts the change with the target
                                            // id and direction. The guard and loading layout stay
                                            // as they are here, and refreshFollows resets both for
                                            // every holder.
                                            EventBus.getDefault().post(new EventFollowChange(mBean.userId, isAdd));
                                        }

                                        @Override
                                        public void onDataEmpty() {
                                            mIsFollowing = false;
                                            mContext.dismissAllPromptLayout();
                                        }

                                        @Override
                                        public void onDataFailed(String errmsg) {
                                            mIsFollowing = false;
                                            mContext.dismissAllPromptLayout();
                                            ToastManager.showShort(FindPersonRecycleAdapter.this.mContext, errmsg);
                                        }

                                        @Override
                                        public void onNetError() {
                                            mIsFollowing = false;
                                            mContext.dismissAllPromptLayout();
                                            ToastManager.showNetErrorToast(FindPersonRecycleAdapter.this.mContext);
                                        }
                                    });

                            // Records the action through HkMaidianManager right after the request
                            // is issued, whatever its outcome.
                            HkMaidianManager.setAction(FindPersonRecycleAdapter.this.mContext,
                                    mBean.userId, 8,
                                    "1", "");

                        } catch (Exception e) {
                            // An exception from starting the request or logging it is only
                            // printed, and the guard stays as it was.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Any other clicked view, in practice the row itself, opens PersonalCenterActivity
                // with the user id under "uid" and then plays the activity's transition.
                default:
                    Intent intent = new Intent(FindPersonRecycleAdapter.this.mContext,
                            PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    FindPersonRecycleAdapter.this.mContext.startActivity(intent);
                    FindPersonRecycleAdapter.this.mContext.startActivityAnim();
                    break;
            }
        }
    }

    /**
     * Redraws the follow button of every registered holder from its bound bean with the same rules
     * as renderView, and clears each holder's guard. No request is made, so a button only changes
     * if isFollow on the bean has been updated. dismissAllPromptLayout runs once per holder.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            holder.mIsFollowing = false;
            mContext.dismissAllPromptLayout();

            // Like renderView, the logged-in user's own row hides the button while keeping its
            // space.
            if (holder.mBean.userId.equals(HkAccount.getInstance().mUID)) {
                holder.mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                holder.mTvFollow.setVisibility(View.VISIBLE);
                // Only isFollow == 1 shows the selected grey state. Every other value shows the
                // white unfollowed state.
                if (holder.mBean.isFollow == 1) {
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
    }

    public void setOnItemClickListener(onItemClickListener onItemSelectListener) {
        mOnItemClickListener = onItemSelectListener;
    }
}
