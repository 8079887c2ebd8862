/*
 * Shows image search results in a two-column staggered grid and serves as the ISearchLayout that
 * SearchImgTask reports to. init must run before anything else. It sets up the prompt layouts,
 * registers with EventBus, binds the adapter to mData, and adds a scroll listener that hides the
 * keyboard, loads the next page at the bottom and schedules view logging. search(String) replaces
 * the task when the keyword changes, and the task then calls clearData, addData and the prompt
 * methods. mData is one list shared with the adapter and the detail page, and each change to it
 * notifies the adapter.
 */
package com.gartelin.haokanugc.search.searchimage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.event.EventCollectChange;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.search.SearchView;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchImgView extends BaseCustomView implements ISearchLayout<DetailPageBean> {
    private BaseActivity mActivity;
    private RecyclerView mRecyclerView;
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    private SearchImgAdapter mAdapter;
    private SearchImgTask mSearchTask;
    private TextView mTvLoadingTitle;
    private SearchView mSearchParentView;
    private StaggeredGridLayoutManager mManager;

    public SearchImgView(Context context) {
        this(context, null);
    }

    public SearchImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attach set to true places the layout inside this view, which the findViewById
     * calls in init rely on.
     */
    public SearchImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cv_searchimgview, this, true);
    }

    /**
     * Must be called before showLoadingLayout or search, which use mTvLoadingTitle, mActivity and
     * mAdapter set here.
     */
    public void init(BaseActivity activity, SearchView searchView) {
        mActivity = activity;
        mSearchParentView = searchView;
        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int state) {
                showLoadingLayout();
                // The retry runs 500 ms after the loading view appears; the task is read again
                // inside the runnable because search or onDestory may have replaced or cleared it
                // during the delay.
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
                // True only while items are on screen, which is when the footer callbacks below
                // forward prompt states to the adapter's footer.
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

        View noContent = findViewById(R.id.layout_nocontent);
        // Swaps the helper's prompt layouts for views from this inflated layout; the loading view
        // is kept so its title can be set per keyword.
        mPromptLayoutHelper.replaceLayout(4, noContent);
        View loading = findViewById(R.id.layout_loading);
        mTvLoadingTitle = loading.findViewById(R.id.tv_loadingtitle);
        mPromptLayoutHelper.replaceLayout(1, loading);
        // Paired with unregister in onDestory; onCollectChange receives the events.
        EventBus.getDefault().register(this);
        mRecyclerView = findViewById(R.id.recycleview);
        // Two spans; mAliyunLogRun reads indices 0 and 1 of the per-span position arrays, which
        // depends on this count.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mAdapter = new SearchImgAdapter(mActivity, this, mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is SCROLL_STATE_DRAGGING: the keyboard is hidden when the user starts
                // dragging, but only when there are results to scroll.
                if (newState == 1 &&mSearchParentView != null && mData.size() > 0) {
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            mSearchParentView.hideSoftInput();
                        }
                    });
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSearchTask != null && mSearchTask.canLoadingMore()) {
                        // Direction 1 means downward, so this fires only when the list is at its
                        // bottom; the task's own loading guard prevents duplicate requests.
                        if (!mRecyclerView.canScrollVertically(1)) {
                            mSearchTask.search(false);
                        }
                    }

                    // Removing before posting debounces logging, so only the last idle state
                    // within one second logs.
                    removeCallbacks(mAliyunLogRun);
                    postDelayed(mAliyunLogRun, 1000);
                }
            }
        });
    }

    @Override
    public void showLoadingLayout() {
        // Titles the loading view with the current keyword, or with an empty argument when there
        // is no task.
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter,mSearchTask == null ? "" : mSearchTask.getSearchKeyStr()));
        super.showLoadingLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the parent's current text; because search returns early when the keyword is
        // unchanged, resuming does not restart a running search.
        search(mSearchParentView.getSearchStr());
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
        if (mSearchTask != null) {
            // Stops further paging on the old task, and clearing mSearchTask makes that task's
            // callbacks fail their getSearchTask identity check.
            mSearchTask.mHasMoreData = false;
        }
        mSearchTask = null;
    }

    @Override
    public void search(String searchStr) {
        // The same keyword keeps the existing task and results. A null searchStr fails equals and
        // goes on to the empty branch below.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(searchStr)) {
            return;
        }
        // An empty or null keyword drops the task and the list and shows the no-content view.
        if (TextUtils.isEmpty(searchStr)) {
            mSearchTask = null;
            mAdapter.hideFooter();
            clearData();
            showNoContentLayout();
            return;
        }
        // The new task replaces the old one, whose pending responses are then ignored;
        // search(true) clears the list and starts at page 0.
        mSearchTask = new SearchImgTask(mActivity, searchStr, SearchImgView.this);
        mSearchTask.search(true);
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void clearData() {
        // Notifies the adapter only when something was actually removed.
        if (mData.size() > 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<DetailPageBean> arrayList) {
        // Example: with 20 items and 10 new ones, the range inserted starts at 20 with count 10. A
        // first page instead does a full refresh and schedules logging after 100 ms, because no
        // scroll event will trigger it.
        int startPosition = mData.size();
        mData.addAll(arrayList);

        if (startPosition == 0) {
            mAdapter.notifyDataSetChanged();
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun,100);
        } else {
            mAdapter.notifyContentItemRangeInserted(startPosition, arrayList.size());
        }
    }

    @Override
    public List getData() {
        return mData;
    }

    /**
     * View id passed to every log entry sent by mAliyunLogRun.
     */
    public String mAliyunLogViewId = "6";
    private Runnable mAliyunLogRun = new Runnable() {
        @Override
        public void run() {
            try {
                // Nothing is logged while the view is not resumed.
                if (!mResumed) {
                    return;
                }

                if (mManager == null) {
                    return;
                }

                // The first visible item of span 0 and the last of span 1 bound the range; for
                // example, 3 and 8 log items 3 through 8.
                int firstPosition = mManager.findFirstVisibleItemPositions(null)[0];
                int lastPosition = mManager.findLastVisibleItemPositions(null)[1];

                for (int i = firstPosition;i <= lastPosition;i++) {
                    // Positions outside mData, such as -1 for none visible or a footer row past
                    // the last item, are skipped.
                    if (i >= 0 && i < mData.size()) {
                        DetailPageBean bean = mData.get(i);
                        // Only type 0 items with a group id are logged, and imgCount is the number
                        // of childs.
                        if (bean.type == 0 && !TextUtils.isEmpty(bean.groupId)) {
                            new AliLogBuilder().viewId(mAliyunLogViewId).action("4")
                                    .groupId(bean.groupId).imgCount(bean.childs.size()).toUserId(bean.authorId).sendLog();
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in logging is printed and swallowed, so the scroll handling keeps
                // working.
                e.printStackTrace();
            }

        }
    };

    /**
     * Finds the item by indexOf, so equals decides a match. The detail page receives the same
     * mData list and a copy of the task, so it continues from the current page and flags.
     */
    public void clickItem(DetailPageBean bean) {
        int position = mData.indexOf(bean);
        if (position > -1) {
            if (mSearchTask != null) {
                SearchImgDetailPageView view = new SearchImgDetailPageView(mActivity);
                startNavigatorView(view);
                view.init(mActivity, mData, position, mSearchTask.copyTask(mSearchTask));
            }
        }
    }

    /**
     * Runs on the main thread. It updates the collect state and count on every item whose groupId
     * matches, then has the adapter refresh its collect views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupid = event.mGroupId;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupid.equals(bean.groupId)) {
                bean.isCollect = event.mCollectstate;
                bean.collectNum = event.mCollectNum;
            }
        }
        mAdapter.refreshTvCollectState();
    }
}
