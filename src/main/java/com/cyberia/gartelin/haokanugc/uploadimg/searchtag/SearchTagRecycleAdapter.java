/*
 * Adapter for tag search results shown inside a SearchTagLayout, with one row layout for every
 * item. Each row shows a circular cover image loaded by Glide, the image count with a localized
 * suffix, and the tag name forced to start with "#". Tapping a row passes its SearchResultBean to
 * the layout's insertTopic. The data list is held by reference, and setKeyWord only records a
 * keyword string.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchtag;

import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class SearchTagRecycleAdapter extends DefaultHFRecyclerAdapter {

    public List<SearchResultBean> mData = new ArrayList<>();

    public Context mContext;

    public SearchTagLayout mTopicSearchLayout;

    /**
     * Built once in the constructor and reused for every remote cover load.
     */
    public RequestOptions requestOptions;

    public GlideCircleTransform mBorderTransform;

    public String mKeyWordSearch;

    public SearchTagRecycleAdapter(Context context, List<SearchResultBean> data, SearchTagLayout topicSearchLayout) {
        mContext = context;
        mData = data;
        mTopicSearchLayout = topicSearchLayout;
        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        // Remote covers are circle-cropped, and the default portrait appears while loading and
        // when the load fails.
        requestOptions.transform(mBorderTransform).transform(mBorderTransform)
                .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public void setKeyWord(String keyWord) {
        mKeyWordSearch = keyWord;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        // Every row uses the same layout, so viewType is not consulted.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtag_item, parent, false);
        DefaultViewHolder viewHolder = new Item0ViewHolder(contentView);
        return viewHolder;
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvProtrait;

        public TextView mTvName;

        public ImageView mIvProtraitLevel;

        public TextView mTvDesc;

        public SearchResultBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Taps flagged by CommonUtil.isQuickClick are ignored.
            if (CommonUtil.isQuickClick(v))
                return;

            // The switch has only a default branch, so a tap anywhere on the row inserts the tag.
            // With no layout attached, the tap does nothing.
            switch (v.getId()) {
                default:
                    if (mTopicSearchLayout != null)
                        mTopicSearchLayout.insertTopic(mBean);
                    break;
            }
        }

        @Override
        public void renderView(int position) {
            SearchResultBean bean = mData.get(position);
            mBean = bean;

            // The old bitmap is cleared first so a recycled row does not show the previous item's
            // cover while the new load runs.
            mIvProtrait.setImageBitmap(null);
            // TextUtils.isEmpty is true for both null and "". In that case the bundled default
            // portrait loads without requestOptions, so it is not circle-cropped.
            if (TextUtils.isEmpty(bean.targetUrl))
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mIvProtrait);
            else
                Glide.with(mContext).load(bean.targetUrl).apply(requestOptions).into(mIvProtrait);

            // The count is joined straight onto the localized string, e.g. imageCount 12 gives
            // "12" followed by that text.
            mTvDesc.setText(bean.imageCount + MultiLang.getString ( "photosCount", R.string.photosCount  ));
            // indexOf("#") != 0 means the name does not start with "#": "cat" becomes "#cat",
            // "#cat" stays, "a#b" becomes "#a#b", and null stays null. The bean itself is changed,
            // so rebinding never adds a second "#".
            if (bean.targetName != null && bean.targetName.indexOf("#") != 0) {
                bean.targetName = "#" + bean.targetName;
            }
            mTvName.setText(bean.targetName);
        }
    }
}
