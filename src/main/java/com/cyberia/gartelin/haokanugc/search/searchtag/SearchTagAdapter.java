/*
 * Backs a RecyclerView of tag search results held in mData, with a footer whose text can be
 * changed at runtime. Each content row shows a tag image, a name that is made to start with '#',
 * and a post count. Tapping a row opens TagActivity for that tag. Tapping its close icon removes a
 * history entry from mData, from SearchTagView.historyTags and from stored history through
 * SearchTagModel. Holders register themselves in mHolders and mFooterList when they are created,
 * which lets setFootString re-render every footer built so far.
 */
package com.cyberia.gartelin.haokanugc.search.searchtag;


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
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class SearchTagAdapter extends DefaultHFRecyclerAdapter {

    public BaseActivity mContext;
    public onItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this with the caller's list itself, so rows removed by the close
     * button are also removed from the caller's list.
     */
    public List<SearchResultBean> mData = new ArrayList<>();
    public String mFootString;

    /**
     * Each content holder adds itself here from its constructor.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();
    public List<ItemFooterHolder> mFooterList = new ArrayList<>();
    public GlideCircleTransform mBorderTransform;
    public SearchTagView mSearchTagView;

    /**
     * Shared by all rows: the circle transform, with the default portrait as both placeholder and
     * error image.
     */
    public RequestOptions requestOptions;//专门设置头像圆角

    public SearchTagAdapter(BaseActivity context, List<SearchResultBean> resultBeen, SearchTagView searchTagView) {
        mContext = context;
        mData = resultBeen;
        mSearchTagView = searchTagView;

        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        requestOptions.transform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    /**
     * Stores the text and re-renders each footer holder built so far; ItemFooterHolder.renderView
     * ignores the position 0 passed here.
     */
    public void setFootString(String title) {
        mFootString = title;

        int size = mFooterList.size();
        for (int i=0; i<size; i++) {
            ItemFooterHolder holder = mFooterList.get(i);
            holder.renderView(0);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtagview_item, parent, false);
        return new Item0ViewHolder(item);
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener{

        public ImageView mIvProtrait;
        public TextView mTvName, mTvDesc;
        public ImageView mIvClose;// 关闭按钮
        public SearchResultBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mIvClose = (ImageView) itemView.findViewById(R.id.iv_close);

            mHolders.add(this);

            mIvClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Repeated quick clicks are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            // Any click not on the close icon, including a click on the row itself, opens the tag
            // page with the bound bean's id and name.
            if (v.getId() != R.id.iv_close) {
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.targetId);
                intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.targetName);
                mContext.startActivity(intent);
                mContext.startActivityAnim();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);// 传入的搜索标签bean
                }
            } else {
                // The row is found with indexOf, which uses equals on SearchResultBean; if the
                // bean is no longer in mData, nothing is removed or deleted.
                int pos = mData.indexOf(mBean);
                if (pos >= 0) {
                    mData.remove(pos);
                    notifyContentItemRemoved(pos);
                    // Removing the bean from the shared historyTags list as well keeps the close
                    // icon hidden if the same bean is rendered again.
                    SearchTagView.historyTags.remove(mBean);
                    new SearchTagModel(mContext).deleteHistoryData(mBean.targetId);
                }
            }
        }

        @Override
        public void renderView(int position) {
            // onClick reads mBean, so it is bound here before the row can be clicked.
            mBean = mData.get(position);

            //设置headView
            if(TextUtils.isEmpty(mBean.targetUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(requestOptions).into(mIvProtrait);
            } else {
                String tagUrl = mBean.targetUrl;
                Glide.with(mContext).load(tagUrl).apply(requestOptions).into(mIvProtrait);
            }


            // 设置名字，要求带#
            String name = mBean.targetName;
            // Adds the '#' only once: 'cats' becomes '#cats', and rendering again leaves '#cats'
            // unchanged. The change is written back into the bean itself, and a null name stays
            // null.
            if (name != null && name.indexOf("#") != 0) {
                mBean.targetName = "#" + mBean.targetName;
            }

            mTvName.setText(mBean.targetName);
            mTvDesc.setText(MultiLang.getStubText("postCount", R.string.postCount, String.valueOf(mBean.imageCount)));

            // 设置x，只有从历史记录中来才有x
            if(SearchTagView.historyTags.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    public class ItemFooterHolder extends DefaultViewHolder {
        public TextView mTvTitle;

        public ItemFooterHolder(View itemView) {
            super(itemView);

            mFooterList.add(this);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void renderView(int position) {
            LogHelper.d("ItemFooterHolder", "mFootString = " + mFootString);
            // Shows the localized loading tip until a footer string has been set.
            if(TextUtils.isEmpty(mFootString)) {
                mTvTitle.setText(MultiLang.getString("loadingTips", R.string.loadingTips));
            } else {
                mTvTitle.setText(mFootString);
            }
        }
    }
}
