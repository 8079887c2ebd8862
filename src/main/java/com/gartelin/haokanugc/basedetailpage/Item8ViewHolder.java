/*
 * Renders one detail-page row of recommended tags as a horizontal, dismissible list. renderView
 * asks the ItemGetDataCallBack for the page bean at the position and copies its type8List into
 * mTagBeans. The inner Item8RecyAdapter then draws mTagBeans through Item8RecyViewHolder. Closing
 * a tag removes it from both lists, and when none remain, onItemClear tells the owner the row is
 * empty. The inner classes read this holder's fields (mTagBeans, mAdapter, mDetailPageBean), so
 * they only work bound to it.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.homepage.RecommendTagList.RecommendTagListActivity;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.tag.TagActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐标签
 */
public class Item8ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

    public TextView mTvItemTitle;
    public RecyclerView mRecyView;
    /**
     * Created once in the constructor and kept across binds; it shows new data only after a notify
     * call.
     */
    public Item8RecyAdapter mAdapter;
    /**
     * Holds the holder's own copy of the row's tags; a dismissed tag is also removed from the
     * bean's type8List so it stays gone when the row is bound again.
     */
    private List<HomePage_FollowModel.Item6RecommTagModel.ResultBean> mTagBeans = new ArrayList<>();
    public LinearLayoutManager mManager;
    /**
     * Supplies the page bean for a position and is told through onItemClear when the last tag is
     * closed.
     */
    private ItemGetDataCallBack<DetailPageBean> mGetDataCallBack;

    private DetailPageBaseView mDetailPageView;
    /**
     * The bean from the last renderView; close clicks remove tags from its type8List too.
     */
    private DetailPageBean mDetailPageBean;
    private BaseActivity mContext;


    public Item8ViewHolder(BaseActivity context, View itemView, DetailPageBaseView detailPageView, final ItemGetDataCallBack<DetailPageBean> getDataCallBack) {
        super(itemView);
        mContext = context;
        mDetailPageView = detailPageView;
        mGetDataCallBack = getDataCallBack;
        mTvItemTitle = (TextView) itemView.findViewById(R.id.item_title);
        itemView.findViewById(R.id.more).setOnClickListener(this);
        mRecyView = (RecyclerView) itemView.findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyView.setLayoutManager(mManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, which lets item
        // inserts and removals skip a full relayout.
        mRecyView.setHasFixedSize(true);
        mRecyView.setItemAnimator(new DefaultItemAnimator());

        // Insets: the item at adapter position 0 gets a 15dp left margin, and every item gets a
        // 4dp right gap between cards.
        final int left = DisplayUtil.dip2px(mContext, 15);
        final int right = DisplayUtil.dip2px(mContext, 4);
        mRecyView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A view with no adapter position (such as one being removed) reports -1 and so
                // takes the else branch with only the right gap.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.set(left, 0, right, 0);
                } else {
                    outRect.set(0, 0, right, 0);
                }
            }
        });
        mAdapter = new Item8RecyAdapter(mContext);
        mRecyView.setAdapter(mAdapter);
    }

    @Override
    public void renderView(int position) {
        // The outer adapter's position is resolved to a bean by the callback rather than read
        // here.
        mDetailPageBean = mGetDataCallBack.getItemBean(position);
        mTvItemTitle.setText("推荐标签");

        // Cleared and refilled on every bind so a recycled holder never keeps another bean's tags;
        // a null or empty type8List leaves the strip empty.
        mTagBeans.clear();
        if (mDetailPageBean.type8List != null && mDetailPageBean.type8List.size() > 0) {
            mTagBeans.addAll(mDetailPageBean.type8List);
        }
        // A full refresh is used because the whole tag list may differ from the previous bind.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isQuickClick(v))
            return;
        if (v.getId() == R.id.more) {
            // An empty account token sends the user to the login guide instead of the tag list.
            if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                Intent intent = new Intent(mContext, LoginGuideActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, RecommendTagListActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    class Item8RecyViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvClose;
        public ImageView mImageView1;
        public ImageView mImageView2;
        public ImageView mImageView3;
        public TextView mTvName;

        /**
         * The tag bound by the last renderView; both the close and the open actions use it.
         */
        private HomePage_FollowModel.Item6RecommTagModel.ResultBean mBean;

        public Item8RecyViewHolder(View itemView) {
            super(itemView);
            mIvClose = (ImageView) itemView.findViewById(R.id.iv_close);
            mImageView1 = (ImageView) itemView.findViewById(R.id.imageview1);
            mImageView2 = (ImageView) itemView.findViewById(R.id.imageview2);
            mImageView3 = (ImageView) itemView.findViewById(R.id.imageview3);
            mTvName = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
            mIvClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mTagBeans.get(position);

            mTvName.setText(mBean.tagName);
            // Slots with no picture load null. For a groupList of size 2, url3 stays null, which
            // replaces any earlier request on mImageView3, so a recycled cell does not keep
            // another tag's picture.
            String url1 = null;
            String url2 = null;
            String url3 = null;
            if (mBean.groupList != null) {
                url1 = mBean.groupList.size() > 0 ? mBean.groupList.get(0).url : null;
                url2 = mBean.groupList.size() > 1 ? mBean.groupList.get(1).url : null;
                url3 = mBean.groupList.size() > 2 ? mBean.groupList.get(2).url : null;
            }
            Glide.with(mContext).load(url1).into(mImageView1);
            Glide.with(mContext).load(url2).into(mImageView2);
            Glide.with(mContext).load(url3).into(mImageView3);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))
                return;
            if (v.getId() == R.id.iv_close) {
                // The position comes from indexOf on the current list, not from the holder, so it
                // stays correct after earlier removals; -1 means the tag is already gone and
                // nothing is removed.
                int index = mTagBeans.indexOf(mBean);
                if (index > -1) {
                    mTagBeans.remove(mBean);
                    if (mDetailPageBean.type8List != null)
                        mDetailPageBean.type8List.remove(mBean);
                    // The index is counted within mTagBeans, the same content range that
                    // getContentItemCount reports.
                    mAdapter.notifyContentItemRemoved(index);
                }
                // Checked even when nothing was removed, so an emptied strip always reports
                // onItemClear to the owner.
                if (mTagBeans.size() == 0)
                    mGetDataCallBack.onItemClear(mDetailPageBean);
            } else {
                // The tag page receives both the id and the name of the tapped tag.
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.tagId);
                intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mBean.tagName);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Counts and binds the outer holder's mTagBeans directly, so edits to that list show here
     * after a notify.
     */
    public class Item8RecyAdapter extends DefaultHFRecyclerAdapter {
        /**
         * Shadows the outer mContext; the constructor call in this file passes that same activity.
         */
        private BaseActivity mContext;

        public Item8RecyAdapter(BaseActivity context) {
            mContext = context;
        }

        @Override
        protected int getContentItemCount() {
            return mTagBeans.size();
        }

        @Override
        protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item8_item, parent, false);
            return new Item8RecyViewHolder(view);
        }
    }
}
