/*
 * Binds @ search results to list rows: each row shows a round-cropped portrait, a level badge, the
 * name and the signature, with the current search keyword highlighted and a grey followed note for
 * people already followed. The result list is the same object the search layout fills, so the
 * layout adds rows to it and then notifies this adapter. A tap on a row is passed back to the
 * layout, which inserts the chosen name into the text. Footers get a plain holder whose renderView
 * draws nothing.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.pubic.glide.GlideCircleTransform;
import com.gartelin.pubic.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pubic.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AtPersonRecycleAdapter extends DefaultHeaderFooterRecyclerViewAdapter<AtPersonRecycleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list without copying, so rows the owner adds
     * show up here after a notify call.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    private GlideCircleTransform mBorderTransform;
    private String mKeyWordSearch;
    private ForegroundColorSpan mFollowColorSpan;
    /**
     * Both span objects are shared by every row; the follow span is wrapped on each append so each
     * use gets its own span object.
     */
    private ForegroundColorSpan mKeyWordColorSpan;
    private AtPersonSearchLayout mAtPersonLayout; //@搜索结果布局

    public AtPersonRecycleAdapter(Context context, List<RecommPersonBean> data, AtPersonSearchLayout layout) {
        mContext = context;
        mData = data;
        mAtPersonLayout = layout;
        mBorderTransform = new GlideCircleTransform(mContext);
        mFollowColorSpan = new ForegroundColorSpan(Color.parseColor("#ff999999"));
        mKeyWordColorSpan = new ForegroundColorSpan(Color.parseColor("#fffe2346"));
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_atperson_item, parent, false);
        Item0ViewHolder holder = new Item0ViewHolder(view);
        return holder;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder contentViewHolder, int position) {
        contentViewHolder.renderView(position);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder headerViewHolder, int position) {
        headerViewHolder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    /**
     * Only stores the keyword; rows pick it up on their next bind, which the layout triggers when
     * the new search clears and reloads the data after this call.
     */
    public void setKeyWord(String name) {
        mKeyWordSearch = name;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Empty, so a footer holder shows its view as given.
         */
        public void renderView(int position) {

        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener{
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public TextView mTvDesc;

        private RecommPersonBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_protrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(final int position) {
            // Kept so a tap on this row reports the person it currently shows.
            mBean = mData.get(position);
            // Cleared first so a recycled row does not keep the previous person's portrait while
            // the new image loads.
            mIvProtrait.setImageBitmap(null);
            // Without an address, the default portrait is loaded without the circle transform.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .into(mIvProtrait);
            }else {
                Glide.with(mContext).load(mBean.userUrl)
                        .error(R.drawable.ic_defaultportrait)
                        .bitmapTransform(mBorderTransform)
                        .into(mIvProtrait);
            }

            // 等级
            mIvProtraitLevel.setVisibility(mBean.vipLevel > 0 ? View.VISIBLE : View.GONE);
            SpannableStringBuilder stringBuilder = AtPersonUtil.setTextSpan(mBean.userSign, null, mKeyWordSearch, mKeyWordColorSpan);
            mTvDesc.setText(stringBuilder);
            // Name and signature are both highlighted with the same keyword, so a match in either
            // is visible.
            SpannableStringBuilder textSpan = AtPersonUtil.setTextSpan(mBean.userName, null, mKeyWordSearch, mKeyWordColorSpan);
            if (mBean.isFollow == 1) {
                textSpan.append(" ·" + " 已关注", CharacterStyle.wrap(mFollowColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvName.setText(textSpan);
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil treats as too quick are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {

            }
            // The layout replaces the typed query with this person's name and records the mention.
            if (mAtPersonLayout != null) {
                mAtPersonLayout.onItemClick(mBean);
            }
        }
    }
}
