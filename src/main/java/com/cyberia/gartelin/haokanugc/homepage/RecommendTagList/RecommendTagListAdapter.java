/*
 * Supplies the content rows of a header/footer RecyclerView adapter from a list of
 * recommended-person tag beans. Each row is a RecommdItemHolder whose callback reads its bean by
 * position from mData, passes deletions to the page's removeBean, and registers the holder in
 * mHolders when it is created. refreshFollows later walks every holder registered that way.
 */
package com.cyberia.gartelin.haokanugc.homepage.RecommendTagList;


import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import androidx.annotation.NonNull;
import android.view.ViewGroup;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommdItemHolder;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPerson_Tag_Model;

import java.util.ArrayList;
import java.util.List;

public class RecommendTagListAdapter extends DefaultHFRecyclerAdapter {
    public List<RecommendPersonTagResultBean> mData = new ArrayList<>();
    public BaseActivity mContext;

    public RecommendTagListView mPage;
    /**
     * Filled only through the onCreate callback below, once per holder this adapter creates.
     */
    public ArrayList<RecommdItemHolder> mHolders = new ArrayList<>();

    public RecommendTagListAdapter(BaseActivity context, RecommendTagListView page,
                                   List<RecommendPersonTagResultBean> list) {
        mContext = context;
        mPage = page;
        // The list is kept by reference, not copied, so changes the caller makes to it are
        // reflected in getContentItemCount.
        mData = list;
    }

    /**
     * Walks every registered holder, re-rendering its follow state and then clearing its
     * mIsFollowing flag.
     */
    public void refreshFollows() {
        for (int i = 0; i < mHolders.size(); i++) {
            RecommdItemHolder holder = mHolders.get(i);
            holder.renderFollowState();
            holder.mIsFollowing = false;
        }
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommdItemHolder(mContext, parent, new RecommdItemHolder.ItemCallBack() {
            @Override
            public void onDeleteItem(RecommendPersonTagResultBean item) {
                mPage.removeBean(item);
            }

            @NonNull
            @Override
            public RecommendPersonTagResultBean getItemBean(int position) {
                // Indexes mData directly, so a position outside 0..size-1 throws
                // IndexOutOfBoundsException.
                return mData.get(position);
            }

            @Override
            public void onCreate(RecommdItemHolder holder) {
                mHolders.add(holder);
            }
        });
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

}
