/*
 * Runs a paged vertical list of DetailPageBean items. bindActivity wires the top bar, the
 * RecyclerView and its adapter, the swipe refresh layout and the prompt callbacks, and registers
 * the view on the default EventBus. requestData sets the loading guard and paging flags, then
 * hands off to the subclass's loadData. The result comes back through the onDataResponseListener
 * methods, which append to or replace dataList and notify the adapter. Scrolling near the end
 * fetches the next page, and pull-to-refresh or onEnterPage reloads page 1. EventBus handlers
 * patch matching items in dataList by group, author, tag or comment id and ask the adapter to
 * redraw them.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EditDescEvent;
import com.cyberia.gartelin.event.EventChangeVolume;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Item6RecommTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BigImageFlowAdapter;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.DetailFlowPage;
import unnamed.FlowPageAssistant;
import unnamed.FlowPageHelper;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ScrollToTopable;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract vertical feed of DetailPageBean items that is also the onDataResponseListener for its own page
 * loads. Subclasses supply loadData and setSubscribe, and bindActivity must run before the list,
 * refresh layout or event handlers are used.
 */
public abstract class BigImageFlowBaseView extends BaseCustomView implements View.OnClickListener, DetailFlowPage, ScrollToTopable, onDataResponseListener<List<DetailPageBean>> {
    public static final String TAG = "DetailPageBaseView";

    public Base92Activity activity;
    public View backView;
    public TextView titleView;
    public ConstraintLayout topBar;
    public BigImageFlowAdapter adapter;
    public CV_HkSwipeRefreshLayout refreshLayout;
    public FrameLayout containerLayout;
    public MyBaseDetailPageRecycleView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Uptime in milliseconds of the last call that isThrottled let through.
     */
    public long lastClickTime;
    /**
     * Wall-clock time at which requestData last started a load.
     */
    public long loadStartTime;

    public int maxCount = 6;
    public int currentPosition;
    public int errorCount = 0;

    /**
     * createAdapter runs inside bindActivity, so the adapter receives the value this holds at that
     * moment.
     */
    public Integer pageCursor;

    /**
     * Items tracked for video handling, kept apart from dataList and filled by addVideoBeans and
     * addVideoBean.
     */
    public List<DetailPageBean> videoList = new ArrayList<>();

    public BigImageFlowBaseView(Context context) {
        this(context, null);
    }

