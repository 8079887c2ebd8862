/*
 * Shows image search results one large item at a time, starting from the list and position the
 * grid already loaded. bindData seeds the base view's dataList and pageNum from the given
 * SearchImgTask. loadPageData then fetches further pages through that task and forwards each
 * outcome to the base class handlers. pageNum and the task's mPage are kept equal, so paging
 * continues from where the grid stopped.
 */
package com.cyberia.gartelin.haokanugc.search.searchimage;

import android.content.Context;
import android.util.AttributeSet;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;


/**
 * 搜索图片结果的大图浏览
 */

public class SearchImgBigImageFlowView extends BigImageFlowBaseView {
    public SearchImgTask searchTask;

    public SearchImgBigImageFlowView(Context context) {
        this(context, null);
    }

    public SearchImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the already-loaded list starting at pos. Paging continues from searchTask.mPage,
     * so the next load follows the pages already shown.
     */
    public void bindData(BaseActivity activity, ArrayList<DetailPageBean> beans, int pos, SearchImgTask searchTask) {
        super.initFlow(activity);
        this.searchTask = searchTask;
        titleView.setText(searchTask.mSearchKeyStr);
        topBar.setVisibility(VISIBLE);
        swipeRefreshLayout.setEnabled(false);//大图不需要再下拉刷新
        this.loading = true;

        dataList.clear();
        dataList.addAll(beans);

        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(pos);
        this.loading = false;

        for (int i = 0; i < dataList.size(); i++) {
            int type = dataList.get(i).type;
        }

        pageNum = searchTask.mPage;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadPageData(boolean isLoadOld) {
        // A reload restarts from page 0 on both the view and the task.
        if (isLoadOld) {
            pageNum = 0;
            searchTask.mPage = 0;
        }

        searchTask.searchForDetailPage(new onDataResponseListener<ResponseBody_SearchImg>() {
            @Override
            public void onBegin() {
                SearchImgBigImageFlowView.super.onBegin();
            }

            @Override
            public void onDataEmpty() {
                SearchImgBigImageFlowView.super.onDataEmpty();
            }

            @Override
            public void onDataFailed(String errmsg) {
                SearchImgBigImageFlowView.super.onDataFailed(errmsg);
            }

            @Override
            public void onDataSucess(ResponseBody_SearchImg responseBody) {
                List<DetailPageBean> beans = responseBody.list;
                // A null or empty list leaves both page counters untouched, so the next load asks
                // for the same index.
                if (beans != null && beans.size() > 0) {
                    SearchImgBigImageFlowView.super.onDataSucess(responseBody.list);
                    // Both counters move to the index the server returned, so the view and the
                    // task agree on the page to request next.
                    pageNum = searchTask.mPage = responseBody.index;

                }
                // When the server reports no more pages, onDataEmpty is also called, even right
                // after a non-empty page was delivered.
                if (!responseBody.hasMore) {
                    onDataEmpty();
                }
            }

            @Override
            public void onNetError() {
                SearchImgBigImageFlowView.super.onNetError();
            }
        });
    }

    @Override
    public void setSubscribe(Object subscribeAddr) {
        pendingExtra = this;
    }

}
