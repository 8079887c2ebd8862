/*
 * Shows the tags as "#name" chips with one search tile after them. The tags come from the caller's
 * list, which the adapter reads and also changes in place by adding the "#" prefix. Tapping the
 * search tile passes a quick-click guard and then calls the upload page's onTagClick with null.
 * The search tile's view is stored in a public field so code outside can reach it.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * UploadImgAdapterTags
 */

public class UploadImgAdapterTags extends DefaultHFRecyclerAdapter {
    private Context mContext;

    private UploadPage mView;

    private List<SearchTagBean> mData = new ArrayList<>();

    public View mSearchImage;

    public UploadImgAdapterTags(Context context, UploadPage view, List<SearchTagBean> tagData) {
        mContext = context;
        mView = view;
        mData = tagData;

    }

    // ----------------改写父类必要方法----------------
    @Override
    protected int getContentItemCount() {
        // One row per tag plus the search tile, so an empty tag list still shows the tile.
        return mData.size()+1;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Type 1 marks the search tile at the last position; type 0 is a tag chip.
        if(position == mData.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder item = null;
        // Type 1 inflates the search-tile layout; every other type inflates a tag chip.
        if(viewType == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_upload_tagitem1, parent, false);
            item = new Item1ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_upload_tagitem, parent, false);
            item = new Item0ViewHolder(itemView);
        }
        return item;
    }

    //---------------Content的ViewHolder---------------
    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public SearchTagBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.title);
            mTextView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // A "#" is added only when the name has none anywhere in it, and the result is written
            // back into the bean, so rebinding does not stack prefixes. For example, "cat" becomes
            // "#cat", while "a#b" stays as it is. A null name is left null.
            if(mBean.tagName!=null && mBean.tagName.indexOf("#")<0)
                mBean.tagName = "#" + mBean.tagName;
            mTextView.setText(mBean.tagName);
        }

        @Override
        public void onClick(View v) {
            if( CommonUtil.isQuickClick(v) ) {
                return;
            }
        }
    }

    class Item1ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public Item1ViewHolder(View itemView) {
            super(itemView);
            // Each new search-tile holder overwrites this field, so it always points at the view
            // of the most recently created one.
            mSearchImage = itemView.findViewById(R.id.image);
            mSearchImage.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
        }

        @Override
        public void onClick(View v) {
            // A tap that counts as too quick is dropped before it reaches the page.
            if( CommonUtil.isQuickClick(v) ) {
                return;
            }
            // Null tells the page that the tap came from the search tile and not from a particular
            // tag.
            mView.onTagClick(null);
        }
    }
    //---------------Content的ViewHolder---------------

}
