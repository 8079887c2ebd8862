/*
 * Draws topic search results as rows inside a header/footer adapter, showing an image, an image
 * count and the name, and sends a tapped row's bean back to SearchTagLayout.onItemClick. It reads
 * the layout's own mData list and relies on the layout's notify calls.
 */
package com.gartelin.haokanugc.uploadimg.searchtag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

public class SearchTagRecycleAdapter extends DefaultHFRecyclerAdapter {
    private Context mContext;
    private GlideCircleTransform mBorderTransform;
    /**
     * The constructor swaps in the caller's list, so adapter and layout share one list.
     */
    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();
    private SearchTagLayout mTopicSearchLayout;
    private String mKeyWordSearch;

    public SearchTagRecycleAdapter(Context context, List<SearchModelV2.ResultBean> data, SearchTagLayout personSearchLayout) {
        mContext = context;
        mData = data;
        mTopicSearchLayout = personSearchLayout;
        // One transform instance is shared by all rows.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtag_item, parent, false);
        return new Item0ViewHolder(itemView);
    }

    public void setKeyWord(String keyword){
        mKeyWordSearch = keyword;
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private SearchModelV2.ResultBean mBean;

        public ImageView mIvProtrait, mIvProtraitLevel;
        public TextView mTvName, mTvDesc;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // Clearing first keeps a recycled row from showing the previous image; rows without a
            // URL get the default portrait, which also covers failed loads.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.targetUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform).into(mIvProtrait);
            }
            mTvDesc.setText(mBean.imageCount + "张图片");
            // Prefixes # to the bean's own targetName, changing the bean in place so later renders
            // skip this step; onItemClick strips it again.
            if (mBean.targetName != null && mBean.targetName.indexOf("#") != 0){
                mBean.targetName = "#" + mBean.targetName;
            }
            mTvName.setText(mBean.targetName);
        }

        // 点击了某个话题，交给搜索布局处理
        @Override
        public void onClick(View v) {
            // Taps flagged by CommonUtil.isQuickClick are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                default:
                    if (mTopicSearchLayout != null){
                        // mBean is the bean last bound to this holder, so the tapped row's topic
                        // is passed.
                        mTopicSearchLayout.onItemClick(mBean);
                    }
                    break;
            }
        }
    }
}
