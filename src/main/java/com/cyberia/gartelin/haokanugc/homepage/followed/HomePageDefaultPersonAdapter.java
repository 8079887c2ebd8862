/*
 * Shows a grid of recommended people, with one header row before them. Each content cell shows a
 * round portrait, an optional badge, a name, a recommendation line and a follow button. Each item
 * holder adds itself to mHolders when it is built, so refreshFollows can restyle every follow
 * button from its bean without a rebind. A tap on the follow button asks UserFollowModel to follow
 * or unfollow. On success it writes the result into the shared bean, restyles the button if the
 * holder still shows that person, and posts an EventFollowUserChange on the default EventBus.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;


import unnamed.UserManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageDefaultPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<HomePageDefaultPersonAdapter.ViewHolder> {
    private Context mContext;
    private List<BasePersonBean> mData = new ArrayList<>();
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;
    /**
     * The caller's list is kept by reference, not copied, so the field initializer's list is
     * discarded. The caller must change that same list and then call a notify method for the grid
     * to update.
     */
    public HomePageDefaultPersonAdapter(Context context, List<BasePersonBean> mDatas) {
        this.mContext = context;
        this.mData = mDatas;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        // A single header precedes the content, so adapter positions are offset by one from mData
        // indexes.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // An empty list leaves only the header.
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // renderView indexes mData directly with this position, so it must be a content index from
        // 0 to size-1 and not an adapter position.
        holder.renderView(position);
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        // The base ViewHolder's renderView does nothing, so the header is a static layout.
        holder.renderView(position);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Re-applies the follow label, selected state and text color from each registered holder's
     * bean without rebinding. Holders not yet bound are skipped.
     */
    public void refreshFollows() {
        for(int i = 0; i< mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // A holder that was inflated but never bound has no bean yet and is skipped.
            if (holder.mBean == null) continue;
            // The check here is on 0 while renderView checks on 1, so any other value counts as
            // followed here but not followed there. Example: isFollowed 2 shows "followed" after a
            // refresh but "follow" after a rebind.
            if(holder.mBean.isFollowed == 0) {
                holder.mBtnFollow.setText(mContext.getResources().getString(R.string.follow));
                holder.mBtnFollow.setSelected(false);
                holder.mBtnFollow.setTextColor(0xFFFFFFFF);
            } else {
                holder.mBtnFollow.setText(mContext.getResources().getString(R.string.followed));
                holder.mBtnFollow.setSelected(true);
                holder.mBtnFollow.setTextColor(0xFF999999);
            }
        }
    }

    onItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Base holder used for the header and the footer; its no-op renderView lets one bind call
     * serve every row type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int pos) {
        }
    }

    /**
     * Content cell holder; mBean and mPos change each time RecyclerView rebinds it to another
     * person.
     */
    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public BasePersonBean mBean;
        public int mPos;
        public ImageView mPortraitImg;
        public ImageView mPortraitImgLevel;
        public TextView mPortraitName, mPortraitNameInfo;
        public TextView mBtnFollow;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mPortraitImg = itemView.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = itemView.findViewById(R.id.iv_portrait_level);
            mPortraitName = itemView.findViewById(R.id.tv_name);
            mPortraitNameInfo = itemView.findViewById(R.id.tv_name_info);
            mBtnFollow = itemView.findViewById(R.id.follow_to);
            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);
            // Registering here, not in renderView, adds each holder once, including ones later
            // recycled offscreen.
            mHolders.add(this);
        }

        public void renderView(int pos) {
            mPos = pos;
            mBean = mData.get(pos);

            // Clears the previous person's portrait so a recycled cell does not show it while the
            // new image loads.
            mPortraitImg.setImageBitmap(null);
            RequestOptions options = new RequestOptions();
            options = options.transform(mBorderTransform).error(R.drawable.ic_defaultportrait);
            // An empty URL loads the default drawable without the circle transform; the error
            // drawable is only used when a real URL fails.
            if(TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mPortraitImg);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .apply(options)
                        .into(mPortraitImg);
            }
            // An empty vType hides the badge. The value "20" picks one badge drawable, and any
            // other value picks the other.
            if(TextUtils.isEmpty(mBean.vType)) {
                mPortraitImgLevel.setVisibility(View.GONE);
            } else {
                mPortraitImgLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)){
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            mPortraitName.setText(mBean.userName);
            // With no recommendation source, the line falls back to the "guess you like" string.
            if(TextUtils.isEmpty(mBean.recommSource))
                mPortraitNameInfo.setText(mContext.getResources().getString(R.string.guess_you_like));
            else
                mPortraitNameInfo.setText(mBean.recommSource);

            // Only 1 means followed; 0 or any other value shows the white "follow" label,
            // unselected.
            if (mBean.isFollowed == 1) {
                mBtnFollow.setSelected(true);
                mBtnFollow.setTextColor(0xFF999999);
                mBtnFollow.setText(mContext.getResources().getString(R.string.followed));
            } else {
                mBtnFollow.setSelected(false);
                mBtnFollow.setTextColor(0xFFFFFFFF);
                mBtnFollow.setText(mContext.getResources().getString(R.string.follow));
            }
        }

        public void changeFollowed(final boolean isAdd) {
            // Captures the bean now so the callback updates the person who was tapped, even if the
            // holder is rebound to someone else before the response arrives.
            final BasePersonBean bean = mBean;
            new UserFollowModel(mContext).followUser(mContext, bean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser data) {
                    // Writes into the shared bean so later binds and refreshFollows show the new
                    // state.
                    bean.isFollowed = isAdd ? 1 : 0;
                    // Restyles the button only if this holder still shows the same bean; otherwise
                    // the next bind picks up the state from the bean.
                    if (mBean == bean) {
                        mBtnFollow.setSelected(isAdd);

                        if(isAdd) {
                            mBtnFollow.setSelected(true);
                            mBtnFollow.setTextColor(0xFF999999);
                            mBtnFollow.setText(mContext.getResources().getString(R.string.followed));
                        } else {
                            mBtnFollow.setSelected(false);
                            mBtnFollow.setTextColor(0xFFFFFFFF);
                            mBtnFollow.setText(mContext.getResources().getString(R.string.follow));
                        }
                    }
                    // Posted whenever the request succeeds, whether or not the button was
                    // restyled.
                    EventBus.getDefault().post(new EventFollowUserChange(bean.userId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                }

                // On failure the bean and the button stay as they were, and only a toast is shown.
                @Override
                public void onDataFailed(String errormsg) {
                    ToastManager.showShort(mContext, errormsg);
                }

                @Override
                public void onNetError() {
                    ToastManager.showNetErrorToast(mContext);
                }
            });
        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_portrait:
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                    }
                    break;

                case R.id.follow_to:
                    // Without a login token, the tap opens the login guide and no follow request
                    // is sent.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            MyAnimationUtil.clickBigSmallAnimation(v);
                            // The target state is the inverse of the button's selected state.
                            // Example: a selected, followed button calls changeFollowed(false),
                            // which unfollows.
                            changeFollowed(!mBtnFollow.isSelected());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
