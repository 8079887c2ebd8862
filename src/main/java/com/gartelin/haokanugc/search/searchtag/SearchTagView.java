/*
 * Shows either tag search results or, when the search key is empty, the cached search history, in
 * a RecyclerView whose adapter shares the mData list. The parent SearchView supplies the key
 * through onResume, and search either drops the task and shows history or creates a SearchTaskV2
 * that reports back through the ISearchLayout methods (clearData, addData, the prompt layouts).
 * Scrolling to the bottom while idle asks the same task for the next page, and prompt retries
 * resume it without clearing. Tapping a tag stores it and moves it to the front of the static
 * history shared by every instance.
 */
package com.gartelin.haokanugc.search.searchtag;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.database.HistorySearchTagModel;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.SearchTaskV2;
import com.gartelin.haokanugc.search.SearchView;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view implements both the item click callback and the layout contract the search task calls
 * back into.
 */
public class SearchTagView extends BaseCustomView implements onItemClickListener, ISearchLayout<SearchModelV2.ResultBean> {

    private BaseActivity mActivity;
    private RecyclerView mRecyclerView;
    private SearchTagAdapter mAdapter;
    private LinearLayoutManager mManager;
    private TextView mTvLoadingTitle;
    private SearchTaskV2 mSearchTask;

    private SearchView mSearchParentView;

    private ArrayList<SearchModelV2.ResultBean> mData = new ArrayList<>();
    /**
     * Static, so the history survives this view and is shared across instances; kept newest first
     * and capped at 15 entries by onItemClick.
     */
    public static  List<SearchModelV2.ResultBean> sHistoryData = new ArrayList<>();

    public SearchTagView(Context context) {
        this(context, null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Constructors only inflate; init must run before onResume or search, since the activity,
        // adapter and parent view are null until then.
        LayoutInflater.from(context).inflate(R.layout.cv_searchtagview, this, true);
    }

    public void init(BaseActivity activity, SearchView searchParentView) {
        this.mActivity = activity;
        this.mSearchParentView = searchParentView;

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int promptType) {
                // The retry continues the existing task with search(false), so results already
                // loaded are kept.
                showLoadingLayout();

                // 延时执行，为了出现loading状态
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchTask != null) {
                            mSearchTask.search(false);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // With results already on screen, prompts go into the adapter footer instead of
                // replacing the whole list.
                return mData != null && mData.size() > 0;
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
        });

        View noContentLayout = findViewById(R.id.layout_nocontent);
        // The inflated no-content and loading views replace the helper's defaults; the loading one
        // is kept so showLoadingLayout can put the key into its title.
        mPromptLayoutHelper.replaceLayout(4, noContentLayout);

