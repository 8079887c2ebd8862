/*
 * Feeds a list of suggested people into a RecyclerView, with one header row ahead of them, showing
 * each person's portrait, badge, name, recommendation text and a follow toggle. The header and
 * footer get the plain ViewHolder, whose renderView does nothing. Each content row gets an
 * Item0ViewHolder that reads its BasePersonBean from mData by position. Tapping follow calls
 * ModelFollow.followUser; on success the new state goes into the bean, the button is repainted,
 * the action is logged and an EventFollowChange is posted. Every Item0ViewHolder registers itself
 * in mHolders, so refreshFollows can repaint all follow buttons from their beans' current
 * isFollowed values.
 */
package com.gartelin.haokanugc.homepage.followed;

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
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageDefaultPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<HomePageDefaultPersonAdapter.ViewHolder> {

    private Context mContext;
    private List<BasePersonBean> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;

    /**
     * The given list is kept by reference, not copied, so HomePageDefaultPersonView can change the
     * rows by mutating that list and calling notifyDataSetChanged. One GlideCircleTransform is
     * built here and reused for every portrait load.
     */
    public HomePageDefaultPersonAdapter(Context context, List<BasePersonBean> datas) {
        this.mContext = context;
        this.mData = datas;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        // Exactly one header row, inflated from cv_recommendpage_defaultperson_header, precedes
        // the people.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_item,
                parent, false);
        return new Item0ViewHolder(viewItem);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // renderView uses this position directly as an index into mData, so it must be a content
        // index from 0 to mData.size() - 1.
        holder.renderView(position);
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_defaultperson_header,
                parent, false);
        return new ViewHolder(viewItem);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int headerPosition) {
        // The header holder is a plain ViewHolder, so this call has no effect and the header
        // layout is shown as inflated.
        holder.renderView(headerPosition);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    /**
     * Repaints the follow button of every holder created so far from its bound bean, without
     * rebinding. isFollowed 0 shows "关注" in white, unselected; any other value shows "已关注" in
     * grey, selected. Holders not yet bound (mBean null) are skipped.
     */
    public void refreshFollows() {//不刷新的话，follow状态就一直是之前的
        for (int i = 0; i < mHolders.size(); i++) {
            Item0ViewHolder holder0 = mHolders.get(i);
            if (holder0.mBean == null) {
                continue;
            }
            if (holder0.mBean.isFollowed == 0) {
                holder0.mBtnFollow.setText("关注");
                holder0.mBtnFollow.setSelected(false);
                holder0.mBtnFollow.setTextColor(0xFFFFFFFF);
            } else {
                holder0.mBtnFollow.setText("已关注");
                holder0.mBtnFollow.setSelected(true);
                holder0.mBtnFollow.setTextColor(0xFF999999);
            }
        }
    }

    /**
     * Base holder used for the header and footer; renderView is an empty hook that Item0ViewHolder
     * overrides for content rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }

    /**
     * Holds every Item0ViewHolder ever constructed, added in its constructor and never removed, so
     * refreshFollows also reaches recycled and off-screen holders.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mPortraitImg;
        public ImageView mPortraitImgLevel;
        public TextView mPortraitName;
        public TextView mPortraitNameInfo;
        public TextView mBtnFollow;

        /**
         * Both are set on each renderView; mBean stays null until the first bind, which
         * refreshFollows and the portrait click both check.
         */
        public int mPos;
        public BasePersonBean mBean;

        public Item0ViewHolder(View viewItem) {
            super(viewItem);

            mPortraitImg = (ImageView) viewItem.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = (ImageView) viewItem.findViewById(R.id.iv_portrait_level);
            mPortraitName = (TextView) viewItem.findViewById(R.id.tv_name);
            mPortraitNameInfo = (TextView) viewItem.findViewById(R.id.tv_name_info);
            mBtnFollow = (TextView) viewItem.findViewById(R.id.follow_to);

            // The holder listens to both the follow button and the portrait, and onClick tells
            // them apart by view id.
            mBtnFollow.setOnClickListener(this);
            mPortraitImg.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(int pos) {
            mPos = pos;
            mBean = mData.get(pos);

            // Clearing the image first keeps a recycled holder from showing the previous person's
            // portrait while Glide loads. An empty userUrl loads the default portrait without the
            // circle transform, and a failed URL load falls back to the same drawable.
            mPortraitImg.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mPortraitImg);
            } else {
                Glide.with(mContext).load(mBean.userUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mPortraitImg);
            }

            // An empty vType hides the badge; the string "20" selects ic_vip_levelb1 and any other
            // non-empty value selects ic_vip_level1.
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

            mPortraitName.setText(mBean.userName);
            // With no recommSource the line falls back to the fixed text "猜你喜欢".
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mPortraitNameInfo.setText("猜你喜欢");
            } else {
                mPortraitNameInfo.setText(mBean.recommSource);
            }

            // Only isFollowed == 1 shows the selected grey "已关注" state. The button's selected flag
            // set here is what onClick later reads to choose between follow and unfollow.
            if (mBean.isFollowed == 1) {
                mBtnFollow.setSelected(true);
                mBtnFollow.setTextColor(0xFF999999);
                mBtnFollow.setText("已关注");
            } else {
                mBtnFollow.setSelected(false);
                mBtnFollow.setTextColor(0xFFFFFFFF);
                mBtnFollow.setText("关注");
            }
        }

        /**
         * isAdd true follows bean.userId and false unfollows it. The bean is captured now because
         * the holder may be rebound to another person before the response arrives.
         */
        public void changeFollowed(final boolean isAdd) {
            final BasePersonBean bean = mBean;
            ModelFollow.followUser(mContext, bean.userId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
                @Override
                public void onDataSucess(ResponseBody_FollowUser responseBody_followUser) {
                    // The new state is written to the captured bean even if the bean is no longer
                    // shown, so a later renderView or refreshFollows reflects it.
                    bean.isFollowed = isAdd ? 1 : 0;
                    // The button is repainted only if the holder still shows the same bean;
                    // otherwise it now belongs to another person and keeps that person's state.
                    if (mBean == bean) {
                        mBtnFollow.setSelected(isAdd);
                        if (isAdd) {
                            mBtnFollow.setSelected(true);
                            mBtnFollow.setTextColor(0xFF999999);
                            mBtnFollow.setText("已关注");
                        } else {
                            mBtnFollow.setSelected(false);
                            mBtnFollow.setTextColor(0xFFFFFFFF);
                            mBtnFollow.setText("关注");
                        }
                    }

                    // Analytics uses "1" for a follow and "-1" for an unfollow, with the current
                    // account's mUID and the target userId.
                    if(isAdd) {
                        AliyunMaidianManager.getInstance().sendLogUser("1", null, "8", HkAccount.getInstance().mUID, bean.userId);
                    } else {
                        AliyunMaidianManager.getInstance().sendLogUser("-1", null, "8", HkAccount.getInstance().mUID, bean.userId);
                    }
                    EventBus.getDefault().post(new EventFollowChange(bean.userId, isAdd));
                }

                // An empty response, like onBegin, leaves the bean and the button unchanged.
                @Override
                public void onDataEmpty() {

                }

                // Failures only show a toast; isFollowed and the button keep their previous state.
                @Override
                public void onDataFailed(String error) {
                    ToastManager.showShort(mContext, error);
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
                case R.id.follow_to:
                    // An empty mToken means no logged-in account, so the tap opens
                    // LoginGuideActivity instead of calling the server.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            MyAnimationUtil.clickBigSmallAnimation(v);
                            // The direction comes from the button's selected flag: unselected (not
                            // followed) sends a follow, selected sends an unfollow. Any exception
                            // from the animation or request setup is caught and printed, so the
                            // tap does nothing further.
                            changeFollowed(!mBtnFollow.isSelected());
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;

                case R.id.iv_portrait:
                    // A holder that was never bound has no mBean and ignores the tap; otherwise
                    // the person's userId goes to PersonalCenterActivity under the "uid" extra and
                    // the visit is logged.
                    if(null != mBean) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        AliyunMaidianManager.getInstance().sendLogUser("2", null, "1", HkAccount.getInstance().mUID, mBean.userId);
                    }
                    break;

            }
        }
    }

    onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
