/*
 * Adapter for a grid of suggested people: one fixed header row, then one Item0ViewHolder per
 * HomePersonBean in the list passed in by reference. Each content holder draws avatar, badge,
 * name, recommendation source and follow button from its bean and registers itself in mHolders, so
 * refreshFollows can redraw every follow button without a rebind. Tapping the follow button of a
 * logged-in user sends a follow or unfollow request through ModelFollow; on success the bean and,
 * if still shown, the button are updated, a log event is sent and EventFollowChange is posted on
 * the default EventBus. Tapping the avatar opens that person's PersonalCenterActivity.
 */
package com.gartelin.haokanugc.homepage;

import android.content.Context;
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
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * className: HomePageDefaultPersonAdapter
 */
public class HomePageDefaultPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<HomePageDefaultPersonAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor assigns the caller's list here by reference, so the owner changes its
     * contents and then notifies this adapter.
     */
    private List<HomePersonBean> mData = new ArrayList<>();

    /**
     * One circle transform, built once, is shared by every avatar load.
     */
    private GlideCircleTransform mBorderTransform;

    /**
     * Each content holder adds itself here when constructed, so refreshFollows reaches every
     * holder ever created.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public HomePageDefaultPersonAdapter(Context context, List<HomePersonBean> data) {
        this.mContext = context;
        this.mData = data;

        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        // Always exactly one header row, even when mData is empty.
        return 1;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_header, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        // The base ViewHolder.renderView is empty, so the header shows its inflated layout without
        // binding.
        holder.renderView(position);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item, parent, false);
        Item0ViewHolder holder = new Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public ImageView mPortraitImg;
        public ImageView mPortraitImgLevel;
        public TextView mPortraitName;
        public TextView mPortraitNameInfo;

        public TextView mBtnFollow;

        public HomePersonBean mBean;
        /**
         * Kept together with mBean so click handling works on the person this holder last
         * rendered.
         */
        public int mPos;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mPortraitImg = (ImageView)itemView.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = (ImageView)itemView.findViewById(R.id.iv_portrait_level);
            mPortraitName = (TextView)itemView.findViewById(R.id.tv_name);
            mPortraitNameInfo = (TextView)itemView.findViewById(R.id.tv_name_info);
            mBtnFollow = (TextView)itemView.findViewById(R.id.follow_to);

            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mPos = position;
            mBean = mData.get(mPos);

            // The old bitmap is cleared first so a reused holder does not show the previous
            // person's avatar while Glide loads.
            mPortraitImg.setImageBitmap(null);
            // No url loads the default portrait without the circle transform; a url loads with the
            // circle transform and falls back to the default portrait on error.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .into(mPortraitImg);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mPortraitImg);
            }

            // The level badge is shown only when vType is non-empty.
            mPortraitImgLevel.setVisibility(TextUtils.isEmpty(mBean.vType) ? View.GONE : View.VISIBLE);

            mPortraitName.setText(mBean.userName);
            // An empty recommSource falls back to a fixed label.
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mPortraitNameInfo.setText("猜你喜欢");
            } else {
                mPortraitNameInfo.setText(mBean.recommSource);
            }

            // Only isFollowed equal to 1 draws the followed state; every other value draws the
            // follow state.
            if (mBean.isFollowed == 1) {
                mBtnFollow.setSelected(true);
                mBtnFollow.setTextColor(0xff999999);
                mBtnFollow.setText("已关注");
            } else {
                mBtnFollow.setSelected(false);
                mBtnFollow.setTextColor(0xffffffff);
                mBtnFollow.setText("关注");
            }
        }

        public void changeFollowed(final boolean isAdd) {
            // The bean is captured now so the response updates the person that was tapped even if
            // the holder is rebound before it arrives.
            final HomePersonBean bean = mBean;
            ModelFollow.followUser(mContext, bean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(ResponseBody_FollowUser data) {
                    bean.isFollowed = isAdd ? 1 : 0;
                    // The button is redrawn only when the holder still shows the same bean; a
                    // reused holder keeps its new row's state.
                    if (mBean == bean) {
                        mBtnFollow.setSelected(isAdd);
                        if (isAdd) {
                            mBtnFollow.setSelected(true);
                            mBtnFollow.setTextColor(0xff999999);
                            mBtnFollow.setText("已关注");
                        } else {
                            mBtnFollow.setSelected(false);
                            mBtnFollow.setTextColor(0xffffffff);
                            mBtnFollow.setText("关注");
                        }
                    }

                    // The log event carries "1" after a follow and "-1" after an unfollow, with
                    // the current user's id and the target's id.
                    if (isAdd) {
                        AliyunMaidianManager.getInstance().sendLogUser("1", null, "8", HkAccount.getInstance().mUID, bean.userId);
                    } else {
                        AliyunMaidianManager.getInstance().sendLogUser("-1", null, "8", HkAccount.getInstance().mUID, bean.userId);
                    }

                    EventBus.getDefault().post(new EventFollowChange(bean.userId, isAdd));
                }

                @Override
                public void onDataFailed(String message) {
                    // On failure only a toast is shown; the bean and button stay as they were.
                    ToastManager.showShort(mContext, message);
                }

                @Override
                public void onDataEmpty() {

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
                // Logged-out users go to the login guide; otherwise the request asks for the
                // opposite of the button's selected state, so a selected button sends an unfollow.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                } else {
                    try {
                        MyAnimationUtil.clickBigSmallAnimation(v);
                        changeFollowed(!mBtnFollow.isSelected());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == R.id.iv_portrait) {
                // Nothing happens before the holder has been bound; once bound, the person's
                // userId is passed as the "uid" extra and a log event is sent.
                if (mBean != null) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userId);
                    mContext.startActivity(intent);

                    AliyunMaidianManager.getInstance().sendLogUser("2", null, "1", HkAccount.getInstance().mUID, mBean.userId);
                }
            }
        }
    }

    /**
     * Redraws from each holder's own bean. Here only 0 counts as not followed.
     */
    public void refreshFollows() {
        // Holders that have never been bound still have a null bean and are skipped.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            if (holder.mBean == null) {
                continue;
            }
            if (holder.mBean.isFollowed == 0) {
                holder.mBtnFollow.setText("关注");
                holder.mBtnFollow.setSelected(false);
                holder.mBtnFollow.setTextColor(0xffffffff);
            } else {
                holder.mBtnFollow.setText("已关注");
                holder.mBtnFollow.setSelected(true);
                holder.mBtnFollow.setTextColor(0xff999999);
            }
        }
    }

    onItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(onItemClickListener l) {
        mOnItemClickListener = l;
    }

}
