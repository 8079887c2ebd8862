/*
 * Shows a list of suggested people, each with a round portrait, an optional badge, a name, a
 * reason line and a follow button, with no header rows. Each content row is an Item0ViewHolder
 * that binds one BasePersonBean by position from mData. Each such holder also registers itself in
 * mHolders, so refreshFollows can repaint every created row's button after follow states change.
 * Tapping follow flips the state through a shared UserFollowModel. On success the button is
 * repainted if the row still shows that bean, the bean's flag is set, and an EventFollowUserChange
 * is posted. Both taps send a user without a login token to the login guide instead.
 */
package com.cyberia.gartelin.haokanugc.detailpage;


import unnamed.UserManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class DetailPageRecommendPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<DetailPageRecommendPersonAdapter.ViewHolder> {
    public BaseActivity mContext;
    /**
     * Holds the caller's list itself, since the constructor assigns it; rows read it by adapter
     * position, so changes to it must be followed by the matching adapter notifications.
     */
    public List<BasePersonBean> mData = new ArrayList<>();
    public onItemClickListener mOnItemClickListener;
    public GlideCircleTransform mBorderTransform;
    /**
     * Shared by every row: it is created on the first follow tap and reused after that.
     */
    public UserFollowModel userFollowModel;
    /**
     * Every Item0ViewHolder adds itself here in its constructor, whether or not it has been bound
     * yet; refreshFollows walks this list rather than mData.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public DetailPageRecommendPersonAdapter(BaseActivity context, List<BasePersonBean> data) {
        mContext = context;
        mData = data;
        // One circle transform is built here and shared by all portrait loads.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    /**
     * Re-syncs each created holder's follow button from its bean. Here isFollowed 0 means not
     * followed and any other value shows as followed. A holder not bound yet is skipped.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holdre = mHolders.get(i);
            if (holdre.mBean == null) {
                continue;
            }
            if (holdre.mBean.isFollowed == 0) {
                holdre.mBtnFollow.setText(MultiLang.getString("follow", R.string.follow));
                ((Item0ViewHolder) holdre).mBtnFollow.setSelected(false);
            } else {
                holdre.mBtnFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                ((Item0ViewHolder) holdre).mBtnFollow.setSelected(true);
            }
        }
    }

    @Override
    public int getHeaderItemCount() {
        // No header rows, so the row count comes from mData plus any footer.
        return 0;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public Item0ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public Item0ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching so RecyclerView can add the row itself; the holder's
        // constructor wires its clicks and registers it in mHolders.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item, parent, false);
        Item0ViewHolder viewHolder = new Item0ViewHolder(view);
        return viewHolder;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footer) {
        // Footers use the plain ViewHolder, whose renderView does nothing.
        return new ViewHolder(footer);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // Content holders are Item0ViewHolder, so this binds the bean at that position.
        holder.renderView(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; Item0ViewHolder overrides it to bind a person row.
         */
        public void renderView(int pos) {

        }
    }

    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public int mPos;
        public ImageView mPortraitImg, mPortraitImgLevel;
        public TextView mPortraitName, mPortraitNameInfo, mBtnFollow;
        public BasePersonBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mPortraitImg = itemView.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = itemView.findViewById(R.id.iv_portrait_level);
            mPortraitName = itemView.findViewById(R.id.tv_name);
            mPortraitNameInfo = itemView.findViewById(R.id.tv_name_info);
            mBtnFollow = itemView.findViewById(R.id.follow_to);
            // This is the same view as mPortraitNameInfo; renderView sets its text again on every
            // bind.
            TextView info = itemView.findViewById(R.id.tv_name_info);
            info.setText(MultiLang.getString("suggestedForYou", R.string.suggestedForYou));

            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);

            mHolders.add(this);
        }

        /**
         * Sends a follow request when to is true and an unfollow request when it is false, for the
         * bound bean's user. The bean is captured in a local first because the holder can be
         * rebound to another bean before the reply arrives.
         */
        public void changeFollowed(boolean to) {
            if (userFollowModel == null) {
                userFollowModel = new UserFollowModel(mContext);
            }

            final BasePersonBean bean = mBean;
            userFollowModel.followUser(mContext, bean.userId, to, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser responseBody) {
                    // Repaints the button only while this holder still shows the same bean object,
                    // but the captured bean is updated and the event posted either way. Empty or
                    // failed replies change nothing, and a network error only shows a toast, so
                    // the button keeps its old state in those cases.
                    if (mBean == bean) {
                        mBtnFollow.setSelected(to);
                        mBtnFollow.setText(to ? MultiLang.getString("attentionPaid", R.string.attentionPaid) : MultiLang.getString("follow", R.string.follow));
                    }
                    // Writes exactly 1 or 0, so the next renderView, which counts only 1 as
                    // followed, shows the new state.
                    if (to) {
                        bean.isFollowed = 1;
                    } else {
                        bean.isFollowed = 0;
                    }
                    // Passes the user id and new state to EventBus.getDefault() as an EventFollowUserChange,
                    // after the bean has been updated.
                    EventBus.getDefault().post(new EventFollowUserChange(bean.userId, to));
                }

                @Override
                public void onDataFailed(String msg) {
                }

                @Override
                public void onNetError() {
                    ToastManager.showNetErrorToast(mContext);
                }
            });
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.follow_to) {
                // Without a login token the tap opens the login guide and no request is sent.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // Requests the opposite of what the button shows: a selected (followed) button
                // sends to=false, an unselected one sends to=true. An exception from the animation
                // or the request setup is printed, and the tap then has no effect.
                try {
                    MyAnimationUtil.clickBigSmallAnimation(v);
                    changeFollowed(!mBtnFollow.isSelected());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.iv_portrait) {
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Before the first bind mBean is null, and a tap from a logged-in user does
                    // nothing.
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                }
            }
        }

        @Override
        public void renderView(int pos) {
            mPos = pos;

            mBean = mData.get(mPos);
            {
                // Clears the recycled view's previous portrait before the new load starts.
                mPortraitImg.setImageBitmap(null);
                BaseRequestOptions<RequestOptions> options = new RequestOptions();

                options.transform(mBorderTransform)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait);

                // With no URL the default drawable is still loaded through Glide, so it gets the
                // same circle transform as a real portrait.
                if (TextUtils.isEmpty(mBean.userUrl)) {
                    Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                            .apply(options)
                            .into(mPortraitImg);
                } else {
                    Glide.with(mContext)
                            .load(mBean.userUrl)
                            .error(R.drawable.ic_defaultportrait)
                            .placeholder(R.drawable.ic_defaultportrait)
                            .apply(options)
                            .into(mPortraitImg);
                }
            }
            {
                // An empty vType hides the badge. "20" picks one badge drawable and any other
                // non-empty value picks the other; for example, "10" shows ic_vip_level1.
                if (TextUtils.isEmpty(mBean.vType)) {
                    mPortraitImgLevel.setVisibility(View.GONE);
                } else {
                    mPortraitImgLevel.setVisibility(View.VISIBLE);

                    if ("20".equals(mBean.vType)) {
                        mPortraitImgLevel.setImageResource(R.drawable.ic_vip_levelb1);
                    } else {
                        mPortraitImgLevel.setImageResource(R.drawable.ic_vip_level1);
                    }
                }
            }
            mPortraitName.setText(mBean.userName);

            // An empty recommSource falls back to the localized default reason text.
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mPortraitNameInfo.setText(MultiLang.getString("suggestedForYou", R.string.suggestedForYou));
            } else {
                mPortraitNameInfo.setText(mBean.recommSource);
            }

            // Only the value 1 shows as followed on bind; 0 or any other value shows the follow
            // label.
            boolean isFollowed = mBean.isFollowed == 1;
            mBtnFollow.setSelected(isFollowed);
            mBtnFollow.setText(isFollowed ? MultiLang.getString("attentionPaid", R.string.attentionPaid) : MultiLang.getString("follow", R.string.follow));
        }
    }
}
