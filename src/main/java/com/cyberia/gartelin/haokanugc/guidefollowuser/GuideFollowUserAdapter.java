/*
 * Binds a grid with one fixed header row followed by one cell per BasePersonBean in the list
 * shared with the activity. Each cell shows the avatar, name, VIP badge, recommendation text and a
 * check mark, which mirrors the bean's isSelect field. Tapping the check mark flips isSelect and
 * updates mCheckedBeans. It then reports the list size to the registered onCheckItemChange.
 * Tapping the avatar or the name opens the login guide when no user token is present, and
 * otherwise opens that user's personal center.
 */
package com.cyberia.gartelin.haokanugc.guidefollowuser;


import unnamed.UserManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideFollowUserAdapter extends DefaultHFRecyclerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so any change the activity
     * makes to its list is seen here.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    /**
     * Holds the beans currently ticked; its size is the number passed to onCheckCountChange.
     */
    private ArrayList<BasePersonBean> mCheckedBeans=new ArrayList<BasePersonBean>();
    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;

    public GuideFollowUserAdapter(BaseActivity context, List<BasePersonBean> data) {
        this.mContext = context;
        this.mData = data;

        mBorderTransform = new GlideCircleTransform(context);
        // At construction the shared list is usually still empty, so the activity calls this again
        // after it adds data.
        refreshCheckData();

    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int viewType) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_guidefollowuser_header, viewGroup, false);
        DefaultViewHolder viewHolder = new DefaultViewHolder(headerView);
        return viewHolder;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_guidefollowuser_item, viewGroup, false);
        Item0ViewHolder viewHolder = new Item0ViewHolder(headerView);
        return viewHolder;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvPortrait;
        public ImageView mIvChecked;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public TextView mTvInfo;

        /**
         * Set in renderView so that onClick acts on whichever bean this recycled holder is showing
         * now.
         */
        public BasePersonBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mIvVipLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvChecked= itemView.findViewById(R.id.iv_checked);
            mTvInfo= itemView.findViewById(R.id.tv_info);

            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mIvChecked.setOnClickListener(this);
        }

        @Override
        public void renderView(final int position) {
            //==========头像===================
            mBean = mData.get(position);

            Glide.with(mContext).load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);


            mTvName.setText(mBean.userName);

            //========显示vip等级================
            if(TextUtils.isEmpty(mBean.vType)){
                mIvVipLevel.setVisibility(View.GONE);
            }else{
                mIvVipLevel.setVisibility(View.VISIBLE);
                // A non-empty vType of "20" shows the b1 badge; any other non-empty value shows
                // the level1 badge.
                if("20".equals(mBean.vType)){
                    mIvVipLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                }else{
                    mIvVipLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            //=====说明 =========
            if(TextUtils.isEmpty(mBean.recommSource)){
                mTvInfo.setText( mContext.getResources().getString(R.string.guess_you_like));
            }else{
                mTvInfo.setText(mBean.recommSource );
            }


            if(mBean.isSelect==1){
                mIvChecked.setSelected(true);
            }else{
                mIvChecked.setSelected(false);
            }

        }


        @Override
        public void onClick(View v) {
            // Repeated taps that CommonUtil judges too quick are ignored.
            if (CommonUtil.isQuickClick(v) ){
                return;
            }
            switch (v.getId()){


                case R.id.iv_portrait:
                case R.id.tv_name:
                    // An empty token from UserManager means no one is logged in, so the login
                    // guide opens instead of the profile.
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    } else {
                        if(mBean!=null){
                            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                            intent.putExtra("uid",mBean.userId);
                            mContext.startActivity(intent);
                            mContext.startActivityAnim();
                        }
                    }

                    break;


                case R.id.iv_checked:
                    // A value of 0 becomes 1 and is added to the checked list once; any other
                    // value becomes 0 and is removed. For example, two ticks and one untick report
                    // 1, 2 and then 1.
                    if(mBean.isSelect==0){
                        mBean.isSelect=1;
                        mIvChecked.setSelected(true);
                        if(!mCheckedBeans.contains(mBean)){
                            mCheckedBeans.add(mBean);
                        }
                    }else{
                        mBean.isSelect=0;
                        mIvChecked.setSelected(false);
                        mCheckedBeans.remove(mBean);
                    }
                    if(mOnCheckItemChange!=null){
                        mOnCheckItemChange.onCheckCountChange(mCheckedBeans.size());
                    }
                    break;
            }
        }
    }

    /**
     * Appends each bean whose isSelect is 1 without clearing the list or checking for duplicates,
     * so every call adds the selected beans again.
     */
    public void refreshCheckData(){
        for (int i=0;i<mData.size();i++){
            BasePersonBean bean = mData.get(i);
            if(bean.isSelect==1){
                mCheckedBeans.add(bean);
            }
        }
    }

    /**
     * Stays null until setOnCheckItemChange is called; until then, tick changes are not reported.
     */
    onCheckItemChange mOnCheckItemChange;
    public void setOnCheckItemChange(onCheckItemChange listener){
        mOnCheckItemChange=listener;
    }

    public interface onCheckItemChange{
        void onCheckCountChange(int num);
    }
}
