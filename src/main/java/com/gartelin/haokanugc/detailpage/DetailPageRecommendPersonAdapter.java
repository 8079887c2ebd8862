/*
 * Adapts a list of BasePersonBean into recommended-user rows inside a header/footer RecyclerView
 * with no header rows. Each row shows a circular portrait, an optional badge, a name, a
 * recommendation reason and a follow toggle. Every row holder registers itself in mHolders when
 * constructed, which lets refreshFollows repaint the follow buttons from the beans' isFollowed
 * values. Tapping follow calls ModelFollow, updates the bean and posts EventFollowChange; tapping
 * the portrait opens the user's personal center. Both taps first send users without a login token
 * to LoginGuideActivity.
 */
package com.gartelin.haokanugc.detailpage;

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
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 详情页推荐用户列表适配器
 */
public class DetailPageRecommendPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<DetailPageRecommendPersonAdapter.ViewHolder> {

    private BaseActivity mContext;
    private List<BasePersonBean> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;

    public DetailPageRecommendPersonAdapter(BaseActivity context, List<BasePersonBean> list) {
        mContext = context;
        // Keeps the caller's list itself, not a copy, so isFollowed changes made by rows are seen
        // by whoever owns the list, and its size drives getContentItemCount.
        this.mData = list;
        // One circular transform is built per adapter and shared by every portrait load.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        // With zero header items, the header create and bind methods below have no rows to serve.
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View view) {
        // Footer rows use the plain ViewHolder, whose renderView does nothing.
        return new ViewHolder(view);
    }

    @Override
    protected Item0ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected Item0ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //按数据刷新所有已创建条目的关注状态
    public void refreshFollows() {
        // Holders that are off screen are repainted too; an isFollowed of 0 shows 关注 and any other
        // value shows 已关注.
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder = mHolders.get(i);
            // A holder that has never been bound has no bean yet.
            if (holder.mBean == null) {
                continue;
            }
            if (holder.mBean.isFollowed == 0) {
                holder.mBtnFollow.setText("关注");
                holder.mBtnFollow.setSelected(false);
            } else {
                holder.mBtnFollow.setText("已关注");
                holder.mBtnFollow.setSelected(true);
            }
        }
    }

    /**
     * Filled from each Item0ViewHolder constructor; no code here removes entries, so it holds
     * every row holder this adapter has created.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int pos) {
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mPortraitImg;
        public ImageView mPortraitImgLevel;//大v角标
        public TextView mPortraitName;
        public TextView mPortraitNameInfo;
        public TextView mBtnFollow;//关注和切换
        public int mPos;

        public BasePersonBean mBean;

        public Item0ViewHolder(View view) {
            super(view);

            mPortraitImg = (ImageView) view.findViewById(R.id.iv_portrait);

            mPortraitImgLevel = (ImageView) view.findViewById(R.id.iv_portrait_level);

            mPortraitName = (TextView) view.findViewById(R.id.tv_name);
            mPortraitNameInfo = (TextView) view.findViewById(R.id.tv_name_info);

            mBtnFollow = (TextView) view.findViewById(R.id.follow_to);

            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int pos) {
            mPos = pos;
            // Keeps the bean on the holder so click handlers and refreshFollows act on the user
            // last bound here.
            mBean = mData.get(pos);
            // Clearing first stops a recycled row from showing the previous user's portrait while
            // Glide loads.
            mPortraitImg.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mPortraitImg);
            } else {
                Glide.with(mContext).load(mBean.userUrl).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mPortraitImg);
            }
            //设置大V角标，vType为20时使用另一种角标
            if (TextUtils.isEmpty(mBean.vType)) {
                // Empty vType hides the badge; any non-empty value other than "20" gets the
                // default badge.
                mPortraitImgLevel.setVisibility(View.GONE);
            } else {
                mPortraitImgLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            mPortraitName.setText(mBean.userName);
            // Falls back to a fixed 猜你喜欢 label when the bean has no recommendation source.
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mPortraitNameInfo.setText("猜你喜欢");
            } else {
                mPortraitNameInfo.setText(mBean.recommSource);
            }

            // Only the value 1 counts as followed here; the button's selection then doubles as the
            // follow state that onClick toggles.
            boolean isFollowed = mBean.isFollowed == 1;
            mBtnFollow.setSelected(isFollowed);
            mBtnFollow.setText(isFollowed ? "已关注" : "关注");
        }

        public void changeFollowed(final boolean isAdd) {
            // Captures the bean at tap time, so a late response still updates that user even if
            // the holder has been rebound to another one meanwhile.
            final BasePersonBean bean = mBean;
            ModelFollow.followUser(mContext, bean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onDataSucess(ResponseBody_FollowUser parseObject) {
                    // Repaints the button only when the holder still shows the same bean; the bean
                    // flag and the event are updated either way.
                    if (mBean == bean) {
                        mBtnFollow.setSelected(isAdd);
                        mBtnFollow.setText(isAdd ? "已关注" : "关注");
                    }

                    if (isAdd) {
                        bean.isFollowed = 1;
                    } else {
                        bean.isFollowed = 0;
                    }
                    // Posted on the default EventBus with the userId and the new state for any
                    // subscriber.
                    EventBus.getDefault().post(new EventFollowChange(bean.userId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String msg) {
                    // Failures show the server message; an empty response and onBegin do nothing.
                    ToastManager.showShort(mContext, msg);
                }

                @Override
                public void onNetError() {
                    ToastManager.showNetErrorToast(mContext);
                }

                @Override
                public void onBegin() {
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //关注
                case R.id.follow_to:
                    // Without a login token the tap opens the login guide instead of following.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Any exception from the animation or the request call is printed and
                        // swallowed, leaving the button unchanged.
                        try {
                            MyAnimationUtil.clickBigSmallAnimation(v);
                            // Selected means currently followed, so a selected button unfollows
                            // and an unselected one follows; the button itself flips only once the
                            // request succeeds.
                            changeFollowed(!mBtnFollow.isSelected());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                //跳转个人中心
                case R.id.iv_portrait:
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // A holder that was never bound has no user to open.
                        if (mBean == null) return;

                        //跳转个人中心
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        // Reports the profile open with the current account UID and the target
                        // userId.
                        AliyunMaidianManager.getInstance().sendLogUser("2", null, "1", HkAccount.getInstance().mUID, mBean.userId);
                    }
                    break;
            }
        }
    }

}
