/*
 * Binds fan rows for a RecyclerView with header and footer support, showing portrait, verification
 * badge, name, relative time and a follow button. Every holder created is kept in mHolders. A tap
 * on the follow button calls ModelFollow and, on success, posts an EventFollowChange rather than
 * changing the row directly. refreshFollows later repaints the button of every stored holder from
 * its current bean. Any other tap on a row opens that user's personal center and logs the visit.
 */
package com.gartelin.haokanugc.usercenter.myfans;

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
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFansAdapter extends DefaultHFRecyclerAdapter {

    private BaseActivity mContext;
    /**
     * Replaced in the constructor by the caller's list, so the adapter reads the caller's rows,
     * not a copy.
     */
    private List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;
    /**
     * Grows by one for each holder ever created. refreshFollows walks this list to repaint buttons
     * without a rebind.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    onItemClickListener mOnItemClickListener;

    public MyFansAdapter(BaseActivity context, List<ResponseBody_MyFans.Fans> data) {
        super();
        this.mContext = context;
        // The caller keeps ownership of this list; adding to it and notifying is how new rows
        // appear.
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(this.mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_myfans_item, parent, false);
        return new Item0ViewHolder(mView);
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {//mData 中一种

        public ImageView mIvProtrait, mIvProtraitLevel;
        public TextView mTvName, mTvTime, mTvFollow;
        /**
         * Set while a follow request is in flight so repeated taps are ignored. Failure callbacks
         * clear it. After success it stays set until refreshFollows runs or the row is bound
         * again.
         */
        public boolean mIsFollowing = false;
        private ResponseBody_MyFans.Fans mBean;
        public int mPos;

        public Item0ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            mIvProtrait = view.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = view.findViewById(R.id.iv_protrait_level);
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvFollow = view.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);

            // Stored at creation time, before any bind, so a holder's mBean is null until
            // renderView has run on it.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;
            // Reset on each bind because a recycled holder may still carry the flag from a request
            // made for another row.
            mIsFollowing = false;

            // Clears the previous bitmap first so a recycled view does not show the last row's
            // portrait while Glide loads.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .bitmapTransform(mBorderTransform)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .into(mIvProtrait);
            }

            // An empty vType hides the badge. The value "20" selects one badge drawable, and any
            // other non-empty value selects the other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                } else {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            // On the signed-in user's own row the button is made INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            if (mBean.userId.equals(HkAccount.getInstance().mUID)) {
                mTvFollow.setVisibility(View.INVISIBLE);
            } else {
                mTvFollow.setVisibility(View.VISIBLE);
                // A followed row shows the mutual text when isFans is "1" and the plain followed
                // text otherwise. Both use the selected state and grey text.
                if (mBean.isFollowed == 1) {

                    if ("1".equals(mBean.isFans)) {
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

            mTvName.setText(mBean.userName);
            mTvTime.setText(MyDateTimeUtil.translateDate(mBean.time));
        }

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped before either branch runs.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            if (v.getId() == R.id.tv_follow) {
                if (mIsFollowing) {
                    return;
                }

                try {

                    // Only isFollowed 0 means follow. Any other value, such as 1, sends an
                    // unfollow.
                    boolean isAdd = mBean.isFollowed == 0;
                    ModelFollow.followUser(mContext, mBean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                        @Override
                        public void onBegin() {
                            mIsFollowing = true;
                        }

                        @Override
                        public void onDataSucess(ResponseBody_FollowUser data) {

                            // Success posts an event instead of editing mBean. The subscriber
                            // updates every matching bean, then calls refreshFollows, which
                            // repaints the button and clears mIsFollowing.
                            EventBus.getDefault().post(new EventFollowChange(mBean.userId, isAdd));

                            if (isAdd) {
                                AliyunMaidianManager.getInstance().sendLogUser("1", null, "16", HkAccount.getInstance().mUID, mBean.userId);
                            } else {
                                AliyunMaidianManager.getInstance().sendLogUser("-1", null, "16", HkAccount.getInstance().mUID, mBean.userId);
                            }
                        }

                        @Override
                        public void onDataEmpty() {
                            // Each non-success outcome clears the in-flight flag so the button can
                            // be tapped again.
                            mIsFollowing = false;
                        }

                        @Override
                        public void onDataFailed(String msg) {
                            mIsFollowing = false;
                            ToastManager.showShort(mContext, msg);
                        }

                        @Override
                        public void onNetError() {
                            mIsFollowing = false;
                            ToastManager.showNetErrorToast(mContext);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The profile is opened with the row's userId under the "uid" extra, followed by
                // the activity's transition animation.
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                mContext.startActivityAnim();

                AliyunMaidianManager.getInstance().sendLogUser("2", null, "16", HkAccount.getInstance().mUID, mBean.userId);
            }
        }
    }


    /**
     * Repaints every stored holder's follow button from its bean, using the same three states as
     * renderView, and clears each in-flight flag. Buttons change without notifyDataSetChanged.
     */
    public void refreshFollows() {
        mContext.dismissAllPromptLayout();

        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // Cleared here because the successful follow path leaves it set until this refresh.
            holder.mIsFollowing = false;

            if (holder.mBean.isFollowed == 1) {

                if ("1".equals(holder.mBean.isFans)) {
                    holder.mTvFollow.setSelected(true);
                    holder.mTvFollow.setTextColor(0xff999999);
                    holder.mTvFollow.setText("互相关注");
                } else {
                    holder.mTvFollow.setSelected(true);
                    holder.mTvFollow.setTextColor(0xff999999);
                    holder.mTvFollow.setText("已关注");
                }

            } else {
                holder.mTvFollow.setSelected(false);
                holder.mTvFollow.setTextColor(0xffffffff);
                holder.mTvFollow.setText("关注");
            }
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
