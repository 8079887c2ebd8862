/*
 * Shows a list of people as rows with an avatar, a badge and a name. A tap sends a signed-out user
 * to the login guide; otherwise it marks the person read and opens their personal center. Each
 * content holder adds itself to the shared mHolders list when it is built, so a click in one row
 * can repaint every row from that row's own bean. Read state lives in the bean's isRed field. It
 * is set to "2" locally before the server read call, whose result is ignored, so the grey style
 * shows at once.
 */
package com.gartelin.haokanugc.homepage;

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

public class HomePageTopPersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<HomePageTopPersonAdapter.ViewHolder> {

    private BaseActivity mContext;
    private List<HomePersonBean> mData;
    private GlideCircleTransform mBorderTransform;
    /**
     * Shared by all holders of this adapter; Item0ViewHolder's constructor appends to it and
     * nothing in this class removes entries.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * data is kept by reference, so later changes to the caller's list show here once the adapter
     * is notified. It must not be null, because getContentItemCount reads its size.
     */
    public HomePageTopPersonAdapter(BaseActivity context, List<HomePersonBean> data) {
        mData = new ArrayList<>();
        mContext = context;
        mData = data;
        // One circle transform is built per adapter and shared by every avatar load.
        mBorderTransform = new GlideCircleTransform(context);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected HomePageTopPersonAdapter.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_newpic_item, parent, false);
        // Every content row uses the same layout and Item0ViewHolder; viewType is not consulted.
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindContentItemViewHolder(HomePageTopPersonAdapter.ViewHolder holder, int position) {
        // Dispatches to the holder's own renderView; the base ViewHolder's version does nothing.
        holder.renderView(position);
    }

    /**
     * No header rows are declared, and the header create and bind callbacks produce and bind
     * nothing.
     */
    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    /**
     * Base holder type for this adapter; renderView is a no-op here and is overridden by
     * Item0ViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {

        private HomePersonBean mBean;

        public Item0ViewHolder(View view) {
            super(view);

            // Registration happens before any bind, so mBean can still be null when
            // refreshNewPicUserState runs; that pass skips such holders.
            mHolders.add(this);
            mIvPortrait = view.findViewById(R.id.iv_portrait);
            mIvVipLevel = view.findViewById(R.id.iv_protrait_level);
            mTvName = view.findViewById(R.id.tv_rem_pic_name);
            mIvPortraitState = view.findViewById(R.id.iv_protrait_state);
            // Portrait and name share this listener, and onClick treats both ids the same.
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
        }

        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public ImageView mIvPortraitState;

        @Override
        public void renderView(int position) {
            // The bean reference is kept so a later click acts on whichever person this row last
            // showed.
            mBean = mData.get(position);
            // vType "20" and "10" choose the two badge drawables. Any other value, null included,
            // hides the badge with GONE so it takes no space.
            if ("20".equals(mBean.vType))  {
                mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);//金牌
                mIvVipLevel.setVisibility(View.VISIBLE);
            } else if (("10".equals(mBean.vType))) {
                mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);//铜牌
                mIvVipLevel.setVisibility(View.VISIBLE);
            } else {
                mIvVipLevel.setVisibility(View.GONE);
            }
            // The default portrait is both placeholder and error image, so a null or failing
            // userUrl still shows an avatar.
            Glide.with(mContext).load(mBean.userUrl).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform).into(mIvPortrait);
            mTvName.setText(mBean.userName);
            // isRed "2" selects the state view and greys the name (0xff999999); anything else
            // clears the selection and uses 0xff333333. These colours must match the ones in
            // refreshNewPicUserState.
            if ("2".equals(mBean.isRed)) {
                mIvPortraitState.setSelected(true);
                mTvName.setTextColor(0xff999999);
            } else {
                mIvPortraitState.setSelected(false);
                mTvName.setTextColor(0xff333333);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps that come in quick succession are dropped before any navigation.
            if (CommonUtil.isQuickClick(v)) return;
            switch (v.getId()) {
                case R.id.iv_portrait :
                case R.id.tv_rem_pic_name :
                    // An empty token means no signed-in account. The user goes to the login guide
                    // and the bean is left unchanged.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }
                    if (null != mBean) {
                        // The bean is marked read and all holders are repainted before navigating,
                        // so the row turns grey whatever the server later answers.
                        mBean.isRed = "2";
                        refreshNewPicUserState();
                        // The read request runs without waiting; its outcome never changes the
                        // local state set above.
                        readUserCicleRedMessage(mBean.userId);
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        // The profile screen receives the person's id under the "uid" key.
                        intent.putExtra("uid", mBean.userId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        AliyunMaidianManager.getInstance().sendLogUser("2", null, "1", HkAccount.getInstance().mUID, mBean.userId);
                    }
                    break;
                default:
                    break;
            }
        }

        public void readUserCicleRedMessage(String userid) {
            // A null or empty id sends no request.
            if (TextUtils.isEmpty(userid)) return;
            // Every callback is empty, so success, empty data, network error and failure all look
            // the same to this class.
            RecommendPersonModel.readRedUserCilcle(mContext, userid, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(Object entry) {
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onNetError() {
                }

                @Override
                public void onDataFailed(String errMsg) {

                }
            });
        }

        /**
         * Walks every holder ever created, not only bound ones, and sets each state view and name colour from that
         * holder's own bean. Any exception ends the whole pass and is only printed.
         */
        public synchronized void refreshNewPicUserState() {
            try {
                if (null != mHolders) {
                    if (mHolders.size() > 0) {
                        for (int i = 0; i < mHolders.size(); i++) {
                            Item0ViewHolder itemViewHolder = mHolders.get(i);
                            if (null == itemViewHolder.mBean) continue;
                            if ("2".equals(itemViewHolder.mBean.isRed)) {
                                itemViewHolder.mIvPortraitState.setSelected(true);
                                itemViewHolder.mTvName.setTextColor(0xff999999);
                            } else {
                                itemViewHolder.mIvPortraitState.setSelected(false);
                                itemViewHolder.mTvName.setTextColor(0xff333333);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
