/*
 * Shows recommended people as round portraits with a badge, a name and a state indicator driven by
 * each bean's isRed value. Tapping a portrait or name sends a guest to the login guide. For a
 * logged-in user it sets the bean's isRed to "2" and redraws the indicator on every remembered
 * holder through mHolders. It also reports the change to the server, opens the person's profile
 * and logs the visit. The list passed to the constructor is used as the live data, and no header
 * rows are produced.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class Item2PersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<Item2PersonAdapter.ViewHolder> {
    private BaseActivity mContext;
    private List<BasePersonBean> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;
    /**
     * Every holder adds itself on creation and stays here, so one click can redraw the indicator
     * on all rows that exist.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * The caller's list is kept, not copied, so the rows always reflect that list's current
     * contents.
     */
    public Item2PersonAdapter(BaseActivity context, List<BasePersonBean> datas) {
        mContext = context;
        mData = datas;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected Item2PersonAdapter.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected Item2PersonAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_newpic_item, parent, false);
        return new Item0ViewHolder(inflate);
    }

    @Override
    protected void onBindContentItemViewHolder(Item2PersonAdapter.ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(Item2PersonAdapter.ViewHolder holder, int position) {
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public ImageView mIvPortrait, mIvVipLevel, mIvPortraitState;
        public TextView mTvName;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registered before findViewById runs, so the holder is in mHolders even though its
            // bean stays null until it is first bound.
            mHolders.add(this);
            mIvPortrait = itemView.findViewById(R.id.iv_portrait);
            mIvVipLevel = itemView.findViewById(R.id.iv_protrait_level);
            mTvName = itemView.findViewById(R.id.tv_rem_pic_name);
            mIvPortraitState = itemView.findViewById(R.id.iv_protrait_state);

            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
        }

        private BasePersonBean mBean;
        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            // No vType hides the badge; "20" picks one drawable and any other non-empty value
            // picks the other.
            if(TextUtils.isEmpty(mBean.vType)){
                mIvVipLevel.setVisibility(View.GONE);
            } else {
                mIvVipLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)){
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            mTvName.setText(mBean.userName);

            // isRed is compared directly, so a bean with a null isRed throws here; "2" selects the
            // indicator and greys the name, and any other value uses the dark name colour.
            if (mBean.isRed.equals("2")){
                mIvPortraitState.setSelected(true);
                mTvName.setTextColor(0xff999999);
            } else {
                mIvPortraitState.setSelected(false);
                mTvName.setTextColor(0xff333333);
            }
        }

        @Override
        public void onClick(View v) {
            // Repeated taps caught by CommonUtil.isQuickClick are ignored.
            if(CommonUtil.isQuickClick(v)){
                return;
            }
            switch (v.getId()) {
                case R.id.iv_portrait:
                case R.id.tv_rem_pic_name:
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)){// 游客状态，需要先登录
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    } else {
                        if (mBean != null) {
                            // The bean is marked locally before the server call, so the indicator
                            // changes at once whatever the request returns.
                            mBean.isRed = "2";
                            // Only the indicator is redrawn on other rows; the grey name colour
                            // appears when a row is next bound.
                            refreshNewPicUserState();
                            // Every callback of this request is empty, so its result is not shown
                            // to the user.
                            readUserCicleRedMessage(mBean.userId);

                            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                            intent.putExtra("uid", mBean.userId);
                            mContext.startActivity(intent);
                            mContext.startActivityAnim();
                            // Logs the visit with the current user's id from HkAccount and the id
                            // of the opened profile.
                            AliyunMaidianManager.getInstance().sendLogUser("2", null, "1", HkAccount.getInstance().mUID, mBean.userId);
                        }
                    }
                    break;
            }
        }

        public void readUserCicleRedMessage(final String uid) {
            // An empty uid skips the request.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            RecommendPersonModel.readRedUserCilcle(mContext, uid, new onDataResponseListener<Object>() {
                @Override
                public void onDataSucess(Object o) {

                }

                @Override
                public void onDataEmpty() {

                }

                @Override
                public void onDataFailed(String e) {

                }

                @Override
                public void onNetError() {

                }

                @Override
                public void onBegin() {

                }
            });
        }

        /**
         * 刷新已读的userId
         */
        public synchronized void refreshNewPicUserState() {
            // A holder in mHolders that was never bound has a null bean, and the exception that
            // follows is caught here, ending the loop early.
            try {
                Item0ViewHolder itemViewHolder = null;
                if (mHolders != null && mHolders.size() > 0) {
                    int childCount = mHolders.size();
                    for (int i = 0; i < childCount; i++) {
                        itemViewHolder = mHolders.get(i);
                        if (itemViewHolder.mBean.isRed.equals("2")) {
                            itemViewHolder.mIvPortraitState.setSelected(true);
                        } else {
                            itemViewHolder.mIvPortraitState.setSelected(false);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position){

        }

    }

}
