/*
 * Shows search results, either users or tags, as rows in a header/footer recycler list. Each row
 * shows a name, a description and a circle-cropped portrait loaded with Glide, and a tap on a row
 * is passed to the owning AddTagPage's itemClick. The result list is the same object the page
 * fills and clears, so the page must send the adapter's notify calls after each change.
 * Loading-footer holders are kept in a list so that setFootString can redraw their text later.
 */
package com.gartelin.haokanugc.uploadimg.upload.addtag;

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
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

public class AddTagAdapter extends DefaultHFRecyclerAdapter {
    private AddTagPage mAddLetterPage;
    /**
     * Replaced in the constructor by the caller's list, so the adapter and the page share one list
     * object.
     */
    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();

    private List<Item0ViewHolder> mHolders = new ArrayList<>();
    private List<ItemFooterHolder> mFooterList = new ArrayList<>();

    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;

    /**
     * The GlideCircleTransform is built once here and reused for every portrait load.
     */
    public AddTagAdapter(BaseActivity context, List<SearchModelV2.ResultBean> data, AddTagPage fragment) {
        this.mContext = context;
        this.mData = data;
        this.mAddLetterPage = fragment;

        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cv_addletterpage_item, parent, false);
        return new Item0ViewHolder(root);
    }

    @Override
    protected DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 builds a footer that is tracked in mFooterList and follows setFootString. Any
        // other viewType builds an untracked footer whose title is fixed at creation.
        if (viewType == 1) {
            View vfooter = LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footerloading, parent, false);
            return new ItemFooterHolder(vfooter);
        } else {
            View vfootercontent = LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footernocontent, parent, false);
            DefaultViewHolder footer = new DefaultViewHolder(vfootercontent);
            TextView textView = footer.itemView.findViewById(R.id.tv_title);
            textView.setText("找不到相关内容");
            return footer;
        }
    }

    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        public View mTagSign;
        private SearchModelV2.ResultBean mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mIvProtrait = itemView.findViewById(R.id.iv_portrait);

            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTagSign = itemView.findViewById(R.id.tag_sign);
            // Each holder registers itself once, at creation, not at each bind.
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // Holders are recycled, so every branch sets the name drawable and the tag-sign
            // visibility again. Type 2 rows get the sign and no badge. Other rows get the sign
            // hidden and a badge chosen by vType.
            if(mBean.type == 2){
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTagSign.setVisibility(View.VISIBLE);
                // Writes the page's default URL into the bean itself, so the shared list keeps it
                // for later binds. This happens only for a tag row that has neither a target id
                // nor an image URL.
                if(TextUtils.isEmpty(mBean.targetId) && TextUtils.isEmpty(mBean.targetUrl)){
                    mBean.targetUrl = mAddLetterPage.getDefaultTagUrl();
                }
            }else{
                mTagSign.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(mBean.vType)){
                    // A vType of "20" gets one badge, any other non-empty vType gets the second
                    // badge, and an empty vType gets none.
                    if("20".equals(mBean.vType)){
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb2, 0);
                    }else {
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level2, 0);
                    }
                }else{
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            mTvName.setText(mBean.targetName);
            mTvDesc.setText(mBean.userSign);

            // The URL can still be empty, for example when the page has no default tag URL. In
            // that case the default portrait loads directly rather than through a failed request.
            if (TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.targetUrl).error(R.drawable.ic_defaultportrait)
                        .placeholder(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            // The switch has only a default branch, so a click anywhere on the row sends the bound
            // bean to the page.
            switch (v.getId()) {
                default:
                    mAddLetterPage.itemClick(mBean);
                    break;
            }
        }
    }

    private String mFootString;
    /**
     * Stores the text, then redraws every tracked loading footer at once. The 0 passed as position
     * is not read by ItemFooterHolder.renderView.
     */
    public void setFootString(String footString){
        mFootString = footString;

        for(int i=0; i<mFooterList.size(); i++) {
            mFooterList.get(i).renderView(0);
        }
    }

    /**
     * 返回最底部提示信息
     */
    class ItemFooterHolder extends DefaultViewHolder {
        TextView mTvTitle;

        public ItemFooterHolder(View itemView) {
            super(itemView);
            mFooterList.add(this);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void renderView(int position) {
            LogHelper.d("ItemFooterHolder", "mFootString = " + mFootString);
            // A null or empty mFootString shows the loading text. Any other value is shown as
            // given.
            if(TextUtils.isEmpty(mFootString)){
                mTvTitle.setText("加载中...");
            }else{
                mTvTitle.setText(mFootString);
            }
        }
    }
}
