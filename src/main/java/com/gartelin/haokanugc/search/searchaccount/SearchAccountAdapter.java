/*
 * Backs an account search list that mixes two kinds of rows: text headers for entries whose mType
 * is 2 or 3, and person rows for every other type. Person rows load a circular portrait, show a
 * badge chosen from vType, open the user's personal center on tap and send two analytics logs. The
 * close icon appears only on people found in SearchAccountView's history or hot lists, and it
 * removes the row from the list and from that source. The data list is the one passed in, not a
 * copy, so removals here also change the caller's list.
 */
package com.gartelin.haokanugc.search.searchaccount;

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
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    private List<BasePersonBean> mData = new ArrayList<>();
    /**
     * Every person-row holder adds itself here when it is created.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    onItemClickListener mOnItemClickListener;
    /**
     * One circular crop transform shared by every portrait load.
     */
    private GlideCircleTransform mBorderTransform;
    private SearchAccountView mSearchAccountView;
    private String mFootString;

    public SearchAccountAdapter(BaseActivity context, List<BasePersonBean> data, SearchAccountView searchAccountView) {
        mContext = context;
        mData = data;
        mSearchAccountView = searchAccountView;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The bean's mType doubles as the view type, so header beans and person beans live in the
        // same list.
        return mData.get(position).mType;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 are both headers; ItemTextHolder reads mType again to pick the title.
        if(viewType == 2 || viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            return new ItemTextHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_item, parent, false);
            return new Item0ViewHolder(view);
        }
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName, mTvDesc;
        public ImageView mIvClose;
        /**
         * The bean last bound by renderView; onClick acts on this bean rather than on an adapter
         * position.
         */
        private BasePersonBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mIvClose = itemView.findViewById(R.id.iv_close);
            mHolders.add(this);
            mIvClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {

            mBean = mData.get(position);

            // An empty URL loads the default portrait directly; otherwise the default portrait
            // serves as both placeholder and error image.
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

            // No badge for an empty vType, ic_vip_levelb1 for "20", and ic_vip_level1 for any
            // other value.
            if (TextUtils.isEmpty(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("20".equals(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
            }

            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.userSign);

            // contains uses BasePersonBean equality, so only people already in the history or hot
            // list get a close icon.
            if (SearchAccountView.sHistoryData.contains(mBean) || mSearchAccountView.mHotData.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if(v.getId() != R.id.iv_close) {
                // Any click outside the close icon opens the person's center, passing userId as
                // "uid".
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                mContext.startActivityAnim();

                // The listener is optional and is notified after the activity starts.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(mBean);
                }
                new AliLogBuilder().viewId(mSearchAccountView.mAliyunLogViewId).action("9").toUserId(mBean.userId).sendLog();
                AliyunMaidianManager.getInstance().sendLogUser("2", null, "6", HkAccount.getInstance().mUID, mBean.userId);
            } else {
                // Removal finds the bean by equality in mData; if it is no longer there, nothing
                // changes.
                int idx = mData.indexOf(mBean);
                if(idx >= 0) {
                    mData.remove(idx);
                    notifyContentItemRemoved(idx);
                    // History entries are also deleted from storage by userId, while hot entries
                    // are only dropped from the in-memory list.
                    if (SearchAccountView.sHistoryData.contains(mBean)) {
                        SearchAccountView.sHistoryData.remove(mBean);
                        SearchAccountModel.deleteHistoryData(mContext, mBean.userId);
                    } else {
                        if(mSearchAccountView.mHotData.size() > 0) {
                            mSearchAccountView.mHotData.remove(mBean);
                        }
                    }
                }
            }

        }
    }

    class ItemTextHolder extends DefaultViewHolder {
        TextView mTvTitle;

        public ItemTextHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void renderView(int position) {
            // Type 2 gets the recommended title; type 3, the only other header type, gets the
            // recent-searches title.
            if(mData.get(position).mType == 2) {
                mTvTitle.setText("推荐");
            } else {
                mTvTitle.setText("最近搜索");
            }
        }
    }
    /**
     * Passing null stops callbacks, since row clicks check for null.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