    public BigImageFlowBaseView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public BigImageFlowBaseView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        // delayMillis is final, so this constructor is the one place it is assigned. The other
        // constructors funnel here through this(...).
        delayMillis = 2000L;
        dataLoaded = false;
        loadCount = 0;
        // Passing true attaches the inflated layout as children of this view. The findViewById
        // calls in bindActivity depend on that.
        LayoutInflater.from(context).inflate(R.layout.cv_pic_detailpagebaseview, this, true);
    }

    /**
     * Final and empty, so the calls from addVideoBeans, addVideoBean and bindActivity do nothing
     * in this class or any subclass.
     */
    public final void prepareVideo() {
    }

    /**
     * Runs prepareVideo for each item with a non-empty videoUrl. The whole list is then appended
     * to videoList, including items without a video URL.
     */
    public void addVideoBeans(List<DetailPageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean item = list.get(i);
            String url = item.videoUrl;
            if (!TextUtils.isEmpty(url)) {
                prepareVideo();
                for (int j = 0; j < videoList.size(); j++) {
                    if (url.equals(videoList.get(j).videoUrl)) {
                        url = "";
                    }
                };
            }
        }
        videoList.addAll(list);
    }

    /**
     * Adds the item only if its videoUrl is non-empty and no entry in videoList has the same URL;
     * a match blanks url so the final check skips the add. Example: with "a.mp4" already stored,
     * an item with "a.mp4" is dropped and one with "b.mp4" is added.
     */
    public void addVideoBean(DetailPageBean item) {
        String url = item.videoUrl;
        if (!TextUtils.isEmpty(url)) {
            prepareVideo();
            for (int j = 0; j < videoList.size(); j++) {
                if (url.equals(videoList.get(j).videoUrl)) {
                    url = "";
                    break;
                }
            };
        }

        if(!TextUtils.isEmpty(url)) {
            videoList.add(item);
        }
    }

    /**
     * Synchronized on this, so two threads cannot both pass inside one window. Example: accepted
     * at 1000 ms, then a call at 1300 returns true and keeps 1000, while a call at 1600 returns
     * false and records 1600.
     */
    public boolean isThrottled() {
        synchronized (this) {
            long now = SystemClock.uptimeMillis();
            if (now - lastClickTime < 500) {
                return true;
            } else {
                lastClickTime = now;
                return false;
            }
        }
    }

    /**
     * Returns 0 for every index.
     */
    public final int getPageOffset(int index) {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("AdAppUtils", "BigImageFlowBaseView onResume");
    }

    public int pageSize = 10;
    public int stepSize = 2;
    /**
     * In-flight guard: requestData ignores calls while this is true. onBegin sets it, and each
     * result callback clears it.
     */
    public boolean loading;
    /**
     * Next page to fetch. It starts at 1, requestData(true) resets it to 1, and onDataSucess
     * increments it after each batch and each skipped empty page.
     */
    public int page = 1;
    /**
     * False from the start of a refresh until any result callback arrives.
     */
    public boolean dataLoaded = false;
    public ArrayList<DetailPageBean> dataList = new ArrayList<>();
    /**
     * Cleared by onDataEmpty and set again by onDataSucess. handleScrollState pages only while it
     * is true.
     */
    public boolean hasMore = true;
    /**
     * Set by a refresh so that the next success or empty result clears dataList before applying
     * itself.
     */
    public boolean clearDataOnLoad;
    public final long delayMillis;

    /**
     * Goes straight to loadData, skipping requestData's loading guard and the page and clear-flag
     * reset.
     */
    public final void loadNormalData(boolean isClearData) {
        DebugLog.d(TAG, " adResult getRefreshNormalData isClearData：" + isClearData);
        loadData(isClearData);
    }

    public int retryTimes = 0;
    public int loadCount;

    /**
     * requestData calls this after setting loading and, on refresh, page 1. Only the result
     * callbacks below clear loading again.
     */
    public abstract void loadData(boolean isClearData);

    public abstract void setSubscribe(Object obj);

    public Object subscribeData;

    /**
     * Must run before the list, refresh layout or event handlers are used. The isRegistered check
     * lets it run more than once, since EventBus throws when the same subscriber registers twice.
     */
    public void bindActivity(Base92Activity activity) {
        this.activity = activity;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The prompt helper is built before the adapter, so each footer callback checks adapter
        // for null.
        initPromptHelper(this.activity, findViewById(R.id.contentlayout), new Base92Callbacks.Callback() {

            @Override
            public void showFooterNoMore() {
                if (adapter != null)
                    adapter.onShowEmpty();
            }

            @Override
            public boolean hasData() {
                // True only once the adapter exists and dataList holds at least one item.
                return adapter != null && dataList != null && dataList.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null)
                    adapter.onShowLoading();
            }

            @Override
            public void showFooterError() {
                if (adapter != null)
                    adapter.onShowError();
            }

            @Override
            public void onRetry(int id) {
                // Hides the prompt, then after 500 ms fetches the next page if items are shown, or
                // reloads page 1 if the list is empty.
                hidePrompt();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dataList != null && dataList.size() > 0) {
                            DebugLog.d(TAG, "loadData 555555555");
                            requestData(false);
                        } else {
                            DebugLog.d(TAG, "loadData 6666666666");
                            requestData(true);
                        }
                    }
                }, 500);
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null)
                    adapter.onShowNetError();
            }
        });

        // initPromptHelper has set promptHelper by this point, so callbacks refers to the helper
        // built just above.
        callbacks = promptHelper;

        topBar = findViewById(R.id.topbar);
        // headerView and titleLayout both refer to the same top bar view.
        headerView = topBar;
        titleLayout = topBar;
        titleView = topBar.findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("post", R.string.post));
        backView = topBar.findViewById(R.id.back);
        // Back presses reach onClick through this listener.
        backView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip a
        // relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // createAdapter reads activity and dataList, so it has to run after activity is assigned
        // at the top of this method.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // Both callbacks feed the paging check in handleScrollState and the scroll tracking in
        // handleScrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                handleScrollState(recyclerView, state);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                handleScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout = findViewById(R.id.swiperefreshview);
        containerLayout = refreshLayout.findViewById(R.id.swiperefresh_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull gesture runs onRefresh, which follows the same path as entering the page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BigImageFlowBaseView.this.onRefresh();
            }
        });

        recyclerView.setActivity(this.activity);
        recyclerView.setOriId(R.id.basedetail_imageview);

        prepareVideo();

        // The page helpers are built last, from the activity bound above.
        pageHelper = new FlowPageHelper(activity);
        pageAssistant = new FlowPageAssistant(activity);
    }

    /**
     * 请求数据
     *
     * @param refresh 是否刷新，否则加载下一页
     */
    public void requestData(boolean refresh) {
        // A request made while another is in flight is dropped, not queued.
        if (loading)
            return;
        loadStartTime = System.currentTimeMillis();
        loading = true;
        // A refresh resets paging to page 1 and marks the list to be cleared when the next result
        // arrives.
        if (refresh) {
            page = 1;
            clearDataOnLoad = true;
            dataLoaded = false;
            loadData(refresh);
        } else {
            DebugLog.d(TAG, "loadData getRefreshNormalData：" + refresh);
            // A next-page load keeps the current page and leaves dataList in place.
            loadData(refresh);
        }
    }

    /**
     * Builds the adapter over dataList and registers it with the prompt layout so the prompt can
     * drive its footer. Subclasses may override it.
     */
    public BigImageFlowAdapter createAdapter() {
        BigImageFlowAdapter newAdapter = new BigImageFlowAdapter(activity, this, dataList, pageCursor);
        setAdapterToPromptLayout(newAdapter);
        return newAdapter;
    }

    /**
     * Each callback hides the prompt. On success an EventDeleteImg is posted, which onDeleteImage
     * in this view also receives, and that is where the item leaves the list.
     */
    public void deleteImage(DetailPageBean bean) {
        DetailPageBaseViewModel.deleteImgs(activity, bean.groupId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                hidePrompt();
            }

            @Override
            public void onDataEmpty() {
                hidePrompt();
            }

            @Override
            public void onDataFailed(String desc) {
                hidePrompt();
                ToastUtil.showToast(activity, "onDataFailed = " + desc);
            }

            @Override
            public void onDataSucess(Object data) {
                hidePrompt();
                EventBus.getDefault().post(new EventDeleteImg(bean.groupId, bean.getWorkType()));
            }

            @Override
            public void onNetError() {
                hidePrompt();
                ToastUtil.showNetError(activity);
            }
        });
    }

    @Override
    public void onBegin() {
        loading = true;
        // Leaves the prompt up while the pull-refresh spinner runs or while the empty prompt is
        // shown.
        if (!refreshLayout.isRefreshing() && !isPromptEmptyShown())
            hidePrompt();
    }

    /**
     * Neither page nor hasMore changes, so a retry asks for the same page again.
     */
    @Override
    public void onNetError() {
        refreshLayout.setRefreshing(false);
        loading = false;
        dataLoaded = true;
        showNetErrorPrompt();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onDataEmpty() {
        loading = false;
        hasMore = false;
        dataLoaded = true;
        refreshLayout.setRefreshing(false);
        // On a refresh, the old items are dropped so that the empty prompt matches an empty list.
        if (clearDataOnLoad) {
            clearDataOnLoad = false;
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        showEmptyPrompt();
    }

    /**
     * dataList, page and clearDataOnLoad are left untouched, so onRetry can decide between a
     * reload and a next page.
     */
    @Override
    public void onDataFailed(String desc) {
        refreshLayout.setRefreshing(false);
        loading = false;
        dataLoaded = true;
        showErrorPrompt();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onDataSucess(List<DetailPageBean> list) {
        dataLoaded = true;

        // Empty pages below 5 are skipped by requesting the next one; loading is cleared first, or
        // requestData would return early. Example: if pages 1 to 4 come back empty, page 5 is
        // requested. If page 5 is also empty, page equals 5 and the empty batch is applied.
        // clearDataOnLoad stays set across skips.
        if (list.size() == 0 && page < 5) {
            page++;
            loading = false;
            DebugLog.d(TAG, "loadData 77777777");
            requestData(false);
            return;
        }

        // The refresh spinner is stopped one second after the data arrives.
        MainHandlerHolder.handler.postDelayed(this::hideRefresh, 1000);

        if (clearDataOnLoad) {
            dataList.clear();
            // After a replace, a simulated idle scroll state 400 ms later lets the adapter and the
            // paging check see the new list.
            MainHandlerHolder.handler.postDelayed(this::notifyScrollIdle, 400);
        }

        // loadedSize is the count before appending. Example: with 20 items and 10 arriving, the
        // adapter is told of 10 items inserted at 20; with 0 items it gets a full rebind and
        // onFirstDataLoaded.
        int loadedSize = dataList.size();
        dataList.addAll(list);
        addVideoBeans(list);
        if (loadedSize == 0) {
            adapter.notifyDataSetChanged();
            adapter.onFirstDataLoaded();
        } else {
            adapter.notifyItemsInserted(loadedSize, list.size());
        }
        clearDataOnLoad = false;
        loading = false;
        page++;
        hasMore = true;
        // With two items or fewer, the loading prompt stays over the list.
        if (dataList.size() > 2) {
            hidePrompt();
        } else {
            showLoadingPrompt();
        }
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void notifyScrollIdle() {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so this runs the same paging check as a real idle
        // scroll.
        handleScrollState(recyclerView, 0);
    }

    @Override
    public void scrollToTop() {
        // When the list is deep, it first jumps to row 3 and then to row 0. Both jumps are
        // instant.
        if (layoutManager.findLastVisibleItemPosition() > 3) {
            recyclerView.scrollToPosition(3);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onEnterPage() {
        // Tells any refresh-end listener that a refresh is starting before the spinner is shown.
        CV_HkSwipeRefreshLayout.RefreshEndListener mRefreshEndListener = refreshLayout.getOnRefreshEndListener();
        if (mRefreshEndListener != null) {
            mRefreshEndListener.onRefreshStart();
        }

        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        scrollToTop();
        DebugLog.d(TAG, "getRefreshData refresh 111111");
        // Goes through requestData, so it does nothing if a load is already running.
        requestData(true);
    }

    /**
     * 滚到顶部
     */
    public void scrollToTopSmooth() {
        if (recyclerView != null) {
            // At 5 rows or more, the list jumps to row 3 so that the smooth scroll covers only
            // three rows. Nearer the top, it animates only when the first item is null or has type
            // 11, and does nothing when dataList is empty.
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position >= 10) {
                recyclerView.scrollToPosition(3);
                recyclerView.smoothScrollToPosition(0);
            } else if (position >= 5) {
                recyclerView.scrollToPosition(3);
                recyclerView.smoothScrollToPosition(0);
            } else {
                ArrayList<DetailPageBean> itemBeans = dataList;
                if (itemBeans != null && itemBeans.size() > 0) {
                    DetailPageBean item = itemBeans.get(0);
                    boolean isAnim = item == null || item.type == 11;
                    if (isAnim) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }

        }
    }

    public void scrollByOffset(int offset) {
        if (recyclerView != null) {
            // Scrolls vertically only, by offset pixels, with animation.
            recyclerView.smoothScrollBy(0, offset);
        }
    }

    public void handleScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (adapter != null) {
            adapter.onScrolled(recyclerView, layoutManager, dx, dy);
        }
        // Records the direction of the latest scroll step; a positive dy means a movement toward
        // the end of the list.
        scrolledDown = dy > 0;
    }

    public boolean scrolledDown;

    public void handleScrollState(RecyclerView recyclerView, int state) {
        if (adapter != null)
            adapter.onScrollStateChanged(recyclerView, layoutManager, state);

        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // The check runs only on idle or dragging, not while settling. It is skipped at the top
        // after a non-downward move, since that is treated as a pull to refresh.
        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
            boolean isRefreshAction = firstVisiblePosition == 0 && !scrolledDown;
            if (hasMore && !loading && !isPromptVisible() && !isRefreshAction) {
                // Prefetch threshold of 15 rows. Example: with 40 items, a last visible position
                // of 25 gives 40 >= 40 and loads, while 24 gives 39 and does not.
                if (lastVisiblePosition + 15 >= dataList.size()) {
                    DebugLog.d(TAG, "getRefreshData isRefreshAction 33333333");
                    requestData(false);
                }
            }
        }
    }

    public void replaceTitleBar(View leftView, ConstraintLayout.LayoutParams lpLeft) {
        // After this the back view is out of the bar, so its click no longer reaches onClick.
        topBar.removeView(titleView);
        topBar.removeView(backView);
        topBar.addView(leftView, lpLeft);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // ClickUtils.isFastClick drops repeated taps before the switch runs.
        if (ClickUtils.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                if (activity != null)
                    activity.onBackPressed();
                else {
                    super.onClose();
                }
                // Unregisters after either way of leaving, so no events reach a view that has been
                // closed.
                unregisterBus();
                break;
        }
    }

    @Override
    public void unregisterBus() {
        // The adapter is released before the base class runs its own teardown.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        super.unregisterBus();
    }

    public void setRefershListener(CV_HkSwipeRefreshLayout.RefreshEndListener listener) {
        // Does nothing before bindActivity, because refreshLayout is still null then.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshEndListener(listener);
        }
    }

    /**
     * Updates the first item whose groupId matches; mGroupId must not be null. The count is always
     * copied. When the previews are empty, or when their first id differs from the new comment's
     * id, the comment is prepended only if fromType is 0. If the first id equals the new id, the
     * loop stops with no redraw. refreshIndex is set only when a comment is prepended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment eventReleaseComment) {
        String targetGroupId = eventReleaseComment.mGroupId;
        int index = 0;
        int defaultIndex = 0;
        int refreshIndex = 0;
        boolean isChange = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (targetGroupId.equals(dataList.get(i).groupId)) {
                defaultIndex = i;
                dataList.get(defaultIndex).commentNum = eventReleaseComment.mCommentNum;
                if (dataList.get(i).comments != null && eventReleaseComment.mComment != null) {
                    if (dataList.get(i).comments.size() <= 0) {
                        if (eventReleaseComment.getFromType() == 0) {
                            dataList.get(defaultIndex).comments.add(0, eventReleaseComment.mComment);
                            refreshIndex = defaultIndex;
                        }
                        isChange = true;
                        break;
                    } else {
                        String commentId = dataList.get(defaultIndex).comments.get(0).commentId;
                        if (commentId.equals(eventReleaseComment.mComment.commentId)) {
                            break;//存在过滤重复数据
                        } else {
                            index = defaultIndex;
                            if (eventReleaseComment.getFromType() == 0) {
                                dataList.get(index).comments.add(0, eventReleaseComment.mComment);
                                refreshIndex = index;
                            }
                            isChange = true;
                        }
                    }
                }
                break;
            }
        }

        if (isChange) {
            adapter.onCommentChanged();
            adapter.refreshItem(refreshIndex);
        }
    }

    /**
     * Updates the first item with the matching groupId and clears transContent so that an old
     * translation is not shown for the new text. An empty id changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDesc(EditDescEvent bean) {
        String id = bean.mGroupId;
        int index = 0;
        boolean isChange = false;
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (id.equals(dataList.get(i).groupId)) {
                    index = i;
                    dataList.get(index).content = bean.mBean.content;
                    dataList.get(index).contentExtra = bean.mBean.contentExtra;

                    dataList.get(index).transContent = "";
                    adapter.refreshItem(index);
                    isChange = true;
                    break;
                }
            }
        }

        if (adapter != null && isChange) {
            DebugLog.d("TAG", "bigImageFlow EditDescEvent onEditDesc");
            adapter.onEditDesc(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange collectBean) {
        String targetGroupId = collectBean.mGroupId;
        boolean isChange = false;
        // There is no break, so every item sharing the groupId gets the new collect state and
        // count.
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean tem = dataList.get(i);
            if (targetGroupId.equals(tem.groupId)) {
                tem.isCollect = collectBean.mCollectstate;
                tem.collectNum = collectBean.mCollectNum;
                isChange = true;
            }
        }

        if (isChange) {
            adapter.refreshCollectState(targetGroupId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange bean) {
        String authorId = bean.mAuthorId;
        // The boolean is stored as 1 or 0 in isFllow and isFollowed.
        int userid = bean.mIsFollowAdd ? 1 : 0;
        boolean isChange = false;
        DebugLog.d("   ", "onFollowChange");
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean tem = dataList.get(i);
            if (!TextUtils.isEmpty(tem.authorId) && tem.authorId.equals(authorId)) {
                DebugLog.d("userFollow", "bean.authorId:" + tem.authorId);
                tem.isFllow = userid;
                dataList.get(i).isFllow = userid;
                isChange = true;
            }
            // Items of type 1 also carry a list of people, and each person matching the author is
            // updated.
            if (tem.type == 1 && tem.type1List != null) {
                for (int j = 0; j < tem.type1List.size(); j++) {
                    BasePersonBean person = tem.type1List.get(j);
                    if (authorId.equals(person.userId)) {
                        person.isFollowed = userid;
                        isChange = true;
                    }
                }
            }
        }
        if (isChange) {
            adapter.refreshFollowState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange bean) {
        int userid = bean.mIsFollowAdd ? 1 : 0;
        String tagid = bean.mTagFollowId;
        boolean isChange = false;
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean tem = dataList.get(i);

            // Only items with origin "1" have their own follow flag tied to a tag. Type-8 items
            // carry a nested tag list, updated as a boolean.
            if ("1".equals(tem.origin) && tagid.equals(tem.tagId)) {
                tem.isFllow = userid;
                isChange = true;
            }

            if (tem.type == 8) {
                if (tem.type8List != null && tem.type8List.size() > 0) {
                    for (int j = 0; j < tem.type8List.size(); j++) {
                        Item6RecommTagResultBean tag = tem.type8List.get(j);
                        if (tagid.equals(tag.tagId)) {
                            tag.followed = userid == 0 ? false : true;
                            isChange = true;
                        }
                    }

                }
            }
        }
        if (isChange) {
            adapter.refreshFollowState();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDeleteComment(EventDeleteComment eventDeleteComment) {
        String targetGroupId = eventDeleteComment.mGroupId;
        int defaultIndex = 0;
        boolean isChange = false;
        DetailPageBean bean = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (targetGroupId.equals(dataList.get(i).groupId)) {
                defaultIndex = i;
                if (dataList.get(defaultIndex).commentNum > 0) {
                    dataList.get(defaultIndex).commentNum = eventDeleteComment.mCommentCount;
                    isChange = true;
                    if (dataList.get(defaultIndex).comments != null && dataList.get(defaultIndex).comments.size() > 0) {
                        ResponseBody_CommentList.Comment child = null;

                        for (ResponseBody_CommentList.Comment comment : dataList.get(defaultIndex).comments) {
                            if (eventDeleteComment.mCommentId.equals(comment.commentId)) {
                                child = comment;
                                break;
                            }
                        }

                        if (child != null) {
                            dataList.get(defaultIndex).comments.remove(child);
                            bean = dataList.get(defaultIndex);
                        }
                    }
                }
                break;
            }
        }

        if (isChange) {
            adapter.onCommentChanged();
            adapter.refreshItemCommentLayout(bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDeleteImage(EventDeleteImg bean) {
        String targetGroupId = bean.mGroupId;
        boolean hasDeleteImg = false;
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean detailBean = dataList.get(i);
            if (!TextUtils.isEmpty(detailBean.groupId) && detailBean.groupId.equals(targetGroupId)) {
                dataList.remove(detailBean);
                adapter.notifyItemDeleted(i);
                i--;
                hasDeleteImg = true;
            }
        }

        if (hasDeleteImg) {
            if (dataList.size() > 0) {
                // clear the list when only non-content items remain
                boolean isClearData = true;
                // The list counts as content-free unless some item has type 0, 9 or 10, or type 13
                // with an adWrapper.
                for (int i = 0; i < dataList.size(); i++) {
                    DetailPageBean image = dataList.get(i);
                    if (image.type == 0
                            || image.type == 9
                            || image.type == 10
                            || (image.type == 13 && image.adWrapper != null)) {
                        isClearData = false;
                        break;
                    }
                }
                if (isClearData) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            if (dataList.size() == 0) {
                showEmptyPrompt();
                adapter.onShowEmpty();
                // A single-image flow closes once its list is empty, while other flows reload page
                // 1.
                if (this instanceof SingImgBigImageFlowView) {
                    onClose();
                } else {
                    DebugLog.d(TAG, "loadData 44444444444");
                    requestData(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVolume(EventChangeVolume eventBean) {
    }

    /**
     * Stops at the first comment that matches both ids. When isChange is true, the loop broke with
     * bean set to that item, so the final redraw targets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange likeChange) {
        String commentId = likeChange.getCommentId();
        String groupId = likeChange.getGroupId();
        int isLike = likeChange.getIsLike();
        DebugLog.d("TAG", "onLikeCommentChange  targetGroupId:" + groupId + ",mBean.commentId:" + commentId);
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            DetailPageBean bean = null;
            boolean isChange = false;
            for (int i = 0; i < dataList.size(); i++) {
                bean = dataList.get(i);
                if (groupId.equals(bean.groupId)) {
                    List<ResponseBody_CommentList.Comment> comments = bean.comments;
                    if (comments != null && comments.size() > 0) {
                        for (int j = 0; j < comments.size(); j++) {
                            ResponseBody_CommentList.Comment comment = comments.get(j);
                            if (commentId.equals(comment.commentId)) {
                                comment.isLike = isLike;
                                adapter.refreshItem(i);
                                isChange = true;
                                break;
                            }
                        }
                    }
                }
                if (isChange) {
                    break;
                }
            }
            DebugLog.d("TAG", "onLikeCommentChange  isChange:" + isChange);
            if (isChange) {
                DebugLog.d("TAG", "onLikeCommentChange  refreshItemCommentLayout:");
                adapter.refreshItemCommentLayout(bean);
            }
        }
    }

    /**
     * Unlike the other handlers, this uses EventBus's default thread mode, so it runs on the
     * posting thread. Every item with the matching groupId gets the saved fields and an item
     * change notice.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess data) {
        if (data != null && !TextUtils.isEmpty(data.getGroupId())) {
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean bean = dataList.get(i);
                if (data.getGroupId().equals(bean.groupId)) {
                    bean.content = data.getContent();
                    bean.setAuthority(data.getAuthority());
                    bean.lanlon = data.getLanlon();
                    bean.addr = data.getAddr();
                    bean.poiTitle = data.getPoiTitle();
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Both are created at the end of bindActivity.
     */
    public FlowPageHelper pageHelper;
    public FlowPageAssistant pageAssistant;

    // Paging and page state the flows set up in their initWithData/showWithBean: the list's source
    // type and cursor, the title bar shown over the list, and the prompt pages (callbacks, the
    // prompt helper made in bindActivity).
    public int sourceType;
    public int cursor;
    public int pageIndex;
    public boolean hasData;
    public boolean isDataReady;
    public boolean noMoreData;
    public View headerView;
    public View titleLayout;
    public Object subscriber;
    public Base92Callbacks callbacks;

    /** Pull-to-refresh: the same path as entering the page. */
    public void onRefresh() {
        // The spinner is already showing when the gesture fires, so onEnterPage leaves it as is.
        onEnterPage();
    }

    /** Back to an empty first page: the shown items go and paging starts again. */
    @SuppressLint("NotifyDataSetChanged")
    public void reset() {
        // Clearing loading lets requestData run again even if an earlier reply is still pending.
        // clearDataOnLoad and dataLoaded keep their values.
        loading = false;
        noMoreData = false;
        hasMore = true;
        page = 1;
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
