/*
 * Three-column image grid page that loads DetailPageBean items page by page and keeps them in step
 * with app-wide events. initWithActivity must run first: it resets paging, registers on EventBus,
 * and builds the prompt helper, layout manager, spacing and adapter. It also adds a scroll
 * listener that asks for the next page near the end of the list. requestPage calls loadData, which
 * is empty here; the loader's callbacks (onBegin, onDataSucess, onDataEmpty, onDataFailed,
 * onNetError) then update loading, hasMore and the prompts. EventBus handlers edit matching items
 * in details in place.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DataListener;
import unnamed.DebugLog;
import unnamed.ImageGridAdapter;
import unnamed.PageLifecycle;
import unnamed.Reloadable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseImgRecycleView extends BaseCustomView implements DataListener, PageLifecycle, Reloadable, onDataResponseListener<List<DetailPageBean>> {
    public RecyclerView recyclerView;
    /**
     * Cleared only by onDataEmpty; every successful page sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Set true only in onBegin. It is set false by each result callback, initWithActivity and
     * onRelease, and requestPage, onEnterPage, onShow and the scroll listener all skip while it is
     * true.
     */
    public boolean loading;
    /**
     * Next page number to load, starting at 1. onDataSucess clears details when this is 1 and
     * increments it after each page.
     */
    public int pageIndex = 1;
    public int pageCount;
    public Base92Activity activity;
    public GridLayoutManager gridLayoutManager;
    public ImageGridAdapter adapter;
    /**
     * Backing list shared with the adapter, which createAdapter builds over this same list.
     */
    public ArrayList<DetailPageBean> details = new ArrayList<>();
    public String logViewId = "0";//主要用于阿里日志上报埋点

    public BaseImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_baseimgrecycleview, this, true);
    }

    /**
     * Called by requestPage with its init flag. This base does nothing, so a subclass must start
     * the request and report back through the listener callbacks.
     */
    public void loadData(boolean ignoreCache) {

    }

    /**
     * Starts a Glide request for each item's smallUrl with DiskCacheStrategy.ALL, skipping any once
     * the activity reports closed. activity must already be set by initWithActivity.
     */
    private void preloadImages(List<DetailPageBean> items) {
        if (items == null) {
            return;
        }
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!activity.isActivityClosed()) {
                    Glide.with(activity).load(items.get(i).smallUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                }
            }
        }
    }

    @Override
    public void onEnterPage() {
        // Starts over from page 1 unless a load is already running.
        if (!loading) {
            requestPage(true);
        }
    }

    //public==============================================================================
    public ImageGridAdapter createAdapter() {
        // The adapter reads the same details list, and its retry action is routed to the prompt
        // helper's retry.
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, this, details);
        setAdapterToPromptLayout(imageGridAdapter);
        return imageGridAdapter;
    }

    public void initWithActivity(Base92Activity baseActivity) {
        activity = baseActivity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hasMore = true;
        loading = false;
        pageIndex = 1;
        details.clear();
        // Uses this view as the prompt container. If a helper already exists, initPromptHelper
        // keeps it and this callback is dropped.
        this.initPromptHelper(baseActivity, this, new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int type) {
                hidePrompt();
                // Retries after 500 ms with init false, so the same pageIndex is requested again
                // rather than page 1.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPage(false);
                    }
                }, 500);

            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showLoadingPrompt();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showErrorPrompt();
                }
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null) {
                    adapter.showNetErrorPrompt();
                }
            }

            @Override
            public boolean hasData() {
                // Counts as having data once at least one item is listed.
                if (adapter != null && details != null && details.size() > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showEmptyPrompt();
                }
            }
        });
        recyclerView = this.findViewById(R.id.baserecycleview);
        // Three spans; the item decoration below relies on span indexes 0, 1 and 2.
        this.gridLayoutManager = new GridLayoutManager(baseActivity, 3);
        recyclerView.setLayoutManager(this.gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                // Offsets are in pixels. The left column adds 1 on its right, the right column
                // adds 1 on its left and the center adds 1 on each side, so neighbouring cells sit
                // 2 apart; every cell adds 2 below.
                if (spanIndex == 0) {
                    //left
                    outRect.set(0, 0, 1, 2);
                } else if (spanIndex == 2) {
                    //right
                    outRect.set(1, 0, 0, 2);

                } else {
                    //center
                    outRect.set(1, 0, 1, 2);
                }
            }
        });
        this.adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Loads the next page when the last visible item is within 10 of the end.
                        // Example: with 30 items and last visible position 20, 20 + 10 >= 30, so a
                        // request goes out; at position 19 it does not. Settling scrolls never
                        // trigger a load.
                        if (hasMore && !loading && gridLayoutManager.findLastVisibleItemPosition() + 10 >= details.size()) {
                            requestPage(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    public final void requestPage(boolean init) {
        // This guard works only after the loader has called onBegin, since this method does not
        // set loading itself.
        if (loading) {
            return;
        }
        hidePrompt();
        if (init) {
            // A fresh load restarts at page 1, so onDataSucess replaces details instead of
            // appending; the same flag is passed on to loadData.
            pageIndex = 1;
        }
        loadData(init);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onDataSucess(final List<DetailPageBean> detailPageBeans) {
        // A result that arrives after onRelease is ignored.
        if (isReleased()){
            return;
        }

        loading = false;
        hasMore = true;

        preloadImages(detailPageBeans);

        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            details.clear();
        }
        final int oldSize = details.size();
        details.addAll(detailPageBeans);

        // A first fill refreshes the whole adapter; appends report only the added range, starting
        // at oldSize.
        if (oldSize == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItems(oldSize, detailPageBeans.size());
        }
        pageIndex = pageIndex + 1;
        // Keeps chaining pages until at least 15 items are listed or pageIndex reaches 20.
        // Example: pages of 6 items give 6 items after page 1 and 12 after page 2. Page 3 brings
        // the total to 18, which stops the chain with pageIndex at 4.
        if (pageIndex < 20 && details.size() < 15) {
            //不足15张时继续加载下一页, 限定 20页
            DebugLog.print("----------image/personal", "onDataSucess: next page");
            requestPage(false);
        } else {
            hidePrompt();
        }

    }

    @Override
    public void onItemClick(Object item) {

    }

    @Override
    public void scrollToTop() {
        try {
            // If initWithActivity has not yet set recyclerView, the exception is swallowed and
            // nothing scrolls.
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBegin() {
        // The loader's start signal; it blocks further requestPage calls until a result callback
        // clears loading.
        loading = true;
        hidePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        // Updates the collect count and state of every listed item in the group; the adapter is
        // not notified here.
        final String groupId = event.mGroupId;
        for (int i = 0; i < details.size(); i++) {
            DetailPageBean detailPageBean = details.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.collectNum = event.mCollectNum;
                detailPageBean.isCollect = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        // Updates the comment count of every listed item in the group, again without notifying the
        // adapter.
        final String groupId = event.mGroupId;
        for (int i = 0; i < details.size(); i++) {
            if (groupId.equals(details.get(i).groupId)) {
                details.get(i).commentNum = event.mCommentNum;
            }
        }
    }

    @Override
    public void onDataEmpty() {
        // No more pages: this stops scroll paging and the onShow auto-load until paging is reset.
        // The empty prompt is requested whether or not items are already listed.
        loading = false;
        hasMore = false;
        DebugLog.log("userCenter", "BaseImgRecycle onDataEmpty:");
        this.showEmptyPrompt();
    }

    @Override
    public void onDataFailed(String msg) {
        // Only loading is cleared, while hasMore and pageIndex stay, so the retry callback asks
        // for the same page.
        loading = false;
        this.showErrorPrompt();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg imgDelete) {
        // Matching items are gathered first and then removed together, rather than removed while
        // the loop is still indexing the list.
        final String groupId = imgDelete.mGroupId;
        List<DetailPageBean> beans = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            DetailPageBean item = details.get(i);
            if (groupId.equals(item.groupId)) {
                beans.add(item);
            }
        }
        if (beans.size() > 0) {
            details.removeAll(beans);
            adapter.notifyDataSetChanged();
            // When nothing is left, both the adapter footer and the page prompt show empty;
            // hasMore is left unchanged.
            if (details.size() == 0) {
                adapter.showEmptyPrompt();
                this.showEmptyPrompt();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        final String authorId = event.mAuthorId;
        // The event's boolean is stored on isFllow as 1 for followed and 0 for not.
        int followState = event.mIsFollowAdd ? 1 : 0;
        for (int i = 0; i < details.size(); i++) {
            DetailPageBean detailPageBean = details.get(i);
            if (authorId.equals(detailPageBean.authorId)) {
                detailPageBean.isFllow = followState;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        final String commentId = event.getCommentId();
        final String groupId = event.getGroupId();
        final int isLike = event.getIsLike();
        // Both ids must be non-empty. Only items of the group that hold a positive comment count
        // and loaded comments are searched, and each matching comment gets the new like state.
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            //找到对应的detailpagebean
            for (int i = 0; i < details.size(); i++) {
                DetailPageBean detailPageBean = details.get(i);
                if (groupId.equals(detailPageBean.groupId) && detailPageBean.commentNum > 0 && detailPageBean.comments != null && detailPageBean.comments.size() > 0) {
                    final List<ResponseBody_CommentList.Comment> comments = detailPageBean.comments;
                    for (int m = 0; m < comments.size(); m++) {
                        ResponseBody_CommentList.Comment comment = comments.get(m);
                        if (commentId.equals(comment.commentId)) {
                            comment.isLike = isLike;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNetError() {
        loading = false;
        this.showNetErrorPrompt();
    }

    public void setLogViewId(String logViewId) {
        this.logViewId = logViewId;
    }

    /**
     * Both getters return the same value that setLogViewId stores.
     */
    public String getAliyunLogViewId() {
        return logViewId;
    }

    public String getLogViewId() {
        return logViewId;
    }

    //override========================================================================

    @Override
    public void onShow() {
        super.onShow();
        // Auto-loads page 1 only when nothing is listed, more pages are possible and no load is
        // running; super.onShow has already set shown.
        if (details.size() == 0 && hasMore && !loading) {
            requestPage(true);
        }
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void onSlideProgress(float offset) {

    }

    @Override
    public void onHide() {
        super.onHide();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Resets paging so that a later initWithActivity or onShow starts again from page 1.
        hasMore = true;
        loading = false;
        pageIndex = 1;
        EventBus.getDefault().unregister(this);
    }
}
