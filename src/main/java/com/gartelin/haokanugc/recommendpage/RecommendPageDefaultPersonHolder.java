/*
 * Wraps the recommended-people RecyclerView inside a RecommendPage, set up as a three-column
 * vertical grid. It owns the list the adapter reads and shows, hides or refills it. initData and
 * setGone change the shared list and then notify the adapter, and refreshFollows forwards to the
 * adapter's in-place follow repaint.
 */
package com.gartelin.haokanugc.recommendpage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.recommendperson.RecommendPersonModel;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendPageDefaultPersonHolder implements View.OnClickListener {

    private BaseActivity mContext;
    private RecommendPage mRecommendPage;
    private RecommendPageDefaultPersonAdapter mAdapter;
    /**
     * Passed to the adapter by reference, so this list is the adapter's data; change it only
     * together with a notify call.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public RecommendPageDefaultPersonHolder(BaseActivity context, RecommendPage recommendPage) {
        this.mContext = context;
        this.mRecommendPage = recommendPage;

        mRecyclerView = (RecyclerView) mRecommendPage.findViewById(R.id.person_recycle);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new RecommendPageDefaultPersonAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setVisible() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void setGone() {
        // Does nothing when the grid is already hidden. Otherwise it empties the list and notifies
        // before hiding, so a later setVisible shows an empty grid until initData is called.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return mRecyclerView.getVisibility() == View.VISIBLE;
    }

    public void initData(List<RecommPersonBean> data) {
        // Replaces the contents rather than the list object, which keeps the adapter's reference
        // valid. An empty input leaves a grid with only the header.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void refreshFollows() {
        if (mAdapter != null) {
            mAdapter.refreshFollows();
        }
    }

    public void loadRecommPersonData() {
        RecommendPersonModel.getRecommPersonData(mContext, 60, new onDataResponseListener<List<RecommPersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<RecommPersonBean> recommPersonBeen) {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String errmsg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
