/*
 * Loads pages of people matching an @ query and feeds them to an ISearchLayout, using the page
 * counter and loading flags kept in BaseSearchTask. search(true) starts over from page 1,
 * search(false) asks for the next page, and each reply updates the layout only while the layout
 * still names this task as its current one. Pages keep loading until at least 20 people are shown
 * or a page comes back empty.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.view.View;

import com.gartelin.haokanugc.find.FindModel;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.pubic.http.onDataResponseListener;

import java.util.List;

public class AtPersonSearchTask extends BaseSearchTask {

    SearchKey mSearchKey;

    public AtPersonSearchTask(Context context, SearchKey searchKey, ISearchLayout layout) {
        super(context, searchKey.key, layout);
        mSearchKey = searchKey;
    }

    public SearchKey getAtPersonSearchKey() {
        return mSearchKey;
    }

    @Override
    public void search(boolean clear) {
        // A fresh search empties the list and resets paging, so page 1 is requested even after an
        // earlier empty page.
        if (clear) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        // Skipped while a request is running or after an empty page; mIsLoading is set in onBegin.
        if (!mIsLoading && mHasMoreData) {
            FindModel.getSearchPersonList(mContext, mSearchKey.key, mPage, new onDataResponseListener<List<RecommPersonBean>>() {
                @Override
                public void onBegin() {
                    mSearchLayout.setNoContentLayoutVisible(View.GONE);
                    // The full loading view shows only for the first page; later pages rely on the
                    // footer.
                    if (mSearchLayout.getData().size() == 0) {
                        mSearchLayout.setLoadingLayoutVisible(View.VISIBLE);
                        mSearchLayout.setFooterHide();
                    } else {
                        mSearchLayout.setLoadingLayoutVisible(View.GONE);
                    }
                    mIsLoading = true;
                }

                @Override
                public void onDataSucess(List<RecommPersonBean> beans) {
                    // Replies for a task that was replaced or dropped are ignored, so an old query
                    // cannot fill the list.
                    if (mSearchLayout.getSearchTask() == AtPersonSearchTask.this) {
                        // Cleared before the follow-up search below, otherwise its guard would
                        // stop it.
                        mIsLoading = false;
                        mHasMoreData = true;
                        mSearchLayout.setLoadingLayoutVisible(View.GONE);
                        mPage++;
                        mSearchLayout.addData(beans);
                        if (mSearchLayout.getData().size() >= 10) {
                            mSearchLayout.setFooterLoading();
                        }

                        // E.g. a first page of 8 leaves 8 rows, so page 2 is fetched; at 20 or
                        // more, loading waits for a scroll to the bottom.
                        if (mSearchLayout.getData().size() < 20) { // 数量不够的话，继续加载下一页
                            AtPersonSearchTask.this.search(false);
                        }
                    }
                }

                @Override
                public void onDataEmpty() {
                    if (mSearchLayout.getSearchTask() == AtPersonSearchTask.this) {
                        // An empty page ends paging; with no rows at all the layout hides itself,
                        // otherwise the footer shows no more.
                        mHasMoreData = false;
                        mIsLoading = false;
                        mSearchLayout.setLoadingLayoutVisible(View.GONE);
                        mSearchLayout.setFooterHide();
                        if (mSearchLayout.getData().size() == 0) {
                            mSearchLayout.setNoContentLayoutVisible(View.VISIBLE);
                        }else {
                            mSearchLayout.setFooterNoMore();
                        }
                    }
                }

                @Override
                public void onDataFailed(String errmsg) {
                    if (mSearchLayout.getSearchTask() == AtPersonSearchTask.this) {
                        // Failure keeps mHasMoreData and mPage, so a later scroll to the bottom
                        // retries the same page.
                        mIsLoading = false;
                        mSearchLayout.setLoadingLayoutVisible(View.GONE);
                        mSearchLayout.setFooterHide();
                        if (mSearchLayout.getData().size() == 0) {
                            mSearchLayout.setNoContentLayoutVisible(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onNetError() {
                    if (mSearchLayout.getSearchTask() == AtPersonSearchTask.this) {
                        mIsLoading = false;
                        mSearchLayout.setLoadingLayoutVisible(View.GONE);
                        mSearchLayout.setFooterHide();
                        if (mSearchLayout.getData().size() == 0) {
                            mSearchLayout.setNoContentLayoutVisible(View.VISIBLE);
                        }
                    }
                }

            });
        }
    }

    // @ 搜索关键字及其在文本中的位置
    public static class SearchKey {
        /**
         * key is the text after the @; start and end are its range in the EditText, end exclusive
         * and equal to the cursor position.
         */
        public String key;
        public int start;
        public int end;
        public SearchKey(String searchKey, int start, int end) {
            this.key = searchKey;
            this.start = start;
            this.end = end;
        }
    }
}
