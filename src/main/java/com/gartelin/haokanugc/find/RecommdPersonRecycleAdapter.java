/*
 * Shows a list of recommended people as rows of a header/footer-capable RecyclerView adapter, each
 * row with a circular portrait, an optional level badge and a name. onCreateContentItemViewHolder
 * builds every row as an Item0ViewHolder, and binding is handed to the holder's renderView, which
 * reads the shared mData list by position. Tapping a row opens the person's center screen, sends a
 * log event and then informs the optional mOnItemClickListener.
 */
package com.gartelin.haokanugc.find;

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
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;

public class RecommdPersonRecycleAdapter extends DefaultHeaderFooterRecyclerViewAdapter<RecommdPersonRecycleAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, which is held by reference and not copied,
     * so the caller's later changes to that list are what the adapter reads.
     */
    private ArrayList<BasePersonBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Built once and shared by every row's portrait load, so each portrait is drawn with the same
     * circular transform.
     */
    private GlideCircleTransform mBorderTransform;

    public RecommdPersonRecycleAdapter(Context mContext, ArrayList<BasePersonBean> data) {
        this.mContext = mContext;
        this.mData = data;
        mBorderTransform = new GlideCircleTransform(this.mContext);
    }


    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    /**
     * No header rows are reported, which is why the header create and bind hooks below are left
     * empty.
     */
    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View itemView = mLayoutInflater.inflate(R.layout.cv_recomm_person_recy_item, parent, false);
        // Every content row uses the same layout and holder; itemType is not consulted.
        ViewHolder holder = new Item0ViewHolder(itemView);
        return holder;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }


    /**
     * Optional: when null, a row click still opens the person's screen and logs, and only this
     * extra callback is skipped.
     */
    public onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{

        public ImageView mPortraitImg;
        public ImageView mPortraitImgLevel;
        public TextView mTxtName;
        /**
         * Bean of the last bound row; it stays null until renderView first runs, which is why
         * onClick checks it.
         */
        public BasePersonBean mBean;
        public int mPos;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mPortraitImg = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mPortraitImgLevel = (ImageView) itemView.findViewById(R.id.iv_portrait_level);
            mTxtName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mPos = position;
            mBean = mData.get(position);

            //头像操作
            mPortraitImg.setImageBitmap(null);
            // The image is cleared first so a recycled row does not keep showing the previous
            // person's portrait while Glide loads; an empty or null userUrl falls back to the
            // default portrait, still cropped to a circle.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mPortraitImg);
            } else {
                Glide.with(mContext)
                        .load(mBean.userUrl)
                        .bitmapTransform(mBorderTransform)
                        .into(mPortraitImg);
            }

            //等级标志
            if (TextUtils.isEmpty(mBean.vType)) {
                mPortraitImgLevel.setVisibility(View.GONE);
            } else {
                mPortraitImgLevel.setVisibility(View.VISIBLE);
                // An empty vType hides the badge; the value "20" selects one badge drawable and
                // any other non-empty value selects the other.
                if ("20".equals(mBean.vType)) {
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_levelb4);
                } else {
                    mPortraitImgLevel.setImageResource(R.drawable.ic_vip_level4);
                }
            }

            //姓名
            mTxtName.setText(mBean.userName);
        }

        @Override
        public void onClick(View v) {
            v.getId();

            if (mBean == null) {
                return;
            }

            if (mBean != null) {
                // The bean's userId goes into the "uid" extra; the log call after it passes the
                // signed-in account's id and the viewed user's id, and only then is the optional
                // listener handed the bean.
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                AliyunMaidianManager.getInstance().sendLogUser("2",
                        null, "2", HkAccount.getInstance().mUID,
                        mBean.userId);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
            }
        }
    }


    /**
     * Base holder whose renderView does nothing; Item0ViewHolder overrides it so the adapter can
     * bind any row with one call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }
}
