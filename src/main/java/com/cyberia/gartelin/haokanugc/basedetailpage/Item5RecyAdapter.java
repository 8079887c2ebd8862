/*
 * Renders search results as rows in one shared layout, each row standing for either a tag (type 2)
 * or a person. Binding fills the circular avatar, the name, a type-specific label and info line,
 * and up to three work thumbnails from worksUrls. A tap opens TagActivity or
 * PersonalCenterActivity, depending on whether the last bind made the tag sign visible.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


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
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class Item5RecyAdapter extends DefaultHFRecyclerAdapter {

    public BaseActivity mContext;

    public List<SearchResultBean> mData = new ArrayList<>();

    public GlideCircleTransform mBorderTransform;

    public Item5RecyAdapter(BaseActivity mContext, List<SearchResultBean> origindata) {
        this.mContext = mContext;
        // Holds the caller's list itself rather than a copy, so changes made to it appear once the
        // adapter is refreshed.
        mData = origindata;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item5_item, parent, false);
        return new Item0ViewHolder(view);
    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public SearchResultBean mBean;

        public ImageView mIvPortrait;
        public ImageView mTagSign;

        public ImageView mImageView1;
        public ImageView mImageView2;
        public ImageView mImageView3;
        public TextView mTvName;    // 名字
        public TextView mTvExtraInfo;
        public TextView mTvInfo;    // 描述信息

        public Item0ViewHolder(View view) {
            super(view);

            mIvPortrait = view.findViewById(R.id.iv_portrait);
            mTagSign = view.findViewById(R.id.iv_tagsign);
            mImageView1 = view.findViewById(R.id.imageview1);
            mImageView2 = view.findViewById(R.id.imageview2);
            mImageView3 = view.findViewById(R.id.imageview3);
            mTvName = view.findViewById(R.id.tv_name);
            mTvExtraInfo = view.findViewById(R.id.tv_extrainfo);
            // Every bind sets this label again, so the value set here lasts only until the first
            // renderView.
            mTvExtraInfo.setText(MultiLang.getString("checkoutTag",R.string.checkoutTag));
            mTvInfo = view.findViewById(R.id.tv_info);

            view.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            Glide.with(mContext).load(mBean.targetUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            // 姓名
            mTvName.setText(mBean.targetName);
            // Type 2 means tag; every other type value falls through to the person branch.
            if (mBean.type == 2) {// 话题
                mTagSign.setVisibility(View.VISIBLE);
                mTvExtraInfo.setText(MultiLang.getString("checkoutTag",R.string.checkoutTag));
                // imageCount is turned into text and inserted into the localised postCount string.
                mTvInfo.setText(MultiLang.getStubText("postCount",R.string.postCount,String.valueOf(mBean.imageCount))); // 共15张
            }else { // 个人
                mTagSign.setVisibility(View.GONE);
                mTvExtraInfo.setText(MultiLang.getString("checkPersonPage",R.string.checkPersonPage));
                // A null or empty sign writes an empty string, so a recycled row does not keep the
                // previous person's sign.
                if(TextUtils.isEmpty(mBean.userSign)) {
                    mTvInfo.setText("");
                }else {
                    mTvInfo.setText(mBean.userSign);
                }
            }

            // Pending loads are cancelled and images blanked before any new load, because a
            // recycled row may have shown three thumbnails while this item has fewer; with two
            // worksUrls, for example, views 1 and 2 load and view 3 stays empty.
            Glide.with(mContext).clear(mImageView1);
            Glide.with(mContext).clear(mImageView2);
            Glide.with(mContext).clear(mImageView3);
            mImageView1.setImageDrawable(null);
            mImageView2.setImageDrawable(null);
            mImageView3.setImageDrawable(null);
            // 大图
            List<String> uriList = mBean.worksUrls;
            // A null or empty worksUrls leaves all three thumbnails blank.
            if(uriList != null && uriList.size() != 0){
                Glide.with(mContext).load(mBean.worksUrls.get(0)).into(mImageView1);
                if(mBean.worksUrls.size() > 1) {
                    Glide.with(mContext).load(mBean.worksUrls.get(1)).into(mImageView2);
                }
                if(mBean.worksUrls.size() > 2) {
                    Glide.with(mContext).load(mBean.worksUrls.get(2)).into(mImageView3);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if(CommonUtil.isQuickClick(view)){
                return;
            }

            // The tag sign's visibility, set in renderView from mBean.type, picks the destination;
            // it stays correct only because every bind sets that visibility.
            if (mTagSign.getVisibility() == View.VISIBLE) { // 话题
                Intent intent = new Intent(mContext, TagActivity.class);
                // Tag screens get both the display name and the id, while person screens get only
                // the id under "uid".
                intent.putExtra(TagActivity.EXTRA_TAG_NAME,mBean.targetName);
                intent.putExtra(TagActivity.EXTRA_TAG_ID,mBean.targetId);
                mContext.startActivity(intent);
            }else { // 个人
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.targetId);
                mContext.startActivity(intent);
            }

        }
    }

}
