/*
 * A RecyclerView adapter for the person search list in the mention picker. Each row shows an
 * avatar, a verification badge, a sign line and a name. Tapping a row passes that row's
 * SearchResultBean to AtPersonSearchLayout.insertPerson. The adapter keeps the caller's list
 * object itself, not a copy, so getContentItemCount and renderView reflect whatever the caller
 * later puts into that list.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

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
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class AtPersonRecycleAdapter extends DefaultHFRecyclerAdapter{
    public Context mContext;
    public GlideCircleTransform mBorderTransform;
    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    public List<SearchResultBean> mData = new ArrayList<>();
    public AtPersonSearchLayout mAtPersonLayout;

    public String mKeyWordSearch;

    public void setKeyWord(String keyWord) {
        mKeyWordSearch = keyWord;
    }

    public AtPersonRecycleAdapter(Context context, List<SearchResultBean> dataList, AtPersonSearchLayout atPersonLayout){
        mContext=context;
        mData = dataList;
        mAtPersonLayout = atPersonLayout;
        // A single circle transform is created once and shared by every row's avatar request.
        mBorderTransform = new GlideCircleTransform(mContext);


    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_atperson_item, parent, false);
        // There is only one row layout, and viewType is not consulted.
        return new Item0ViewHolder(itemView);
    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener{
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;

        /**
         * Set in renderView, so a recycled holder always inserts the bean it currently shows, not
         * one from an earlier position.
         */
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

            // Returns early when CommonUtil.isQuickClick flags the tap, so repeated taps do not
            // insert the same person more than once.
            if (CommonUtil.isQuickClick(v)) return;

            // The switch has only a default branch, so a tap anywhere on the row inserts the
            // person.
            switch (v.getId()) {
                default:
                    // Without a layout reference, a tap does nothing.
                    if (mAtPersonLayout!=null){
                        mAtPersonLayout.insertPerson(mBean);
                    }
                    break;
            }
        }

        @Override
        public void renderView(int position) {

            mBean= mData.get(position);

            // Clears the previous row's avatar first, so a recycled view does not briefly show
            // someone else's picture while Glide loads.
            mIvProtrait.setImageBitmap(null);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);

            // An empty URL loads the default portrait without the circle transform. Only real URLs
            // get the options with the transform, placeholder and error image.
            if (TextUtils.isEmpty(mBean.targetUrl)){
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mIvProtrait);
            }else{
                Glide.with(mContext).load( mBean.targetUrl).apply(options).into(mIvProtrait);
            }
            // An empty vType hides the badge. "20" gets the ic_vip_levelb1 icon, and any other
            // non-empty value gets ic_vip_level1.
            if (TextUtils.isEmpty(mBean.vType)){
                mIvProtraitLevel.setVisibility(View.GONE);
            }else{
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            // An empty sign hides the description line, so the row shrinks to the name only.
            if (TextUtils.isEmpty(mBean.userSign)){
                mTvDesc.setVisibility(View.GONE);
            }else {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.userSign);
            }

            mTvName.setText(mBean.targetName);

        }
    }

    @Override
    public int getContentItemCount() {
        // Counts only the content rows in mData.
        return mData.size();
    }


}
