/*
 * Backs the list in SearchEmptyView with rows of SearchModelV2.ResultBean: mType 2 or 3 gives a
 * header row, and any other mType gives a tag or account row. Item rows load a circular portrait
 * with Glide, show a tag sign for type 2 or a VIP badge and signature for other types, and open
 * TagActivity or PersonalCenterActivity when tapped. A close icon appears on rows found in
 * SearchEmptyView.sHistoryData or the view's mHotData. Tapping it removes the row from the shared
 * list and from those collections, and deletes stored history for history rows.
 */
package com.gartelin.haokanugc.search.searchall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.gartelin.haokanugc.search.searchtag.SearchTagModel;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchEmptyAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();
    private List<DefaultViewHolder> mHolders = new ArrayList<>();
    private SearchEmptyView mSearchEmptyView;
    private GlideCircleTransform mBorderTransform;

    public SearchEmptyAdapter(BaseActivity context, List<SearchModelV2.ResultBean> data,
                              SearchEmptyView view) {
        mContext = context;
        // Keeps the caller's list object rather than a copy, so removals made on close are seen by
        // whoever passed it in.
        mData = data;
        mSearchEmptyView = view;
        // One circle transform is created here and shared by every portrait load.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int pos) {
        return mData.get(pos).mType;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // mType 2 and 3 share the header layout; ItemTextHolder picks its text from the value.
        if (viewType == 2 || viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            return new ItemTextHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_item, parent, false);
            return new Item0ViewHolder(view);
        }
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        public ImageView mIvClose;
        public ImageView mTagSign;
        private SearchModelV2.ResultBean mBean;

        public Item0ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
            mIvClose = (ImageView) view.findViewById(R.id.iv_close);
            mTagSign = (ImageView) view.findViewById(R.id.iv_tagsign);
            // Every holder created is also kept in mHolders.
            mHolders.add(this);

            mIvClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int pos) {
            mBean = mData.get(pos);
            // An empty targetUrl loads the default portrait directly; otherwise the default serves
            // as both placeholder and error image.
            if (TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(mBean.targetUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            }
            // mType chooses the layout, while type chooses tag or account rendering here and on
            // click.
            if (mBean.type == 2) {
                mTagSign.setVisibility(View.VISIBLE);
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTagSign.setVisibility(View.GONE);
                // Accounts with a vType get a right-side badge, one drawable for "20" and another
                // for any other value. Having no vType clears the badge, which matters because
                // holders are recycled.
                if(!TextUtils.isEmpty(mBean.vType)) {
                    if("20".equals(mBean.vType)) {
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
                    } else {
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
                    }
                } else {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.userSign);
            }
            mTvName.setText(mBean.targetName);

            // List.contains compares with equals on ResultBean.
            if (SearchEmptyView.sHistoryData.contains(mBean) || mSearchEmptyView.mHotData.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks that CommonUtil.isQuickClick flags are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (v.getId() != R.id.iv_close) {
                if (mBean.type == 2) {
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.targetId);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mBean.targetName);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.targetId);
                    mContext.startActivity(intent);

                    // Only account taps send a log, carrying the current user's mUID and the
                    // tapped target id.
                    AliyunMaidianManager.getInstance().sendLogUser("2", null,
                            "6", HkAccount.getInstance().mUID, mBean.targetId);
                }
            } else {
                // The position is looked up again because the bound one may be stale after earlier
                // removals; pos < 0 means the bean is already gone.
                int pos = mData.indexOf(mBean);
                if (pos >= 0) {
                    mData.remove(pos);
                    notifyContentItemRemoved(pos);
                    // Removing a history row also deletes its entry through SearchTagModel or
                    // SearchAccountModel, chosen by type; hot rows are only dropped from mHotData.
                    if (SearchEmptyView.sHistoryData.contains(mBean)) {
                        SearchEmptyView.sHistoryData.remove(mBean);
                        if (mBean.type == 2) {
                            SearchTagModel.deleteHistoryData(mContext, mBean.targetId);
                        } else {
                            SearchAccountModel.deleteHistoryData(mContext, mBean.targetId);
                        }
                    } else if (mSearchEmptyView.mHotData.size() > 0) {
                        mSearchEmptyView.mHotData.remove(mBean);
                    }
                }
            }
        }
    }

    class ItemTextHolder extends DefaultViewHolder {
        TextView mTvTitle;

        public ItemTextHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void renderView(int pos) {
            // The header reads "recommended" for mType 2 and "recent searches" otherwise.
            if (mData.get(pos).mType == 2) {
                mTvTitle.setText("推荐");
            } else {
                mTvTitle.setText("最近搜索");
            }
        }
    }
}
