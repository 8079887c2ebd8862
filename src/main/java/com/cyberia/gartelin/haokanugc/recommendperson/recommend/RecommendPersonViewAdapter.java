/*
 * Backs the recommended users and tags list, with an optional single header row before the content
 * rows. Each content row is a RecommdItemHolder whose callback reads beans from mData, adds the
 * new holder to mHolders, and passes dismissals to RecommendPersonView.removeAndUnlike.
 * refreshFollows uses mHolders to redraw follow buttons on every holder created so far.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;


import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class RecommendPersonViewAdapter extends DefaultHFRecyclerAdapter {

    public int mHeaderCount;
    public BaseActivity mContext;
    public List<RecommendPersonTagResultBean> mData = new ArrayList<>();
    /**
     * Grows by one for each content holder created and is never trimmed here, so refreshFollows
     * also reaches holders that are off screen.
     */
    public List<RecommdItemHolder> mHolders = new ArrayList<>();
    public RecommendPersonView mView;

    public RecommendPersonViewAdapter(BaseActivity context, RecommendPersonView view, List<RecommendPersonTagResultBean> data, int headerCount) {
        super();
        mContext = context;
        // Holds the list the caller passed in, so changes the caller makes to that list show
        // through getContentItemCount and getItemBean.
        mData = data;
        mHeaderCount = headerCount;
        mView = view;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderItemCount() {
        return mHeaderCount;
    }

    /**
     * Redraws each holder from its current bean and clears its request flag. Holders that were
     * never bound return early in renderFollowState.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            RecommdItemHolder holder = mHolders.get(i);
            holder.renderFollowState();
            holder.mIsFollowing = false;
        }
    }

    /**
     * Only switches between 0 and 1 header, and notifies row 0 because the header is the first
     * row. Any other pair, such as 0 to 2 or an unchanged count, is ignored.
     */
    public void setHeaderCount(int count) {
        if (mHeaderCount == 1 && count == 0) {
            mHeaderCount = 0;
            this.notifyItemRemoved(0);
        } else if (mHeaderCount == 0 && count == 1) {
            mHeaderCount = 1;
            this.notifyItemInserted(0);
        }

    }


    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_recommendview_header, parent, false);
        return new ViewHolderHeader(view);
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        return new RecommdItemHolder(mContext, parent, new RecommdItemHolder.ItemCallBack() {
            @Override
            @NonNull
            public RecommendPersonTagResultBean getItemBean(int position) {
                // Reads mData at exactly the position the holder passes in.
                return mData.get(position);
            }

            @Override
            public void onCreate(RecommdItemHolder recommendViewHolder) {
                mHolders.add(recommendViewHolder);
            }

            @Override
            public void onDeleteItem(RecommendPersonTagResultBean bean) {
                mView.removeAndUnlike(bean);
            }
        });
    }

    public class ViewHolderHeader extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {


        public ViewHolderHeader(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // After the quick-click check, a tap on the header does nothing.
            if (CommonUtil.isQuickClick(v))
                return;
        }

        @Override
        public void renderView(int position) {

        }
    }

}
