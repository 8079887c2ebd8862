/*
 * Feeds a list of search results into a header/footer RecyclerView, binding each row's name,
 * description, badge and round avatar, and adding a footer that shows either adjustable text or a
 * fixed no-more layout. The list object is the caller's own, so the page that owns it changes it
 * and then notifies this adapter. Row clicks are passed back to the page's itemClick, and the page
 * also supplies the fallback image URL for tags. Footer text lives in mFootString, and
 * setFootString re-renders every footer holder created so far.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.addtag;

import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

public class AddTagAdapter extends DefaultHFRecyclerAdapter {
    /**
     * The constructor replaces this initial list with the caller's list, so both hold the same
     * object and content rows reflect the caller's changes.
     */
    private List<SearchResultBean> mData = new ArrayList<SearchResultBean>();
    private BaseActivity mContext;
    private AddTagPage mAddLetterPage;
    /**
     * Each content holder adds itself here when it is constructed, and nothing removes entries, so
     * the list only grows.
     */
    private List<Item0ViewHolder> mHolders = new ArrayList<Item0ViewHolder>();
    private GlideCircleTransform mBorderTransform;

    private RequestOptions requestOptions;

    /**
     * Footer holders register on construction so setFootString can refresh their text later.
     */
    private List<ItemFooterHolder> mFooterList = new ArrayList<ItemFooterHolder>();

    /**
     * While this is null or empty, footers show the localized "searching" string instead.
     */
    private String mFootString;

    public AddTagAdapter(BaseActivity context, List<SearchResultBean> data, AddTagPage addTagPage){
        this.mContext = context;
        this.mData = data;
        mAddLetterPage = addTagPage;

        // One circular transform and one options object are built here and reused for every avatar
        // load, with the default portrait as both placeholder and error image.
        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        requestOptions.transform(mBorderTransform)
                .placeholder(R.drawable.ic_defaultportrait)
                .error(R.drawable.ic_defaultportrait);
    }

    public void setFootString(String string){
        mFootString = string;
        for (int i = 0; i < mFooterList.size(); i ++){
            // The footer's renderView ignores its position, so 0 is passed.
            mFooterList.get(i).renderView(0);
        }
    }

    @Override
    protected int getContentItemCount() {
        // Counts only content rows; header and footer rows are handled by the base adapter.
        return mData.size();
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_addletterpage_item,parent,false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 gets a footer holder whose text follows mFootString; any other type gets the
        // static no-more layout in a plain holder.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footerloading, parent, false);
            return new ItemFooterHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtag_nomore, parent, false);
            return new DefaultViewHolder(view);
        }
    }

    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        public View mTagSign;
        private SearchResultBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTagSign = itemView.findViewById(R.id.tag_sign);
            mHolders.add(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            // Type 2 rows are tags: the tag sign is shown and no badge is drawn. All other rows
            // hide the sign and pick a badge from vType.
            if (mBean.type == 2){
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);

                mTagSign.setVisibility(View.VISIBLE);

                // A tag with neither id nor url gets the page's default URL written into the bean
                // itself, so later binds of the same bean reuse it.
                if (TextUtils.isEmpty(mBean.targetId)
                        && TextUtils.isEmpty(mBean.targetUrl)){
                    mBean.targetUrl = mAddLetterPage.getDefaultTagUrl();
                }

            }else {
                mTagSign.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mBean.vType)){
                    // vType "20" selects one badge and any other non-empty value the other; an
                    // empty vType clears the drawable.
                    if ("20".equals(mBean.vType)) {
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb2, 0);
                    } else {
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level2, 0);
                    }
                }else {
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                }
            }

            mTvName.setText(mBean.targetName);
            mTvDesc.setText(mBean.userSign);

            // An empty URL, including when the default tag URL is also unset, loads the default
            // portrait resource.
            if(TextUtils.isEmpty(mBean.targetUrl)){
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(requestOptions).into(mIvProtrait);
            }else {
                Glide.with(mContext).load(mBean.targetUrl).apply(requestOptions).into(mIvProtrait);
            }
        }


        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)){
                return;
            }

            switch (v.getId()){
                default:
                    // Passes the bean bound most recently in renderView; repeated quick taps are
                    // dropped by isQuickClick above.
                    mAddLetterPage.itemClick(mBean);
                    break;
            }
        }
    }

    class ItemFooterHolder extends DefaultViewHolder {
        TextView mTvTitle;

        public ItemFooterHolder(View itemView) {
            super(itemView);
            mFooterList.add(this);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void renderView(int position) {
            LogHelper.d("ItemFooterHolder", "mFootString = " + mFootString);
            if (TextUtils.isEmpty(mFootString)){
                mTvTitle.setText(mContext.getResources().getString(R.string.searching));
            }else {
                mTvTitle.setText(mFootString);
            }
        }
    }

}
