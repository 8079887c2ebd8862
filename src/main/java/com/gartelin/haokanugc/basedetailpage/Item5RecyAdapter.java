/*
 * Lists search results in a header/footer RecyclerView adapter over a list the caller supplies.
 * Each row shows a portrait, a name, a line of info and up to three thumbnails. The base adapter
 * sizes the list with getContentItemCount and builds rows with onCreateContentItemViewHolder. Each
 * holder's renderView then binds the bean at its position. Beans of type 2 are shown as tags and
 * open TagActivity when tapped; all other beans show the user sign and open PersonalCenterActivity
 * with the target id.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Intent;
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
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class Item5RecyAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so row count
     * and binding always read that list live and the caller must notify after changing it.
     */
    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();
    /**
     * Built once here and reused for every portrait load rather than created per row.
     */
    private GlideCircleTransform mBorderTransform;

    public Item5RecyAdapter(BaseActivity context, List<SearchModelV2.ResultBean> data) {
        mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(context);
    }

    @Override
    protected int getContentItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly
        // with no check.
        return mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item5_item, parent, false);
        return new Item0ViewHolder(view);
    }

    /**
     * The holder is its own click listener for the whole row, so onClick acts on whichever bean
     * renderView bound last.
     */
    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvPortrait;
        public ImageView mTagSign;
        public TextView mTvName;
        public ImageView mImageView1;
        public ImageView mImageView2;
        public ImageView mImageView3;
        public TextView mTvExtraInfo;
        public TextView mTvInfo;

        private SearchModelV2.ResultBean mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTagSign = (ImageView) itemView.findViewById(R.id.iv_tagsign);
            mImageView1 = (ImageView) itemView.findViewById(R.id.imageview1);
            mImageView2 = (ImageView) itemView.findViewById(R.id.imageview2);
            mImageView3 = (ImageView) itemView.findViewById(R.id.imageview3);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvExtraInfo = (TextView) itemView.findViewById(R.id.tv_extrainfo);
            mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // The default portrait shows both while loading and on failure, and mBorderTransform
            // is applied to the loaded image.
            Glide.with(mContext).load(mBean.targetUrl).error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait).transform(mBorderTransform).into(mIvPortrait);
            mTvName.setText(mBean.targetName);

            // Type 2 marks a tag row; for example, an imageCount of 12 is formatted into the
            // tag_count string for the info line.
            if (mBean.type == 2) {
                mTagSign.setVisibility(View.VISIBLE);
                mTvExtraInfo.setText("查看标签");
                mTvInfo.setText(mContext.getString(R.string.tag_count, mBean.imageCount));
            } else {
                mTagSign.setVisibility(View.GONE);
                mTvExtraInfo.setText("查看主页");
                // An empty sign sets the text to "" so a recycled holder does not keep the
                // previous row's sign.
                if (TextUtils.isEmpty(mBean.userSign))
                    mTvInfo.setText("");
                else
                    mTvInfo.setText(mBean.userSign);
            }
            // Holders are recycled, so all three slots are cleared first; with worksUrls of size 1
            // only mImageView1 is loaded and slots 2 and 3 stay blank instead of showing an older
            // row's pictures.
            mImageView1.setImageDrawable(null);
            mImageView2.setImageDrawable(null);
            mImageView3.setImageDrawable(null);
            if (mBean.worksUrls == null || mBean.worksUrls.size() == 0)
                return;
            Glide.with(mContext).load(mBean.worksUrls.get(0)).into(mImageView1);
            if (mBean.worksUrls.size() > 1)
                Glide.with(mContext).load(mBean.worksUrls.get(1)).into(mImageView2);
            if (mBean.worksUrls.size() > 2)
                Glide.with(mContext).load(mBean.worksUrls.get(2)).into(mImageView3);
        }

        @Override
        public void onClick(View v) {
            // Returns without acting when CommonUtil.isQuickClick reports true for this view.
            if (CommonUtil.isQuickClick(v))
                return;
            // The marker's visibility was set in renderView from type == 2, so it decides whether
            // the tag page or the personal page opens.
            if (mTagSign.getVisibility() == View.VISIBLE)
            {
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mBean.targetName);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.targetId);
                mContext.startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The personal page receives the target id under the literal "uid" key.
                intent.putExtra("uid", mBean.targetId);
                mContext.startActivity(intent);
            }
        }
    }
}
