/*
 * A paged three-column image grid with full-screen or footer prompts, exposure logging and
 * EventBus updates. The init method must run first: it registers with EventBus and builds the
 * grid, its decoration and the adapter. Loads go through loadData into the getDataFromModel hook
 * that subclasses override, and results come back through the onDataResponseListener callbacks.
 * Those callbacks change mData, the list the adapter also reads. Received events patch or remove
 * beans in that list, and onDestory resets the paging flags and unregisters.
 */
package com.gartelin.haokanugc.baseimagelist;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomScrollView;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.AliLogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseImgRecycleView extends BaseCustomView implements onItemClickListener,
        ICustomView, ICustomScrollView, onDataResponseListener<List<DetailPageBean>> {

    protected BaseActivity mActivity;

    protected RecyclerView mRecyclerView;
    protected BaseImgRecycleAdapter mAdapter;
    protected GridLayoutManager mManager;

    /**
     * Paging state: mHasMoreData and mIsLoading gate scroll and resume loads, and mPage counts
     * pages from 1.
     */
    protected boolean mHasMoreData = true;
    protected boolean mIsLoading;
    protected int mPage = 1;
    /**
     * The adapter receives this same list in createAdapter, so every change here must be followed
     * by an adapter notify.
     */
    protected ArrayList<DetailPageBean> mData = new ArrayList<>();

    protected String mAliyunLogViewId;
    protected boolean mFirstMaidianLoad = true;
    /**
     * For every visible item with a non-empty groupId, logs an action "4" entry with its view id,
     * group, image count and author. It does nothing when no view id is set or the view is not
     * resumed.
     */
    protected Runnable mAliyunLogRun = new Runnable() {
        @Override
        public void run() {
            // Failures are caught and printed so a bad bean or a missing manager cannot crash the
            // posted callback.
            try {
                if (TextUtils.isEmpty(mAliyunLogViewId)
                        || !isResumed()) {
                    return;
                }

                int firstVisibleItemPosition = mManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    // The visible range can be -1 when nothing is laid out, or can reach past
                    // mData through non-content rows such as the footer, so such indexes are
                    // skipped.
                    if (i < 0 || i >= mData.size()) {
                        continue;
                    }

                    DetailPageBean bean = mData.get(i);
                    if (!TextUtils.isEmpty(bean.groupId)) {
                        new AliLogBuilder()
                                .viewId(mAliyunLogViewId)
                                .action("4")
                                .groupId(bean.groupId)
                                .imgCount(bean.childs == null ? 0 : bean.childs.size())
                                .toUserId(bean.authorId)
                                .sendLog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BaseImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the layout's children its own, which the findViewById call
        // in init depends on.
        LayoutInflater.from(context).inflate(R.layout.cv_baseimgrecycleview, this, true);
    }

    public void init(BaseActivity activity) {
        mActivity = activity;

        // Each init registers with EventBus, so it must be paired with one onDestory before init
        // is called again.
        EventBus.getDefault().register(this);

        mPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mData.clear();

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int type) {
                // A retry waits 500 ms after showing loading, and mPage is not reset, so the page
                // that failed is requested again.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // Returns true only once the grid holds items, so prompts go to the footer instead
                // of the whole view.
                return mAdapter != null && mData != null && mData.size() > 0;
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
        mRecyclerView = findViewById(R.id.baserecycleview);
        mManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final int divider = DisplayUtil.dip2px(mActivity, 1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();

                // Spans 0 to 2 match the three columns: the outer columns get 1 px on their inner
                // side and the middle column 1 px on both, so each gap between columns is 2 px.
                // Every cell gets divider (1 dp) below it.
                if (spanIndex == 0) {
                    outRect.set(0, 0, 1, divider);
                } else if (spanIndex == 2) {
                    outRect.set(1, 0, 0, divider);
                } else {
                    outRect.set(1, 0, 1, divider);
                }
            }
        });

        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                    // Loads ahead when the last visible item is within five of the end; for
                    // example, with 30 items and position 25 visible, 25 + 5 >= 30 triggers a
                    // load.
                    if (mHasMoreData && !mIsLoading && lastVisibleItemPosition + 5 >= mData.size()) {
                        loadData(false);
                    }

                    // Removing first keeps just one log run pending, posted 1 s after the latest
                    // idle.
                    removeCallbacks(mAliyunLogRun);
                    postDelayed(mAliyunLogRun, 1000);
                }
            }
        });
    }

    public void onTopLayoutScroll(float offset) {
    }

    @Override
    public void scrollTop() {
        try {
            mRecyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {
        }
    }

    protected BaseImgRecycleAdapter createAdapter() {
        BaseImgRecycleAdapter adapter = new BaseImgRecycleAdapter(mActivity, mData);
        setAdapterToPromptLayout(adapter);
        return adapter;
    }

    @Override
    public void onItemClick(Object b) {
    }

    /**
     * Calls made while loading are dropped. isFirst restarts at page 1 and re-arms the first
     * exposure log. mIsLoading becomes true only when the subclass's load reaches onBegin.
     */
    protected final void loadData(boolean isFirst) {
        if (mIsLoading) {
            return;
        }

        if (isFirst) {
            mPage = 1;
            mFirstMaidianLoad = true;
            removeCallbacks(mAliyunLogRun);
        }

        getDataFromModel(isFirst);
    }

    protected void getDataFromModel(boolean isFirst) {
    }

    @Override
    public void onBegin() {
        showLoadingLayout();
        mIsLoading = true;
    }

    @Override
    public void onDataSucess(List<DetailPageBean> data) {
        mIsLoading = false;
        // Each success sets mHasMoreData back to true; only onDataEmpty clears it.
        mHasMoreData = true;
        // Page 1 replaces the list, and later pages append to it.
        if (mPage == 1) {
            mData.clear();
        }

        int size = mData.size();
        mData.addAll(data);
        // An empty list gets a full refresh; otherwise the range insert starts at the old count,
        // so 18 old items plus 12 new gives an insert at 18 of 12 items.
        if (size == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(size, data.size());
        }

        mPage++;
        // The next page is requested at once while both mPage and the item count stay below 20;
        // for example, a 12-item first page leaves mPage 2 and 12 items, so page 2 is requested.
        if (mPage >= 20 || mData.size() >= 20) {
            showLoadingLayout();
        } else {
            loadData(false);
        }

        // After a first-page load, the exposure log runs 100 ms later, once the grid has laid out
        // the new items.
        if (mFirstMaidianLoad) {
            mFirstMaidianLoad = false;
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 100);
        }
    }

    @Override
    public void onDataEmpty() {
        mIsLoading = false;
        // An empty response blocks scroll and resume loads until init or onDestory sets
        // mHasMoreData back to true.
        mHasMoreData = false;
        showNoContentLayout();
    }

    @Override
    public void onDataFailed(String msg) {
        // mHasMoreData is left true, so the next scroll idle near the end tries again.
        mIsLoading = false;
        showDataErrorLayout();
    }

    @Override
    public void onNetError() {
        mIsLoading = false;
        showNetErrorLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 on resume only when the list is empty, more data is expected and no load is
        // running.
        if (mData.size() == 0 && mHasMoreData && !mIsLoading) {
            loadData(true);
        }
    }

    @Override
    public void onDestory() {
        // Only flags are reset and mData is kept, so a view that is initialised again starts with
        // its old items until init clears them.
        mPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorid = event.mAuthorId;
        int isFollow = event.mIsFollowAdd ? 1 : 0;

        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            // Beans are patched in place and the adapter is not notified.
            if (authorid.equals(bean.authorId)) {
                bean.isFllow = isFollow;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;

        // Matches are gathered first and removed in one call, so the list is not shortened during
        // its own index loop.
        ArrayList<DetailPageBean> deleteList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                deleteList.add(bean);
            }
        }

        if (deleteList.size() > 0) {
            mData.removeAll(deleteList);
            mAdapter.notifyDataSetChanged();
            // Once the last item is gone, the footer is hidden and the no-content layout is shown.
            if (mData.size() == 0) {
                mAdapter.hideFooter();
                showNoContentLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;

        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            // Every bean with the group id takes the new comment count, without an adapter notify.
            if (groupId.equals(bean.groupId)) {
                bean.commentNum = event.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;

        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            // Both the collect count and the collect state are copied onto every matching bean in
            // place.
            if (groupId.equals(bean.groupId)) {
                bean.collectNum = event.mCollectNum;
                bean.isCollect = event.mCollectstate;
            }
        }
    }
}
