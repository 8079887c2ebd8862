/*
 * Shows the search page's idle state: up to five hot-search accounts followed by the search
 * history, each group led by a marker row. init must run first, because it sets up the prompt
 * helper, the RecyclerView and the adapter that the other methods use. onResume and the prompt
 * retry both call loadHistoryData. That method fetches history and fetches hot accounts only when
 * fewer than five are cached, and each outcome ends in showHotHistory, which rebuilds mData and
 * dismisses the prompts. Tapped items are saved to persistent history and to the static in-memory
 * list that all instances share.
 */
package com.gartelin.haokanugc.search.searchall;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.SearchView;
import com.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.gartelin.haokanugc.search.searchtag.SearchTagModel;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热门、历史
 */
public class SearchEmptyView extends BaseCustomView implements ISearchLayout<SearchModelV2.ResultBean> {
    private BaseActivity mActivity;
    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    private SearchEmptyAdapter mAdapter;
    /**
     * The adapter gets this same list object in init, so every change here must be followed by an
     * adapter notify call.
     */
    private ArrayList<SearchModelV2.ResultBean> mData = new ArrayList<>();//当前的数据+即将add的数据

    /**
     * Hot accounts converted to result beans. They are kept across reloads, so once five or more
     * are held, later reloads skip the hot-search request.
     */
    public List<SearchModelV2.ResultBean> mHotData = new ArrayList<>();

    private SearchView mSearchParentView;
    /**
     * Static, so it outlives this view and is shared by every instance; onItemClick keeps it at no
     * more than 15 entries, newest first.
     */
    public static List<SearchModelV2.ResultBean> sHistoryData = new ArrayList<>();

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchaccountview, this, true);
    }

    public void init(final BaseActivity activity, SearchView searchParentView) {
        mActivity = activity;
        mSearchParentView = searchParentView;
        setPromptLayoutHelper(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int promptType) {
                // Retry from a prompt layout: the loading layout shows at once, then history is
                // reloaded 500 ms later.
                showLoadingLayout();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHistoryData();
                    }
                }, 500);
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }
        });

        View layout_empty = findViewById(R.id.layout_nocontent);
        // The empty and loading views found in this layout are registered with the prompt helper
        // under prompt types 4 and 1.
        mPromptLayoutHelper.replaceLayout(4, layout_empty);
        View layout_loading = findViewById(R.id.layout_loading);
        mPromptLayoutHelper.replaceLayout(1, layout_loading);

        mRecyclerView = findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mAdapter = new SearchEmptyAdapter(mActivity, mData, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistoryData();
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return null;
    }

    @Override
    public void search(String searchKeyStr) {
    }

    /**
     * Type 2 entries are converted to a BasePersonBean and saved to account history; all others go
     * to tag history. The entry then moves to the front of sHistoryData. Removing it first turns a
     * repeat tap into a move rather than a duplicate, as far as the bean's equals matches it. With
     * 15 entries and a new one, the list briefly holds 16 and index 15, the oldest, is dropped.
     */
    public void onItemClick(SearchModelV2.ResultBean dataModel) {
        if (dataModel != null) {
            if (dataModel.type == 2) {
                BasePersonBean model = new BasePersonBean();
                SearchModelV2.resultToPersonBean(dataModel, model);
                SearchAccountModel.addHistoryData(mActivity, model);
            } else {
                SearchTagModel.addHistoryData(mActivity, dataModel);
            }

            try {
                sHistoryData.remove(dataModel);
                sHistoryData.add(0, dataModel);
                if (sHistoryData.size() > 15) {
                    sHistoryData.remove(15);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void clearData() {
        if (mData.size() > 0) {
            int beforeSize = mData.size();
            mData.clear();
            mAdapter.notifyContentItemRangeRemoved(0, beforeSize);
        }
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> list) {
        if (list != null && list.size() > 0) {
            int beforeSize = mData.size();
            mData.addAll(list);
            if (beforeSize == 0) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyContentItemRangeInserted(beforeSize, list.size());
            }
        }
    }

    @Override
    public List getData() {
        return mData;
    }

    /**
     * Requests hot-search accounts with type 1 and converts each BasePersonBean into a ResultBean.
     * Only a success replaces mHotData; empty, failed and network-error replies keep the old hot
     * entries, and every outcome shows the list.
     */
    private void loadHotSearch() {
        int type = 1;
        SearchAccountModel.getHotSearchPersonList(mActivity, type, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<BasePersonBean> personList) {
                List<SearchModelV2.ResultBean> temp = new ArrayList<>();
                for (int i = 0; i < personList.size(); i++) {
                    SearchModelV2.ResultBean resultBean = new SearchModelV2.ResultBean();
                    SearchModelV2.PersonToResultBean(personList.get(i), resultBean);
                    temp.add(resultBean);
                }

                mHotData.clear();
                mHotData.addAll(temp);
                showHotHistory();
            }

            @Override
            public void onDataEmpty() {
                showHotHistory();
            }

            @Override
            public void onDataFailed(String msg) {
                showHotHistory();
            }

            @Override
            public void onNetError() {
                showHotHistory();
            }
        });
    }

    /**
     * onBegin shows the loading layout. Success replaces sHistoryData and an empty reply clears
     * it, while failure and network errors keep the previous in-memory history. In each of the
     * four outcomes, hot search is fetched only when fewer than five hot entries are held, so the
     * list is rebuilt either directly or through loadHotSearch.
     */
    public void loadHistoryData(){
        SearchModelV2 model = new SearchModelV2();
        model.getHistoryData(mActivity, new onDataResponseListenerAdapter<List<SearchModelV2.ResultBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<SearchModelV2.ResultBean> data) {
                sHistoryData.clear();
                sHistoryData.addAll(data);
                if (mHotData.size() < 5) {
                    loadHotSearch();
                } else {
                    showHotHistory();
                }
            }

            @Override
            public void onDataEmpty() {
                sHistoryData.clear();

                if (mHotData.size() < 5) {
                    loadHotSearch();
                } else {
                    showHotHistory();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (mHotData.size() < 5) {
                    loadHotSearch();
                } else {
                    showHotHistory();
                }
            }

            @Override
            public void onNetError() {
                if (mHotData.size() < 5) {
                    loadHotSearch();
                } else {
                    showHotHistory();
                }
            }
        });
    }


    /**
     * Rebuilds mData from scratch. With 8 hot and 3 history entries it becomes a marker bean with
     * mType 2, the first 5 hot entries, a marker with mType 3 and the 3 history entries, 10 rows
     * in all. A group with no entries gets no marker.
     */
    private void showHotHistory() {
        mData.clear();

        if (mHotData.size() > 0) {//热门搜索
            SearchModelV2.ResultBean resultHot = new SearchModelV2.ResultBean();
            resultHot.mType = 2;
            mData.add(resultHot);

            if (mHotData.size() > 5) {
                mData.addAll(mHotData.subList(0, 5));
            } else {
                mData.addAll(mHotData);
            }
        }

        if (sHistoryData.size() > 0) {//历史标签
            SearchModelV2.ResultBean resultHistory = new SearchModelV2.ResultBean();
            resultHistory.mType = 3;
            mData.add(resultHistory);
            mData.addAll(sHistoryData);
        }

        // A full refresh, since the whole list was replaced; then every prompt layout is
        // dismissed, including the loading one shown by loadHistoryData.
        mAdapter.notifyDataSetChanged();
        dismissAllPromptLayout();
    }
}
