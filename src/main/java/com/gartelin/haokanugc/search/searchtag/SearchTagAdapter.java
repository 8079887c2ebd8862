/*
 * Binds tag search results into a header/footer RecyclerView. Each content row shows a circular
 * portrait, the tag name prefixed with '#' and an image count. Rows whose bean is in
 * SearchTagView.sHistoryData also show a close button. Tapping a row opens TagActivity for that
 * tag and then notifies the optional item listener; tapping the close button removes the entry
 * from the list, the shared history collection and stored history. Footer holders register
 * themselves in mFooterList so setFootString can redraw them with new text.
 */
package com.gartelin.haokanugc.search.searchtag;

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
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.tag.TagActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends DefaultHFRecyclerAdapter {
    /**
     * The constructor replaces this with the caller's list, so closing a row removes the item from
     * the caller's list too.
     */
    private List<SearchModelV2.ResultBean> mData = new ArrayList();
    private List<Item0ViewHolder> mHolders = new ArrayList<>();

    private String mFootString;
    private BaseActivity mContext;
    onItemClickListener mOnItemClickListener;
    SearchTagView mSearchTagView;
    /**
     * Built once and reused for every portrait load so each row gets the same circular crop.
     */
    private GlideCircleTransform mBorderTransform;

    public SearchTagAdapter(BaseActivity context, List<SearchModelV2.ResultBean> data, SearchTagView searchTagView) {
        mContext = context;
        mData = data;
        mSearchTagView = searchTagView;

        mBorderTransform = new GlideCircleTransform(mContext);
    }

    /**
     * Stores the text and redraws every loading footer created so far; ItemFooterHolder.renderView
     * ignores the position passed. A null or empty string makes those footers fall back to the
     * loading text.
     */
    public void setFootString(String str) {
        mFootString = str;
        for (int j = 0; j < mFooterList.size(); j++) {
            mFooterList.get(j).renderView(0);
        }
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view0 = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtagview_item, parent, false);
        return new Item0ViewHolder(view0);
    }

    /**
     * Filled only by ItemFooterHolder constructors, so footers of a type other than 1 never appear
     * here and setFootString does not redraw them.
     */
    private List<ItemFooterHolder> mFooterList = new ArrayList<>();

    /**
     * Type 1 gets a holder whose title follows mFootString; any other type gets a plain holder
     * whose inflated layout is never updated.
     */
    @Override
    protected DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        //1：显示：正在加载更多数据，2：显示，没有额外更多数据了
        if (viewType == 1) {
            View footericvw = LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footerloading, parent, false);
            return new ItemFooterHolder(footericvw);
        } else {
            View footericvw = LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footernocontent, parent, false);
            return new DefaultHFRecyclerAdapter.DefaultViewHolder(footericvw);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        private SearchModelV2.ResultBean mBean;
        public ImageView mIvClose;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mIvClose = (ImageView) itemView.findViewById(R.id.iv_close);

            mHolders.add(this);

            mIvClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // Kept so onClick acts on the item this holder last displayed, not on whatever sits at
            // its adapter position now.
            mBean = mData.get(position);

            // With no URL the default portrait is loaded directly; otherwise the default serves as
            // both placeholder and error image.
            if (TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.targetUrl).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }

            // Adds '#' unless the name already starts with it: 'cat' becomes '#cat', '#cat' is
            // left alone, and an empty name becomes '#'. The change is written back into the bean,
            // so rebinding the same bean never adds a second '#'.
            if (mBean.targetName != null && mBean.targetName.indexOf("#") != 0) {
                mBean.targetName = "#" + mBean.targetName;
            }
            mTvName.setText(mBean.targetName);
            mTvDesc.setText(mContext.getString(R.string.tag_count, mBean.imageCount));

            // The close button shows only for beans the shared history collection reports as
            // contained.
            if (SearchTagView.sHistoryData.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick flags are dropped.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (v.getId() == R.id.iv_close) {
                // Finds the bean by lookup instead of by adapter position. If it is already gone
                // the index is -1 and nothing happens. The same content index goes to both the
                // list removal and the notification.
                int i = mData.indexOf(mBean);
                if (i >= 0) {
                    mData.remove(i);
                    notifyContentItemRemoved(i);

                    SearchTagView.sHistoryData.remove(mBean);
                    // Removes the stored history row on a background thread, keyed by the tag id.
                    SearchTagModel.deleteHistoryData(mContext, mBean.targetId);
                }
            } else {
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.targetId);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME,mBean.targetName);
                mContext.startActivity(intent);
                // Runs after startActivity so the transition applies to the activity just
                // launched.
                mContext.startActivityAnim();

                // The listener is optional and is called only after navigation has started.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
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
            // A null or empty footer text shows the loading message.
            if (TextUtils.isEmpty(mFootString)) {
                mTvTitle.setText("加载中...");
            } else {
                mTvTitle.setText(mFootString);
            }
        }
    }
}
