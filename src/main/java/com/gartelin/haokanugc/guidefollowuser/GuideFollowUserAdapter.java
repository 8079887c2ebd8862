/*
 * Feeds the follow-guide grid: one header row, followed by one cell per BasePersonBean in the list
 * the activity hands in. Each cell shows the avatar, name, badge and recommendation text, and its
 * check icon toggles the bean's isSelect flag. mCheckedBeans tracks the selected beans, and each
 * toggle reports its size through onCheckItemChange. refreshCheckData adds beans already marked
 * isSelect == 1, so the count includes server preselection. Tapping the avatar or name opens that
 * user's profile, or the login guide when no token is stored.
 */
package com.gartelin.haokanugc.guidefollowuser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideFollowUserAdapter extends DefaultHFRecyclerAdapter {

    /**
     * The constructor replaces this with the caller's list reference, so items the caller appends
     * later show up here.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;
    /**
     * Beans currently selected, kept free of duplicates by the contains checks. Its size is the
     * count passed to the listener.
     */
    private ArrayList<BasePersonBean> mCheckedBeans = new ArrayList<>();

    onCheckItemChange mOnCheckItemChange;

    public GuideFollowUserAdapter(BaseActivity context, List<BasePersonBean> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(context);
        // Picks up beans already selected in the initial list; the activity calls this again after
        // appending new data.
        refreshCheckData();
    }

    @Override
    protected int getHeaderItemCount() {
        // One fixed header row above the user cells.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view0 = LayoutInflater.from(mContext).inflate(R.layout.activity_guidefollowuser_item, parent, false);
        return new Item0ViewHolder(view0);
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view0 = LayoutInflater.from(mContext).inflate(R.layout.activity_guidefollowuser_header, parent, false);
        return new DefaultHFRecyclerAdapter.DefaultViewHolder(view0);
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public ImageView mIvChecked;
        public TextView mTvInfo;

        /**
         * The bean bound by the last renderView call. Click handlers act on it, so a recycled
         * holder acts on the user it currently shows.
         */
        public BasePersonBean mBean;

        public Item0ViewHolder(View view) {
            super(view);
            mIvPortrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mIvVipLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvChecked = (ImageView) view.findViewById(R.id.iv_checked);
            mTvInfo = (TextView) view.findViewById(R.id.tv_info);
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mIvChecked.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(new BitmapTransformation[]{mBorderTransform})
                    .into(mIvPortrait);

            mTvName.setText(mBean.userName);

            // With no vType the badge is hidden. "20" selects the b1 badge, and any other
            // non-empty value selects the standard one.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvVipLevel.setVisibility(View.GONE);
            } else {
                mIvVipLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvVipLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                } else {
                    mIvVipLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            // Falls back to a fixed label when the bean has no recommSource.
            if (TextUtils.isEmpty(mBean.recommSource)) {
                mTvInfo.setText("猜你喜欢");
            } else {
                mTvInfo.setText(mBean.recommSource);
            }

            // The check icon's selected state mirrors isSelect, so rebinding a recycled cell shows
            // the right state.
            if (mBean.isSelect == 1) {
                mIvChecked.setSelected(true);
            } else {
                mIvChecked.setSelected(false);
            }

        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any state changes.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_checked:
                    // A 0 becomes 1 and the bean joins mCheckedBeans; any other value becomes 0
                    // and the bean is removed. For example, check, check another, then uncheck one
                    // reports counts 1, 2, 1.
                    if (mBean.isSelect == 0) {
                        mBean.isSelect = 1;
                        mIvChecked.setSelected(true);
                        if (!mCheckedBeans.contains(mBean)) {
                            mCheckedBeans.add(mBean);
                        }
                    } else {
                        mBean.isSelect = 0;
                        mIvChecked.setSelected(false);
                        mCheckedBeans.remove(mBean);
                    }
                    if (mOnCheckItemChange != null) {
                        mOnCheckItemChange.onCheckCountChange(mCheckedBeans.size());
                    }
                    break;
                case R.id.iv_portrait:
                case R.id.tv_name:
                    // Opening a profile needs a login token; without one the login guide opens
                    // instead.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }

                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        String uid = mBean.userId;
                        AliyunMaidianManager.getInstance().sendLogUser("2", null, "8", HkAccount.getInstance().mUID, uid);//点击头像或昵称，跳转
                    }
                    break;
            }
        }
    }

    public void refreshCheckData() {
        for (int i = 0; i < mData.size(); i++) {
            BasePersonBean bean = mData.get(i);
            // Only adds beans. The contains check stops a repeat call from counting the same bean
            // twice.
            if (bean.isSelect == 1 && !mCheckedBeans.contains(bean)) {
                mCheckedBeans.add(bean);
            }
        }
    }

    public void setOnCheckItemChange(onCheckItemChange onCheckItemChange) {
        this.mOnCheckItemChange = onCheckItemChange;
    }

    /**
     * Receives the number of checked beans after each toggle.
     */
    public interface onCheckItemChange {
        public void onCheckCountChange(int count);
    }
}
