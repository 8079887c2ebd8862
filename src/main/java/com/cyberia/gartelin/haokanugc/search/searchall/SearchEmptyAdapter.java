/*
 * Adapter for the search screen's empty state, listing heading rows and tag or account entries
 * from search history and recommendations. Each row's view type is its bean's mType: 2 and 3
 * become heading rows, any other value an entry row. Tapping an entry opens the tag page or the
 * personal center, chosen by the bean's separate type field. The close button removes the entry
 * from this adapter's list and then from SearchEmptyView's static historyList, where
 * deleteHistoryData is also called on the tag or account model, or otherwise from the view's
 * hotList.
 */
package com.cyberia.gartelin.haokanugc.search.searchall;


import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagModel;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

/**
 * 搜索空页面（搜索历史、推荐）的Adapter.
 */
public class SearchEmptyAdapter extends DefaultHFRecyclerAdapter {
    public BaseActivity mContext;
    public List<SearchResultBean> mData = new ArrayList<>();
    public List<DefaultViewHolder> mHolders = new ArrayList<>();

    public SearchEmptyView mSearchEmptyView;

    public RequestOptions requestOptions = new RequestOptions();

    public GlideCircleTransform mBorderTransform;

    public SearchEmptyAdapter(BaseActivity context, List<SearchResultBean> data,
                              SearchEmptyView searchEmptyView) {
        mContext = context;
        mData = data;
        mSearchEmptyView = searchEmptyView;
        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        // One circular transform with the default portrait as placeholder and error image is
        // shared by every entry row's avatar load.
        requestOptions.transform(mBorderTransform).error(R.drawable.ic_defaultportrait)
        .placeholder(R.drawable.ic_defaultportrait);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getContentItemViewType(final int position) {
        // This is mType, not the bean's type field; mType picks the layout, type picks tag versus
        // account inside an entry row.
        return mData.get(position).mType;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // 类型2、3为标题行（推荐、搜索历史）
        if (viewType == 2 || viewType == 3) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            return new ItemTextHolder(v);
        }
        // Any mType other than 2 or 3, including 0 and 1, gets the entry layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_item, parent, false);
        return new Item0ViewHolder(v);
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public SearchResultBean mBean;

        public ImageView mIvProtrait;

        public TextView mTvName;

        public TextView mTvDesc;

        public ImageView mIvClose;

        public ImageView mTagSign;

        public Item0ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mIvProtrait = (ImageView) v.findViewById(R.id.iv_protrait);
            mTvName = (TextView) v.findViewById(R.id.tv_name);
            mTvDesc = (TextView) v.findViewById(R.id.tv_desc);
            mIvClose = (ImageView) v.findViewById(R.id.iv_close);
            mTagSign = (ImageView) v.findViewById(R.id.iv_tagsign);
            // Each created holder is appended here; nothing in this class removes them.
            mHolders.add(this);
            mIvClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick reports are ignored, so a fast double tap cannot
            // remove or open twice.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_close:
                    // The position is looked up from the bound bean rather than the holder, so it
                    // stays right after earlier removals; -1, meaning the bean is already gone,
                    // does nothing.
                    int position = mData.indexOf(mBean);
                    if (position >= 0) {
                        mData.remove(position);
                        notifyContentItemRemoved(position);
                        // historyList is a static field read through the class, while hotList
                        // belongs to the SearchEmptyView instance passed in.
                        if (SearchEmptyView.historyList.contains(mBean)) {
                            SearchEmptyView.historyList.remove(mBean);
                            // type 2 marks a tag, so its history goes through SearchTagModel; any
                            // other type goes through SearchAccountModel.
                            if (mBean.type == 2) {
                                new SearchTagModel(mContext).deleteHistoryData(mBean.targetId);
                            } else {
                                new SearchAccountModel(mContext).deleteHistoryData(mBean.targetId);
                            }
                        } else if (mSearchEmptyView.hotList.size() > 0) {
                            mSearchEmptyView.hotList.remove(mBean);
                        }
                    }
                    break;
                default:
                    // Tags open TagActivity with id and name; everything else is treated as a user
                    // and opens the personal center with its targetId under "uid".
                    if (mBean.type == 2) {
                        Intent intent = new Intent(mContext, TagActivity.class);
                        intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.targetId);
                        intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.targetName);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.targetId);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // An empty URL still loads the default portrait through requestOptions, so it is
            // cropped to a circle like a real avatar.
            if (TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(requestOptions).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.targetUrl).apply(requestOptions).into(mIvProtrait);
            }

            // Tag rows show the tag sign and hide the description and any badge next to the name.
            if (mBean.type == 2) {
                mTagSign.setVisibility(View.VISIBLE);
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTagSign.setVisibility(View.GONE);

                // Empty vType means no badge, "20" puts ic_vip_levelb1 on the right of the name,
                // and any other non-empty value puts ic_vip_level1 there.
                if (TextUtils.isEmpty(mBean.vType)) {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("20".equals(mBean.vType)) {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
                } else {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
                }
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.userSign);
            }
            mTvName.setText(mBean.targetName);

            // The close button shows only for beans found in the history list or the hot list, the
            // two lists the close handler removes from.
            if (SearchEmptyView.historyList.contains(mBean) || mSearchEmptyView.hotList.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    public class ItemTextHolder extends DefaultViewHolder {

        public TextView mTvTitle;

        public ItemTextHolder(View v) {
            super(v);
            mTvTitle = (TextView) v.findViewById(R.id.tv_name);
        }

        @Override
        public void renderView(int position) {
            // mType 2 is titled as recommendations; any other heading type, in practice 3, as
            // search history.
            if (mData.get(position).mType == 2) {
                mTvTitle.setText(MultiLang.getString("recommend",R.string.recommend));
            } else {
                mTvTitle.setText(MultiLang.getString("tpSearchHistory",R.string.tpSearchHistory));
            }
        }
    }
}
