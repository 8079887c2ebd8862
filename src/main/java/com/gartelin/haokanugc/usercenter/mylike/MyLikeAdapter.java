/*
 * Turns each liked-user entry into a row with a round avatar, an optional badge, a name and a
 * signature, inside a header/footer adapter whose footer MyLikeActivity sets. The list is the
 * activity's own, so the row count follows whatever the activity has appended. Tapping a row opens
 * PersonalCenterActivity for that user and sends a tracking log.
 */
package com.gartelin.haokanugc.usercenter.mylike;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class MyLikeAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    /**
     * Replaced in the constructor by the caller's list, so this starting list is never read.
     */
    private List<ResponseBody_MyLikes.LikeListBean> mData = new ArrayList<>();
    /**
     * Each holder adds itself here when it is constructed.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Created once and reused for every avatar load.
     */
    private GlideCircleTransform mBorderTransform;
    onItemClickListener mOnItemClickListener;

    // 添加数据的构造器
    public MyLikeAdapter(BaseActivity context, List<ResponseBody_MyLikes.LikeListBean> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        // Counts only data rows; an empty list gives zero content rows.
        return mData.size();
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_mylikes_item, parent, false);
        return new Item0ViewHolder(view);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        /**
         * Both fields are set again on every bind, so a click always acts on the entry currently
         * bound to this recycled row.
         */
        public int mPos;
        private ResponseBody_MyLikes.LikeListBean mBean;
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName, mTvSign;

        public Item0ViewHolder(View view) {
            super(view);
            // The whole row is the click target.
            view.setOnClickListener(this);

            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvSign = (TextView) view.findViewById(R.id.tv_sign);

            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;

            // Clearing the image first stops a recycled row from showing the previous user's
            // avatar while Glide loads.
            mIvProtrait.setImageBitmap(null);
            // A null or empty URL loads the default portrait directly. Otherwise that drawable is
            // used as placeholder and as error image, and every path goes through the circle
            // transform.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            }

            // Any non-empty vType shows the badge: "20" uses one drawable and every other value
            // uses the other. An empty value hides the badge with GONE, so it takes no space.
            if (!TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)){
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                }else{
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            } else {
                mIvProtraitLevel.setVisibility(View.GONE);
            }

            mTvName.setText(mBean.userName);
            mTvSign.setText(mBean.userSign);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps in quick succession are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            int id = v.getId();
            // A row that was never bound has no entry, so a tap does nothing.
            if (mBean == null) {
                return;
            }

            Intent intent = new Intent(mContext, PersonalCenterActivity.class);
            // The user id is passed as a String extra under "uid" through String.valueOf.
            intent.putExtra("uid", String.valueOf(mBean.userId));
            mContext.startActivity(intent);
            mContext.startActivityAnim();
            // The log carries the current account uid and the tapped user's id, converted to a
            // string.
            AliyunMaidianManager.getInstance().sendLogUser("2", null, "13", HkAccount.getInstance().mUID
                    , mBean.userId + "");
        }
    }
}
