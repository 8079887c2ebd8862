/*
 * Binds search results into a RecyclerView list with header and footer support, using one row
 * layout per result. Each row shows a circular avatar or a default image, a badge picked from the
 * result's vType, the name and the signature. The result list is the one passed in by reference,
 * so the owning AtPersonSearchLayout fills and clears it and then notifies this adapter. Tapping a
 * row hands that row's result back to the layout's onItemClick.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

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

public class AtPersonRecycleAdapter extends DefaultHFRecyclerAdapter {

    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();
    private AtPersonSearchLayout mAtPersonLayout;

    private GlideCircleTransform mBorderTransform;
    private Context mContext;
    private String mKeyWordSearch;

    public AtPersonRecycleAdapter(Context context, List<SearchModelV2.ResultBean> data,
                                  AtPersonSearchLayout layout) {
        this.mContext = context;
        // Keeps the caller's list object, not a copy, and replaces the empty list from the field
        // initializer; row count and binding always reflect the caller's current contents.
        this.mData = data;
        this.mAtPersonLayout = layout;

        // One circle transform instance is built here and reused for every avatar load.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_atperson_item, parent, false);
        return new Item0ViewHolder(view);
    }

    public void setKeyWord(String key) {
        this.mKeyWordSearch = key;
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;
        /**
         * Reassigned on every bind, so a click on a recycled row reports the result currently
         * shown in it.
         */
        private SearchModelV2.ResultBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            this.mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            this.mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            this.mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            this.mBean = mData.get(position);
            // Clearing first keeps a recycled row from showing the previous person's avatar while
            // the new load runs.
            mIvProtrait.setImageBitmap(null);
            // With no URL the default portrait is loaded without the circle transform; with a URL
            // the image is cropped to a circle, and the default appears only if the load fails.
            if (TextUtils.isEmpty(this.mBean.targetUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(this.mBean.targetUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            }

            // An empty vType hides the badge; "20" picks one badge image and any other non-empty
            // value picks the other.
            if (TextUtils.isEmpty(this.mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(this.mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            mTvDesc.setText(this.mBean.userSign);
            mTvName.setText(this.mBean.targetName);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            int id = v.getId();
            // With only a default branch, every click on the row's item view, whatever its id,
            // goes to the layout's onItemClick.
            switch (id) {
                default:
                    if (mAtPersonLayout != null) {
                        mAtPersonLayout.onItemClick(mBean);
                    }
                    break;
            }
        }
    }
}
