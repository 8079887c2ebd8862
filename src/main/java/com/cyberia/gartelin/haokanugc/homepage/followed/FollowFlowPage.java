/*
 * Shows a scrolling feed of followed content and keeps the inherited dataList, adapter and video
 * manager in step with three sources: a JSON cache in preferences, network pages from
 * HomePageModel, and upload task cards that stay at the head of the list. initFlow must run before
 * any load, because it creates homePageModel, finds the shimmer and tool bar views, and may fill
 * the list from the cache on a worker thread. Refresh replaces the list and load-more appends to
 * it. EventBus handlers for uploads, reconnects and ad resets then edit the list in place.
 * onDetach unregisters from the bus and writes a trimmed copy of the list back to the cache that
 * initFlow reads.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.PublishHistoryBean;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_HomeFollow;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.manager.VideoplayerManager;
import unnamed.ToastUtils;
import unnamed.LogTags;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventConnectNetwork;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgProgress;
import unnamed.UploadTask;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import unnamed.JsonUtil;
import unnamed.BlockAccountSubscribe;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadImageTask;
import unnamed.AppConfig;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadVideoTask;
import com.cyberia.gartelin.event.EventResetAdConfig;
import unnamed.PreferenceUtils;
import unnamed.ClickUtils;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import androidx.annotation.NonNull;

public class FollowFlowPage extends BigImageFlowBaseView {
    private EmptyResultPage emptyResultPage;
    private HomePageModel homePageModel;

    /**
     * Built lazily by getActivityRef from the inherited activity field; it stays null until that
     * field is non-null.
     */
    private WeakReference<BaseActivity> activityRef;
    private String groupId;
    private String extStr;
    /**
     * Set by initFlow and cleared by the first getRefreshData, so database upload tasks are
     * restored once per init.
     */
    private boolean needsInitialLoad;
    /**
     * Raised in onBegin and lowered in every other response callback of both the refresh and
     * load-more requests.
     */
    private boolean isLoadingMore;

    private ConstraintLayout toolBar;
    private ImageButton findFriendButton;
    /**
     * Cards for uploads in progress. Refresh puts them at the front of dataList, and begin,
     * success and removal events add or drop them. Lookups rely on UploadTaskImageBean equality,
     * because events build a new bean from the task.
     */
    private ArrayList<UploadTaskImageBean> uploadTasks = new ArrayList<>();

    /**
     * What values for messageHandler: the cache held at least one item, or it parsed to null or to
     * an empty list.
     */
    private static final int MSG_CACHE_LOADED = 0;
    private static final int MSG_CACHE_EMPTY = 1;
    /**
     * Bundle key that carries the parsed cache list from the worker thread to messageHandler.
     */
    private static final String CACHE_LIST_KEY = "cacheList";

    private ShimmerFrameLayout shimmerLayout;

    public FollowFlowPage(Context context) {
        this(context, null);
    }

    public FollowFlowPage(Context context, AttributeSet attrs) {
        // Registering here is paired with the unregister in onDetach; until then the @Subscribe
        // methods below receive events.
        super(context, attrs);
        EventBusHelper.getInstance().register(this);

    }

    private void ensureVideoManager() {
        // Creates the manager only once, and only while the activity is still reachable, so
        // callers must still handle a null videoManager when the activity is gone.
        if (getActivityRef() != null && getActivityRef().get() != null && videoManager == null) {
            videoManager = (BigFlowViewPlayerManager) new VideoplayerManager(getActivityRef().get()).getVideoManager(VideoplayerManager.PAGETYPE.BIGIMGFLOW);
        }
    }

    private void hideShimmer() {
        // The animation is skipped when the shimmer is already hidden, but it is always stopped
        // and the refresh layout is always made visible.
        if (shimmerLayout == null) return;
        shimmerLayout.stopShimmer();
        if (shimmerLayout.getVisibility() == VISIBLE) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.view_fade_out);
            shimmerLayout.startAnimation(fadeOutAnimation);
            shimmerLayout.setVisibility(GONE);
        }
        swipeRefreshLayout.setVisibility(VISIBLE);
    }

    private void loadMore() {
        Logger.log("DetailPageBaseView", "loadMoreData ");
        // The current dataList is handed to the model with the group filter, so the request can
        // continue from what is already shown.
        homePageModel.loadMoreData(dataList, groupId, extStr, new onDataResponseListener<ResponseBody_HomeFollow>() {
            @Override
            public void onDataEmpty() {
                Logger.log("DetailPageBaseView", "loadMoreData onDataEmpty ");
                isLoadingMore = false;
                loading = false;
                // Every terminal callback lowers both loading flags and sets adsLoaded, so a
                // failed page never leaves the view blocked from the next load attempt.
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                releasePrompt();
            }

            @Override
            public void onBegin() {
                Logger.log("DetailPageBaseView", "loadMoreData onBegin ");
                isLoadingMore = true;
                loading = true;
                showPromptContent();
            }

            @Override
            public void onDataSucess(ResponseBody_HomeFollow responseBody_homePage) {
                Logger.log("DetailPageBaseView", "loadMoreData onDataSucess ");
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                Handler mainHandler = GarteLinApplication.mainHandler;
                // The prompt is dismissed 600 ms later rather than right away, after the new rows
                // have been inserted below.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingPrompt();
                    }
                }, 600);
                swipeRefreshLayout.setRefreshing(false);
                if (responseBody_homePage != null) {
                    List<DetailPageBean> dataList1 = new ArrayList<>(responseBody_homePage.getList());
                    // Size before appending decides how the adapter is told. For example, with 20
                    // rows and 10 new ones, notifyContentItemRangeInserted(20, 10) runs. With 0
                    // rows, it does a full reset, starts tracking and video playback, and inserts
                    // the first ad.
                    int totalCount = dataList.size();
                    dataList.addAll(dataList1);
                    // Only the new page is passed to cacheVideos; earlier pages were registered
                    // when they arrived.
                    cacheVideos(dataList1);
                    if (totalCount == 0) {
                        adapter.notifyDataSetChanged();
                        // Visible-item tracking runs only when the page is resumed, so a
                        // background load does not log impressions.
                        if (FollowFlowPage.this.isResumed()) {
                            adapter.handleCurrentVisibleTrack();
                        }
                        adapter.playVideo();
                        insertFirstAd();
                    } else {
                        adapter.notifyContentItemRangeInserted(totalCount, dataList1.size());
                    }

                    if (dataList.size() > 0) {// reset the refresh indicator once more after a delay
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000L);
                    }

                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                Logger.log("DetailPageBaseView", "loadMoreData onDataFailed ");
                showLoadingPrompt();
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                clearPrompt();
            }

            @Override
            public void onNetError() {
                Logger.log("DetailPageBaseView", "loadMoreData onNetError ");
                showLoadingPrompt();
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                showPromptEmpty();
            }
        });
    }

    /**
     * Writes under "home_cache", the key initFlow reads. An empty list, or a JSON string that
     * comes back empty because serialization failed, leaves the previous cache unchanged.
     */
    private void cacheHomeData(List<DetailPageBean> list) throws NoSuchFieldException {
        if (list.size() > 0) {
            String json = toJsonString(list);

            if (TextUtils.isEmpty(json)) {
                return;
            }
            PreferenceUtils.getPreferences(GarteLinApplication.instance).edit()
                    .putString("home_cache", json)
                    .apply();
        }
    }

    /**
     * Scans until the first item of type 0, 9 or 10 and returns true; an empty list gives false.
     */
    public boolean hasContentCards() {
        boolean hasContent = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).type == 0
                    || dataList.get(i).type == 9
                    || dataList.get(i).type == 10) {
                hasContent = true;
                break;
            }
        }
        return hasContent;
    }

    public void removeEmptyResultPage() {
        // Teardown runs only while the empty page is attached, but the recycler is made visible in
        // every case.
        if (emptyResultPage != null && emptyResultPage.getParent() != null) {
            ((ViewGroup) emptyResultPage.getParent()).removeView(emptyResultPage);
            emptyResultPage.setVisibility(GONE);
            // Pauses and detaches the empty page before the reference is dropped, so the page's
            // own handlers end with it.
            emptyResultPage.onPause();
            emptyResultPage.onDetach();
            emptyResultPage = null;
        }
        recyclerView.setVisibility(VISIBLE);
    }

    public void removeUploadTask(DetailPageBean task) {
        // Matching relies on equals, so the caller may pass a different instance that equals the
        // stored task.
        if (uploadTasks.contains(task)) {
            uploadTasks.remove(task);
        }
    }

    public void showSearchResults(List<BasePersonBean> searchList) {
        // Search results are only pushed when the empty page exists and is showing; otherwise they
        // are dropped.
        if (emptyResultPage != null && emptyResultPage.getVisibility() == VISIBLE) {
            emptyResultPage.refreshCards(searchList, false);
        }
    }

    private void getRefreshData() {
        Logger.log("DetailPageBaseView", "getRefreshData（）");
        // needsInitialLoad is set only by initFlow, so database upload tasks are restored on the
        // first refresh after init and not on later ones.
        if (needsInitialLoad) {
            needsInitialLoad = false;
            restoreUploadTasks();
        }

        // Start time of the request; each callback logs the elapsed milliseconds against it.
        final long requestStart = System.currentTimeMillis();
        Logger.log(LogTags.followPage, "Followpage getRefreshData:" + requestStart);
        homePageModel.getRefreshData(groupId, extStr, new onDataResponseListener<ResponseBody_HomeFollow>() {
            @Override
            public void onDataEmpty() {
                long requestEnd = System.currentTimeMillis();
                Logger.log(LogTags.followPage, "Followpage getRefreshData onDataEmpty endTime:" + requestEnd + ",耗时：" + (requestEnd - requestStart));
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                releasePrompt();
            }

            @Override
            public void onBegin() {
                isLoadingMore = true;
                loading = true;
                Logger.log("DetailPageBaseView", "getRefreshData  onBegin");
                // During a pull-to-refresh the spinner already shows progress, so the content
                // prompt and the shimmer it may start are skipped.
                if (swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    showPromptContent();
                }
            }

            @Override
            public void onDataSucess(ResponseBody_HomeFollow responseBody_homePage) {
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                showLoadingPrompt();
                Logger.log("DetailPageBaseView", "getRefreshData  onDataSucess");
                long requestEnd = System.currentTimeMillis();
                Logger.log(LogTags.followPage, "Followpage getRefreshData onDataSucess endTime:" + requestEnd + ",耗时：" + (requestEnd - requestStart));
                swipeRefreshLayout.setRefreshing(false);
                // A null or empty response leaves the current list on screen and only stops the
                // spinner.
                if (responseBody_homePage != null && responseBody_homePage.getList() != null && responseBody_homePage.getList().size() > 0) {
                    List<DetailPageBean> data = new ArrayList<>(responseBody_homePage.getList());
                    // On refresh the list is replaced: old rows, queued player sources and the
                    // video list are cleared before the new page goes in.
                    dataList.clear();
                    if (videoManager != null) {
                        videoManager.getPlayer().clear();
                        videoList.clear();
                    }
                    Handler mainHandler = GarteLinApplication.mainHandler;
                    // The scroll-state pass runs 400 ms later, once the new rows are laid out, and
                    // only if the page is still resumed.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (FollowFlowPage.this.isResumed()) {
                                handleScrollState(recyclerView, 0);
                            }
                        }
                    }, 400L);

                    if (!uploadTasks.isEmpty()) {
                        // Pending uploads are put back in front of the fresh page, so refreshing
                        // never hides an upload in progress.
                        data.addAll(0, uploadTasks);
                    }
                    int totalCount = dataList.size();
                    dataList.addAll(data);
                    cacheVideos(data);
                    if (totalCount == 0) {
                        adapter.notifyDataSetChanged();
                        if (FollowFlowPage.this.isResumed()) {
                            adapter.handleCurrentVisibleTrack();
                        }
                        adapter.playVideo();
                        insertFirstAd();
                        Logger.log("AdAppUtils", "Followpage getRefreshData onDataSucess insertAdWrappersPre");
                    } else {
                        adapter.notifyContentItemRangeInserted(totalCount, data.size());
                    }
                    // The new list is shown from its top, whatever the previous scroll position
                    // was.
                    recyclerView.scrollToPosition(0);
                    if (dataList.size() > 0) {// reset the refresh indicator once more after a delay
                        // Second stop of the spinner one second later, as a guard in case it was
                        // turned on again after the first stop.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000L);
                    } else {
                        Logger.log("recommendList", "followListResonseListener size 0");
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                long requestEnd = System.currentTimeMillis();
                Logger.log(LogTags.followPage, "Followpage getRefreshData onDataFailed： " + errmsg + "，endTime:" + requestEnd + ",耗时：" + (requestEnd - requestStart));
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                clearPrompt();
            }

            @Override
            public void onNetError() {
                long requestEnd = System.currentTimeMillis();
                Logger.log(LogTags.followPage, "Followpage getRefreshData onNetError endTime:" + requestEnd + ",耗时：" + (requestEnd - requestStart));
                isLoadingMore = false;
                loading = false;
                adsLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                showPromptEmpty();
            }
        });
    }

    private WeakReference<BaseActivity> getActivityRef() {
        // The wrapper is created on first use with a non-null activity and then reused; before
        // that, this returns null.
        if (activity != null && activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
        return activityRef;
    }

    @Override
    public void onDetach() {
        // Unregisters before anything else, so no bus event can touch the list while the view is
        // being detached.
        EventBusHelper.getInstance().unregister(this);
        super.onDetach();
        // When the activity is already destroyed, nothing is cached and videoManager is kept.
        if (activity.isDestory()) {
            return;
        }
        if (dataList.size() > 0) {
            List<DetailPageBean> cacheList = new ArrayList<>();
            boolean hasTopStory = false;
            // keep at most one top story and only the cacheable card types
            for (int i = 0; i < dataList.size() && i <= 40; i++) {
                DetailPageBean bean = dataList.get(i);
                if (!cacheList.contains(bean)) {
                    int type = bean.type;
                    if ((type != 11 || !hasTopStory) && (type == 0 || type == 11 || type == 9)) {
                        if (type == 11) {
                            hasTopStory = true;
                        }
                        cacheList.add(bean);
                    }
                }
            }
            try {
                cacheHomeData(cacheList);
            } catch (NoSuchFieldException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (videoManager != null) {
            videoManager = null;
        }
    }

    private void restoreUploadTasks() {
        try {
            MyDatabaseHelper helper = MyDatabaseHelper.getInstance(activity);
            // Reads every saved publish record. Rows without upload JSON or a task id are skipped.
            List list = helper.getDaoQuickly(PublishHistoryBean.class).queryForAll();

            if (list.size() > 0) {
                Logger.log("DetailPageBaseView", " checkHasUploadDb list size:" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    PublishHistoryBean task = (PublishHistoryBean) list.get(i);
                    String url = task.getUploadBean();
                    String taskId = task.getTaskId();
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(taskId)) {
                        UploadBean bean = JsonUtil.fromJson(url, UploadBean.class);
                        // The manager finds the task already held for this upload or makes one
                        // (a video or an image task) and publishes it again.
                        UploadTaskImageBean taskBean = UploadTaskManager.getInstance().startUpload(getContext(), bean);
                        // The manager may return a bean equal to one already held, so the check
                        // keeps uploadTasks free of duplicates.
                        if (!uploadTasks.contains(taskBean)) {
                            uploadTasks.add(taskBean);
                        }
                        Logger.log("HkUploadTask", "数据库取数据成功, id = " + taskId);
                    }
                }
                Logger.log("HkUploadTask", "数据库取数据成功, id = " + uploadTasks.size());
            }
        } catch (Exception e) {
            Logger.log("HkUploadTask", "数据库取数据失败 Exception e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDataSucess(List<DetailPageBean> responseBody_homePage) {

    }

    private void clearState() {

    }

    // Serialize the list for the home cache
    public String toJsonString(List<DetailPageBean> mHomeList) {
        // Serializes with fastjson. Any exception gives an empty string, which cacheHomeData
        // treats as nothing to store.
        try {
            return JSON.toJSON(mHomeList).toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    @Override
    public void onViewReady() {
        // The group filter is cleared before super.onViewReady, so anything it starts uses no
        // group filter.
        groupId = "";
        extStr = "";
        super.onViewReady();
        Logger.log("AdAppUtils", "refresh");
    }

    public void removeEmptyResultAd() {
        if (emptyResultPage != null && emptyResultPage.getVisibility() == VISIBLE) {
            emptyResultPage.removeAdCard();
        }
    }

    public void setGroupId(String groupId, String extStr) {
        Logger.log("DetailPageBaseView", "setGroupId refresh getRefreshData ");
        this.groupId = groupId;
        this.extStr = extStr;
        // Shows the spinner at once, as the reload below replaces the list for the new group.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loading = false;
        Logger.log("DetailPageBaseView", "getRefreshData setDeeplinkData 2222222:" + this.groupId);
        loadData(true);
        // Turns off AppConfig's cache flag after a group has been chosen for this feed.
        AppConfig.instance.setCacheEnabled(false);
    }

    @BlockAccountSubscribe
    public void clearDatasAfterBlockAccout() {
        // Matches are collected first and removed after the loops, because removing from a list
        // while a for-each walks it throws ConcurrentModificationException.
        List<DetailPageBean> types = new ArrayList<>();
        for (DetailPageBean bean : dataList) {
            // Whole items are dropped when their authorId equals the id from
            // EventBusHelper.getCurrentUserId(). Other items only lose comments whose fromUid
            // equals it.
            if (bean != null && TextUtils.equals(bean.authorId, EventBusHelper.getInstance().getCurrentUserId())) {
                types.add(bean);
            } else if (bean != null && bean.comments != null) {
                List<ResponseBody_CommentList.Comment> commentsNeedRemove = new ArrayList<>();
                for (ResponseBody_CommentList.Comment bean2 : bean.comments) {
                    if (bean2 != null && TextUtils.equals(bean2.fromUid, EventBusHelper.getInstance().getCurrentUserId())) {
                        commentsNeedRemove.add(bean2);
                    }
                }
                for (ResponseBody_CommentList.Comment comment : commentsNeedRemove) {
                    bean.comments.remove(comment);
                }
            }
        }
        for (DetailPageBean clearData : types) {
            dataList.remove(clearData);
        }
        // Several rows may have changed, so the whole adapter is refreshed rather than single
        // positions.
        adapter.notifyDataSetChanged();
    }

    private void showShimmer() {
        if (shimmerLayout == null) return;
        // Alpha is set to full before showing, and the refresh layout is hidden so only the
        // shimmer placeholder is visible.
        shimmerLayout.setAlpha(1);
        shimmerLayout.setVisibility(VISIBLE);
        swipeRefreshLayout.setVisibility(GONE);
        shimmerLayout.startShimmer();
    }

    @Override
    public void showLoadingPrompt() {
        // Hiding the shimmer here means every path that dismisses the prompts also removes the
        // placeholder.
        super.showLoadingPrompt();
        Logger.log("DetailPageBaseView", "dismissAllPromptLayout");
        hideShimmer();
    }

    @Override
    public void showPromptContent() {
        super.showPromptContent();
        // With no rows, showLoadingPrompt runs first and then showShimmer. The reverse order would
        // let hideShimmer, called from showLoadingPrompt, undo the shimmer.
        if (dataList == null || (dataList != null && dataList.size() == 0)) {
            showLoadingPrompt();
            showShimmer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnnectNetwork(EventConnectNetwork event) {
        if (event != null && event.isNetWorkAvailable()) {
            // Pending uploads are retried on reconnect.
            if (uploadTasks != null && uploadTasks.size() > 0) {
                // Only a reconnect while upload cards exist asks the adapter to retry their
                // publishing.
                adapter.retryReleaseHeaders();
            }
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    /** True when top is the page that holds this one (the home page with its follow feed). */
    private boolean isShownIn(View top) {
        // Walks up the parent chain from this view and returns true if top is one of the
        // ancestors; it returns false when no such ancestor exists.
        for (android.view.ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == top) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("EventTrackLogBuilder", "-----FollowFlowPage onPause----");
        // Media pause and the stay-time log happen only when this page (or the home page holding it)
        // is the container's top view. When another view is on top, the call is forwarded to it.
        if (getContainer() == null || getContainer().getTopView() == null || !(getContainer().getTopView() instanceof FollowFlowPage || isShownIn(getContainer().getTopView()))) {
            if (getContainer() != null && getContainer().getTopView() != null) {
                getContainer().getTopView().onPause();
            }
            return;
        }

        if (adapter != null) {
            adapter.onPause();
        }
        if (videoManager != null) {
            videoManager.pauseVideo();
        }
        // Stay-time log for this view, sent only when the page really loses focus at the top of
        // the container.
        new EventTrackLogBuilder()
                .viewId(String.valueOf(viewId))
                .action("10")
                .stayTime(endTime).sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips all resume work, including logging, once the activity is destroyed.
        if (activity.isDestory()) {
            return;
        }

        AppConfig appConfig = AppConfig.instance;
        // The AppConfig flag makes this entry log go out only once, however many times the page
        // resumes.
        if (!appConfig.hasSentEntryLog()) {
            new EventTrackLogBuilder().action("91")
                    .viewId(String.valueOf(viewId)).sendLog();
            appConfig.setSentEntryLog(true);
        }
        Logger.log("EventTrackLogBuilder", "-----FollowFlowPage onResume----" + (getContainer() != null ? getContainer().getTopView() : null));
        // Same top-view check as onPause: when another view is on top, the resume goes to it and
        // no playback restarts here.
        if (getContainer() == null || getContainer().getTopView() == null || !(getContainer().getTopView() instanceof FollowFlowPage || isShownIn(getContainer().getTopView()))) {
            if (getContainer() != null && getContainer().getTopView() != null) {
                getContainer().getTopView().onResume();
            }
            return;
        }
        new EventTrackLogBuilder().action("43")
                .viewId(String.valueOf(viewId)).sendLog();
        BigFlowViewPlayerManager flowPlayer = videoManager;
        if (flowPlayer != null) {
            flowPlayer.onResume();
        }
        if (adapter != null) {
            adapter.onResume();
            // Video playback resumes only when the adapter reports that the item on screen is a
            // video view.
            if (adapter.isCurrentScreenVideoView()) {
                if (videoManager != null) {
                    videoManager.onResume();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgBegin(EventUploadImgBegin event) {
        // A new bean is built from the event task, and lookups depend on it being equal to the
        // stored one.
        UploadTaskImageBean task = new UploadTaskImageBean(event.mTask);
        if (!uploadTasks.contains(task)) {
            uploadTasks.add(task);
            Logger.log("HkUploadTask", "onUploadImgBegin:" + uploadTasks.size());
            // Inserts at index size-1, so upload cards stay as a block at the head in start order.
            // For example, a second upload goes to index 1, after the first. This needs the
            // earlier upload cards to already be at the head of dataList.
            dataList.add(uploadTasks.size() - 1, task);
            adapter.notifyContentItemInserted(uploadTasks.size() - 1);

            onDestroyView();
            // A first upload on an empty feed swaps the empty page back to the list.
            if (emptyResultPage != null && emptyResultPage.getVisibility() == VISIBLE) {
                removeEmptyResultPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail event) {
        UploadTaskImageBean task = new UploadTaskImageBean(event.mTask);
        // Only redraws the card if it is still listed. The failure toast shows either way.
        if (dataList.contains(task)) {
            int index = dataList.indexOf(task);
            adapter.notifyContentItemChanged(index);
        }
        ToastUtils.show(activity, event.mFailMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess event) {
        UploadTaskImageBean task = new UploadTaskImageBean(event.getTask());
        // The task card is removed from both lists, and the adapter is told the exact position
        // that was removed.
        uploadTasks.remove(task);
        int index = dataList.indexOf(task);
        if (index > -1) {
            dataList.remove(task);
            adapter.notifyContentItemRemoved(index);
        }
        DetailPageBean bean = event.getDetailPageBean();
        // A null published item means the event did not carry the new post, so the feed is
        // reloaded from the network 500 ms later instead.
        if (bean != null) {
            if (recyclerView.getVisibility() != VISIBLE) {
                removeEmptyResultPage();
            }
            int insertPos = -1;
            // The new post goes before the first type 0 or 9 item, after any leading cards. For
            // example, [type 11, type 0, …] gives insertPos 1. If no such item exists, it is
            // appended.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).type == 0
                        || dataList.get(i).type == 9) {
                    insertPos = i;
                    break;
                }
            }
            if (insertPos == -1) {
                insertPos = dataList.size();
            }
            dataList.add(insertPos, bean);
            adapter.notifyContentItemInserted(insertPos);
            // The player's queue is emptied and, for a video post, rebuilt from the videoUrl of
            // every type 9 item, so the new post's video takes its place in list order.
            if (videoManager != null) {
                videoManager.getPlayer().clear();
            }
            if (!TextUtils.isEmpty(bean.videoUrl)) {
                if (videoManager != null) {
                    videoList.clear();
                }
                for (int i = 0; i < dataList.size(); i++) {
                    DetailPageBean item = dataList.get(i);

                    if (item.type == 9) {
                        ensureVideoManager();
                        videoManager.addVideoUrl(item.videoUrl);
                    }
                }
            }

            Handler mainHandler = GarteLinApplication.mainHandler;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDestroyView();
                }
            }, 50L);

            showLoadingPrompt();
            // The scroll-state pass runs 400 ms later so that playback and tracking see the
            // inserted row after layout.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleScrollState(recyclerView, 0);
                }
            }, 400L);
        } else {
            GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPageData(true);
                }
            }, 500l);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChange(EventUploadImgProgress event) {
        // Progress is drawn only for cards still in the list; events for removed tasks are
        // ignored.
        UploadTaskImageBean task = new UploadTaskImageBean(event.mTask);
        if (dataList.contains(task)) {
            adapter.refreshHeaderProgress(task);
        }
    }

    @Override
    public void loadPageData(boolean isClearData) {
        // true replaces the list through a refresh; false appends the next page.
        if (isClearData) {
            Logger.log("DetailPageBaseView", "getDataFromModel isClearData  getRefreshData");
            getRefreshData();
        } else {
            loadMore();
        }
    }

    @Override
    public void initFlow(BaseActivity activity) {
        super.initFlow(activity);
        // The activity gets refresh-state callbacks only if it implements the listener interface.
        if (activity instanceof CV_HkSwipeRefreshLayout.RefreshStateListener) {
            setRefershListener((CV_HkSwipeRefreshLayout.RefreshStateListener) activity);
        }
        Logger.log("pagerAdapter", "init:" + getClass().getSimpleName());
        topBar.setVisibility(GONE);
        toolBar = findViewById(R.id.home_tool_bar);
        toolBar.setVisibility(VISIBLE);
        findFriendButton = findViewById(R.id.find_friend);
        findFriendButton.setOnClickListener(findFriendClickListener);

        // The model must exist before loadData below or any later load, since both request paths
        // call it.
        homePageModel = new HomePageModel(activity);
        needsInitialLoad = true;

        shimmerLayout = findViewById(R.id.simmer_frame_layout);
        try {
            // The local cache is used only when HomePage_FollowModel holds no initial response.
            // With no cache string, the shimmer shows until the network answers.
            if (HomePage_FollowModel.sInitResponseList == null || HomePage_FollowModel.sInitResponseList.list.size() == 0) {
                String cache = PreferenceUtils.getPreferences(this.activity).getString("home_cache", "");
                if (cache == null || TextUtils.isEmpty(cache)) {
                    showShimmer();
                } else {
                    // Cache JSON is parsed on a worker thread. dataList is filled on the main
                    // thread through messageHandler, before the adapter hears about it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<DetailPageBean> list = (ArrayList<DetailPageBean>) JsonUtil.fromJsonType(cache, new TypeToken<List<DetailPageBean>>() {
                            }.getType());
                            Message msg = new Message();
                            if (list != null && list.size() > 0) {
                                final ArrayList<DetailPageBean> loaded = new ArrayList<>();
                                int cur = 0;
                                int size = list.size();
                                // Only the first type 11 item is rebuilt as a
                                // DetailPageBeanTopStory marked fromCache and visible, then moved
                                // to the front. For example, cached types [0, 11, 9] load as
                                // [story, 0, 9].
                                while (cur < size) {
                                    DetailPageBean item = list.get(cur);
                                    if (item.type == 11) {
                                        DetailPageBeanTopStory story = new DetailPageBeanTopStory();
                                        story.state = 1;
                                        story.type = 11;
                                        story.setStoryList(item.getStoryList());
                                        story.fromCache = true;
                                        story.visible = true;
                                        loaded.add(story);
                                        list.remove(cur);
                                        break;
                                    }
                                    cur++;
                                }
                                loaded.addAll(list);
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dataList.addAll(loaded);
                                    }
                                });
                                msg.what = MSG_CACHE_LOADED;
                                Bundle data = new Bundle();
                                // The bundle carries list with the story removed, so only the
                                // remaining items reach cacheVideos.
                                data.putParcelableArrayList(CACHE_LIST_KEY, list);
                                msg.setData(data);
                                messageHandler.sendMessage(msg);
                            } else {
                                msg.what = MSG_CACHE_EMPTY;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.instance;
        // The first network refresh starts here only while AppConfig reports the page as not yet
        // initialized.
        if (!appConfig.isPageInitialized()) {
            Logger.log("DetailPageBaseView", "getRefreshData init 1111111");
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetAdConfig(EventResetAdConfig resetAdConfig) {
        Logger.log("AdAppUtils", "followpage ------>resetAdConfig");
        // Type 1 resets are ignored. Any other type resets the inherited ad state and removes
        // every row that holds an adWrapper.
        if (resetAdConfig.getType() != 1) {
            resetAdConfig();
            if (null != dataList && dataList.size() > 0) {
                // The iterator's remove is used because removing through the list during iteration
                // would throw ConcurrentModificationException.
                Iterator<DetailPageBean> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    DetailPageBean item = iterator.next();
                    if (null != item && null != item.adWrapper) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setSubscribe(Object subscribe) {
        pendingExtra = this;
    }


    private View.OnClickListener findFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps within ClickUtils' fast-click window are ignored, so only one search
            // view is pushed.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.find_friend:
                    SearchView searchView = new SearchView(activity);
                    searchView.bindActivity(activity);
                    // The search view replaces this page inside its container rather than opening
                    // a new screen.
                    replaceInContainer(searchView);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_LOADED:
                    hideShimmer();
                    if (msg.getData() != null) {
                        ArrayList<DetailPageBean> cacheList = msg.getData().getParcelableArrayList(CACHE_LIST_KEY);
                        if (cacheList != null) {
                            cacheVideos(cacheList);
                        }
                    }
                    Logger.log("newFollowList", "mData.size = " + dataList.size());
                    // The rows were added by the runnable posted just before this message, so a
                    // full notify shows them all at once.
                    adapter.notifyDataSetChanged();
                    // The spinner stays on over the cached rows until a refresh callback turns it
                    // off.
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case MSG_CACHE_EMPTY:
                    // An unreadable or empty cache falls back to the shimmer placeholder.
                    showShimmer();
                    break;
            }
        }
    };
}