        View loadingLayout = findViewById(R.id.layout_loading);
        mTvLoadingTitle = (TextView) loadingLayout.findViewById(R.id.tv_title);
        mPromptLayoutHelper.replaceLayout(1, loadingLayout);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        // mData is handed to the adapter, so every change to it below is followed by a notify
        // call.
        mAdapter = new SearchTagAdapter(mActivity, mData, this);
        setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging a non-empty list hides the keyboard of the parent search view, posted
                // to the main handler.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 滑动中隐藏输入法
                    if (mSearchParentView != null && mData.size() > 0) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                mSearchParentView.hideSoftInput();
                            }
                        });
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSearchTask != null && mSearchTask.canLoadingMore()) {
                        // canScrollVertically(1) is false only at the bottom, so the next page
                        // loads when scrolling stops there and the task is neither loading nor out
                        // of data.
                        if (!mRecyclerView.canScrollVertically(1)) {
                            mSearchTask.search(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showLoadingLayout() {
        // The loading title is formatted with the current key, or an empty string when no task
        // exists.
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter, mSearchTask == null ? "" : mSearchTask.getSearchKeyStr()));
        super.showLoadingLayout();
    }

    /**
     * 子view显示的时候刷新数据
     */
    public void onResume() {
        super.onResume();
        // Re-running with the parent's current text is cheap: the duplicate check below ignores a
        // key that the current task already has.
        search(mSearchParentView.getSearchStr());
    }

    @Override
    public void search(String searchKeyStr) {
        // Only a live task with an equal key is skipped; with no task, an empty key always reloads
        // the history.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(searchKeyStr)) { //重复搜索
            return;
        }
        // An empty key discards the task, so showHotHistory is then allowed to fill the list.
        if (TextUtils.isEmpty(searchKeyStr)) {
            mSearchTask = null;
            clearData();
            loadHistoryData();
        } else {
            mSearchTask = new SearchTaskV2(mActivity, searchKeyStr, 2, this);
            // A new key starts a fresh task with search(true), which per BaseSearchTask clears
            // before loading.
            mSearchTask.search(true);
        }
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void clearData() {
        if (mData.size() > 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> data) {
        int len = mData.size();
        mData.addAll(data);
        // The first batch refreshes everything; later pages only notify the inserted range, e.g.
        // 20 items plus 10 inserts at position 20 with count 10.
        if (len == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(len, data.size());
        }
    }

    @Override
    public List getData() {
        return mData;
    }

    /**
     * 获取历史搜索词
     */
    private void loadHistoryData() {
        // The database is read only while the cache is empty, so an empty history is queried again
        // on every call.
        if(sHistoryData.size() > 0){
            showHotHistory();
        }else {
            SearchTagModel.getHistoryKeyWordData(mActivity, new onDataResponseListenerAdapter<List<HistorySearchTagModel>>() {
                @Override
                public void onDataSucess(List<HistorySearchTagModel> data) {
                    // Cleared before refilling, so a repeated callback cannot duplicate entries.
                    sHistoryData.clear();
                    // 按原顺序添加（最新在前）
                    for (int i = 0; i < data.size(); i++) {
                        SearchModelV2.ResultBean bean = new SearchModelV2.ResultBean();
                        HistorySearchTagModel tagModel = data.get(i);
                        bean.targetId = tagModel.tagId;
                        bean.targetName = tagModel.tagName;
                        bean.targetUrl = tagModel.tagUrl;
                        bean.imageCount = tagModel.imgCount;
                        sHistoryData.add(bean);
                    }
                    showHotHistory();
                }

                @Override
                public void onDataEmpty() {
                    sHistoryData.clear();
                    showHotHistory();
                }

                @Override
                public void onBegin() {

                }
            });
        }
    }

    private void showHotHistory() {
        // The history load is asynchronous; if the user has typed a key meanwhile, its results
        // must not be overwritten.
        if (mSearchTask != null) { // 已开始搜索时不显示历史记录
            return;
        }

        // The list is replaced, not appended, and all prompts are dismissed even when the history
        // is empty.
        mData.clear();
        if(sHistoryData.size() > 0){
            mData.addAll(sHistoryData);
        }
        mAdapter.notifyDataSetChanged();
        dismissAllPromptLayout();
    }

    @Override
    public void onItemClick(Object object) { // tag点击后，添加到数据库并更新历史记录列表sHistoryData
        if (object != null && object instanceof SearchModelV2.ResultBean) {
            SearchModelV2.ResultBean bean = (SearchModelV2.ResultBean) object;
            // The tag is persisted first; the in-memory cache below is updated separately, and the
            // list on screen is not refreshed here.
            SearchTagModel.addHistoryData(mActivity, bean);

            // 去掉相同id的
            SearchModelV2.ResultBean find = null;
            for(int i = 0; i < sHistoryData.size(); i++) {
                SearchModelV2.ResultBean temp = sHistoryData.get(i);
                // Entries with a null id never match; if several share the id, the last one found
                // is removed.
                if(temp.targetId != null && temp.targetId.equals(bean.targetId)){
                    find = temp;
                }
            }
            if(find != null){
                sHistoryData.remove(find);
            }

            // The tapped tag goes to the front, matching the newest-first order.
            sHistoryData.add(0, bean);

            // 超过15个删除最后一个
            if(sHistoryData.size() > 15){
                // After the insert at most 16 entries exist, so removing index 15 drops the oldest
                // and leaves 15.
                sHistoryData.remove(15);
            }
        }
    }

}
