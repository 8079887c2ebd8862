/*
 * Binds the account search list, in which each row's type comes from its bean. Types 2 and 3 are
 * section headers (recommend and search history) and every other type is a person row. A person
 * row loads a circular avatar, shows a badge chosen by vType, and shows a close icon only for
 * beans in the recent or hot lists. Tapping a row opens that user's personal center, notifies the
 * listener and sends a tracking event. Tapping close removes the row locally, removes it from the
 * recent or hot list, and calls the server.
 */
package com.cyberia.gartelin.haokanugc.search.searchaccount;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class SearchAccountAdapter extends DefaultHFRecyclerAdapter{
    public BaseActivity mContext;
    /**
     * The constructor replaces this with the caller's list object, so both sides share one list
     * and changes to it show after the adapter is notified.
     */
    public List<BasePersonBean> mData = new ArrayList<>();
    /**
     * Every person holder adds itself here when it is created, and nothing in this class removes
     * it.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();

    public GlideCircleTransform mBorderTransform;
    /**
     * The circle transform and the default portrait, used as both placeholder and error image, are
     * applied to every avatar load.
     */
    public RequestOptions requestOptions;
    public SearchAccountView mSearchAccountView;
    public String mFootString;
    public onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public SearchAccountAdapter(BaseActivity activity, List<BasePersonBean> listData, SearchAccountView accountView) {
        mContext = activity;
        mData = listData;
        mSearchAccountView = accountView;
        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        requestOptions.transform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
    }

    @Override
    public int getContentItemViewType(int position) {
        // The view type is the bean's own mType, so the header values 2 and 3 must not be used for
        // person beans.
        return mData.get(position).mType;
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder viewHolder = null;
        View view = null;
        // Types 2 and 3 use the text-only header layout, and every other type uses the person
        // layout.
        if (viewType == 2 || viewType == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            viewHolder = new ItemTextHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_item, parent, false);
            viewHolder = new Item0ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public class ItemTextHolder extends DefaultViewHolder {
        public TextView mTvTitle;

        public ItemTextHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void renderView(int position) {
            // Type 2 shows the recommend title. Any other type that reaches this holder, which
            // from onCreateContentItemViewHolder means 3, shows the search history title.
            int type = mData.get(position).mType;
            if (type == 2) {
                mTvTitle.setText(MultiLang.getString("recommend", R.string.recommend));
            } else {
                mTvTitle.setText(MultiLang.getString("tpSearchHistory", R.string.tpSearchHistory));
            }

        }
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvDesc;
        public ImageView mIvClose;
        public BasePersonBean mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_photo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mIvClose = (ImageView) itemView.findViewById(R.id.iv_close);
            // Registered once per holder, not once per bind, because holders are reused across
            // positions.
            mHolders.add(this);
            mIvClose.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // An empty URL still goes through requestOptions, so the default portrait is cropped
            // to a circle like a real avatar.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(Integer.valueOf(R.drawable.ic_defaultportrait)).apply(requestOptions).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).apply(requestOptions).into(mIvProtrait);
            }
            // An empty vType shows no badge, "20" shows the b1 badge, and any other non-empty
            // value shows the level-1 badge. The call also clears any badge left over when the
            // holder is reused.
            if (TextUtils.isEmpty(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("20".equals(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
            }
            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.userSign);

            // recentPersons is a static on SearchAccountView while hotPersons belongs to the view
            // instance. Both lookups depend on BasePersonBean's equals.
            if (SearchAccountView.recentPersons.contains(mBean) || mSearchAccountView.hotPersons.contains(mBean)) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isQuickClick reports are ignored.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            // Any view other than the close icon means the whole row was tapped.
            if (v.getId() != R.id.iv_close) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.userId);
                mContext.startActivity(intent);
                mContext.startActivityAnim();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
                new EventTrackLogBuilder()
                        .viewId(mSearchAccountView.mAliyunLogViewId)
                        .action("9")
                        .toUserId(mBean.userId).sendLog();
            } else {
                // The bean is looked up again instead of using the bound position, because earlier
                // removals may have shifted rows. A result of -1 means the bean is already gone,
                // so a second close tap does nothing.
                int id = mData.indexOf(mBean);
                if (id >= 0) {
                    mData.remove(id);
                    // The index counts content rows only, and notifyContentItemRemoved receives it
                    // as a content index.
                    notifyContentItemRemoved(id);
                    // A recent entry is removed locally and its history record is deleted through
                    // the model.
                    if (SearchAccountView.recentPersons.contains(mBean)) {
                        SearchAccountView.recentPersons.remove(mBean);
                        new SearchAccountModel(mContext).deleteHistoryData(mBean.userId);
                    } else if (mSearchAccountView.hotPersons.size() > 0) {
                        mSearchAccountView.hotPersons.remove(mBean);
                    }

                    // Runs for every removed row, whether it came from the recent or the hot list.
                    new HomePage_FollowModel(mContext).unLikePerson(mBean.userId);
                }
            }
        }
    }
}
