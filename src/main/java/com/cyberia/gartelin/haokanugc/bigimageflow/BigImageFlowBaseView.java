/*
 * Runs a vertical, paged feed of posts shared by several screens: it owns the list data, the
 * paging flags, video URL registration, ad placement and the handling of app-wide change events,
 * while subclasses supply loadPageData and setSubscribe. A full refresh goes onViewReady, then
 * loadData(true), then checkAdConfigs, which starts a two-second timer and registers for ad
 * config; whichever fires first, the config callback or the timer, calls loadPageData(true). The
 * class is its own onDataResponseListener, and those callbacks append to dataList, notify the
 * adapter and drop in the first ad placeholder. Scrolling drives handleScrollState, which preloads
 * ads ahead, inserts ad placeholders and pages in more data. dataList is the same list the adapter
 * draws from, so every change to it here is followed by an adapter notify call.
 */
package com.cyberia.gartelin.haokanugc.bigimageflow;

import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItemMultiManager;

import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0Manager;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.basedetailpage.DetailPageBaseViewModel;
import com.cyberia.gartelin.haokanugc.basedetailpage.MyBaseDetailPageRecycleView;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.Item6RecommTagResultBean;
import com.cyberia.gartelin.haokanugc.find_v2.FindViewBigImageFlowView;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.homepage.recommend.HomePage_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.locationpage.LocationImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.message_v2.MessageGroupListBigImageFlowView;
import com.cyberia.gartelin.haokanugc.search.searchall.SearchAllView;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.singimgdetail.SingImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.tag.TagImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.usercenter.mycollection.CollectImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyBigImgFlowViewPersonal;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.haokanugc.adplugins.AdConfigLoadListener;
import com.cyberia.gartelin.haokanugc.adplugins.AdsManagerListener;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.adplugins.AdPluginsConfigUtils;
import unnamed.ScreenStateHelper;
import com.cyberia.gartelin.manager.VideoplayerManager;
import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventLikeCommentChange;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescEvent;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.LogTags;
import unnamed.Logger;
import androidx.annotation.NonNull;
import com.cyberia.gartelin.foundation.values.SharedPreferencesName;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Refreshable;
import unnamed.ScrollToTopable;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventFollowTagChange;
import unnamed.ToastUtils;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import com.cyberia.gartelin.event.EventChangeVolume;
import unnamed.WallpaperUpdateEvent;

/**
 * 所有页面大图流（详情页、单图页）
 */
public abstract class BigImageFlowBaseView extends BaseCustomView implements View.OnClickListener, Refreshable, ScrollToTopable, onDataResponseListener<List<DetailPageBean>> {
    public static final String TAG = "DetailPageBaseView";
    public ConstraintLayout topBar;
    public TextView titleView;
    public View backButton;
    public CV_HkSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by loadData(true) and kept through the empty-page retries, so the next page that arrives
     * replaces the old list instead of being appended to it; cleared once data or an empty result
     * lands.
     */
    public boolean clearPending;
    public LinearLayoutManager layoutManager;
    public MyBaseDetailPageRecycleView recyclerView;
    public BigImageFlowRecyclerAdapter adapter;
    /**
     * One-based page to request next; reset to 1 on a full refresh and advanced after each success
     * and after each empty retry.
     */
    public int pageNum = 1;
    public BaseActivity activity;
    /**
     * Guards loadData against overlapping requests; it stays true from loadData until one of the
     * onData callbacks clears it, including the whole ad-config wait on a refresh.
     */
    public boolean loading;
    /**
     * Turned off by onDataEmpty so scrolling stops asking for pages; any later successful page
     * turns it back on.
     */
    public boolean canLoadMore = true;
    /**
     * Backing list for the adapter, which receives this same reference in createAdapter; it holds
     * both content items and ad placeholder beans.
     */
    public ArrayList<DetailPageBean> dataList = new ArrayList();
    public int preloadAhead = 6;
    public int pageSize = 10;
    public int pageStep = 2;
    public int pageOffset = 0;
    public int scrollOffset = 0;
    /**
     * Beans whose video URLs have already been handed to videoManager; cacheVideo and cacheVideos
     * check it to avoid registering a URL twice.
     */
    public List<DetailPageBean> videoList = new ArrayList<>();
    public FrameLayout swipeContainer;
    public Object pendingExtra;
    public AdAppUtils adHelper;
    /**
     * Created lazily by ensureVideoManager, so any code that may run before initFlow has to
     * null-check it.
     */
    public BigFlowViewPlayerManager videoManager;
    public ScreenStateHelper adPrefetcher;
    /** The image item last brought into view (the adapter remembers it here). */
    public BaseItem0Manager baseItem0Manager;
    /** The multi-image item last brought into view. */
    public BaseItemMultiManager mMultiManager;
    public int savedPosition;
    /**
     * Page id sent with tracking logs and to the adapter; it is set in initFlow by instanceof
     * checks and stays null for a class that matches none of them.
     */
    public Integer viewId;
    /**
     * Filled as a side effect of hasAdConfig with the first config whose page id belongs to this
     * view; every ad method reads it afterwards.
     */
    public ResponseBody_AdConfig.AdConfigResult adConfigResult;
    /**
     * Longest wait for the ad config before page data is loaded anyway; used as both duration and
     * tick interval, so onTick never does work.
     */
    public final long countDownMillis = 2000;
    /**
     * Gates ad insertion: it is false from the start of a refresh until an onData callback runs,
     * so ad callbacks that arrive while old data is still on screen are ignored.
     */
    public boolean adsLoaded = false;
    private CountDownTimer adCountDownTimer;
    /**
     * Records when the latest loadData call started.
     */
    private long loadStartTime;
    private int pendingOffset = 0;
    /**
     * Ad-config callbacks for the refresh path. Both outcomes are posted to the main thread and
     * both end in refreshFromAdConfig(true), which cancels the countdown and starts the first page
     * load.
     */
    private AdConfigLoadListener adConfigListener = new AdConfigLoadListener() {
        @Override
        public int requestPageId() {
            // Tells the ad-config loader which page id this view wants.
            return adPageIdOf(BigImageFlowBaseView.this);
        }

        @Override
        public void onAdLoadConfigFailed(int pageId, String errMsg, boolean isPreLoadAd) {
            Logger.log("AdAppUtils", "onAdLoadConfigFailed loadRefreshData:" + viewId);
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshFromAdConfig(BigImageFlowBaseView.this, true);
                }
            });
        }

        @Override
        public void onAdLoadConfigSuccess(List<ResponseBody_AdConfig.AdConfigResult> result, boolean isPreLoadAd, boolean cacheResult) {
            Logger.log("AdAppUtils", "-------------> 大图流广告配置监听返回预加载 onAdLoadConfigSuccess:" + viewId + ",isPreLoadAd:" + isPreLoadAd);
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BigImageFlowBaseView.this.hasAdConfig()) {
                        BigImageFlowBaseView.this.prepareAds();
                    }
                    refreshFromAdConfig(BigImageFlowBaseView.this, true);
                }
            });
        }
    };
    /**
     * Per-ad-unit callbacks, registered when a placeholder is inserted. Each one finds the
     * placeholder by its configured ad index, checks that the page id and ad type still match and
     * that no wrapper is attached, then fills it or marks it failed.
     */
    public AdsManagerListener adLoadListener = new AdsManagerListener() {
        @Override
        public void onAdLoadFailed(String errMsg, int adPosition, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
            Logger.log("AdAppUtils", "onAdLoadFailed: pageId：" + adPosition + "，adInfoDetail：" + adInfoDetail.getIndex());
            int pageId = adPosition;
            if (dataList == null) {
                return;
            }
            DetailPageBean bean = null;
            // There is no break, so if several beans carry the same ad index the last one wins.
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean dataBean = dataList.get(i);
                if (dataBean.getAdIndex() > 0) {
                    if (adInfoDetail.getIndex() == dataBean.getAdIndex()) {
                        bean = dataBean;
                    }
                }
            }
            if (bean != null) {
                int pos = -1;
                pos = dataList.indexOf(bean);
                if (pos >= 0) {
                    // Callbacks for another page's ad units are ignored.
                    if (pageId == adPageIdOf(BigImageFlowBaseView.this)) {
                        int type = AdAppUtils.getInstance(GarteLinApplication.instance).mapAdCompanyType(adInfoDetail.getAdCompany());
                        int adType = mapAdTypeOf(BigImageFlowBaseView.this, type);
                        // The placeholder's type must equal the mapped ad type and it must still
                        // be empty; this stops a second callback from overwriting an ad that is
                        // already shown.
                        if (adType == bean.type && bean.adWrapper == null) {
                            int ret = AdAppUtils.getInstance(GarteLinApplication.instance).getMatchAdWrapperSize(pageId, adInfoDetail);
                            // A positive count means matching native ads are available, so the
                            // slot is filled from getNativeAds instead of being marked failed.
                            if (ret > 0) {
                                Logger.log("AdAppUtils", "onAdLoadCompleted:  插入成功：" + " ：");
                                int inPos = pos;
                                insertAdWrapperOf(BigImageFlowBaseView.this, adType, inPos, adInfoDetail, AdAppUtils.getInstance(GarteLinApplication.instance).getNativeAds(pageId, adInfoDetail));
                            } else {
                                int inPos = pos;
                                handleAdFailedOf(BigImageFlowBaseView.this, inPos, adInfoDetail);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public ResponseBody_AdConfig.AdConfigResult getAdConfigResult() {
            return adConfigResult;
        }

        @Override
        public void onAdLoadCompleted(int adPosition, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper wrapper) {
            if (dataList == null) {
                return;
            }
            int pageId = adPosition;
            DetailPageBean bean = null;
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean dataBean = dataList.get(i);
                if (dataBean.getAdIndex() > 0) {
                    if (adInfoDetail.getIndex() == dataBean.getAdIndex()) {
                        bean = dataBean;
                    }
                }
            }
            if (bean != null) {
                int pos = -1;
                pos = dataList.indexOf(bean);
                if (pos >= 0) {
                    if (pageId == adPageIdOf(BigImageFlowBaseView.this)) {
                        int type = AdAppUtils.getInstance(GarteLinApplication.instance).mapAdCompanyType(adInfoDetail.getAdCompany());
                        int adType = mapAdTypeOf(BigImageFlowBaseView.this, type);
                        if (adType == bean.type && bean.adWrapper == null) {
                            Logger.log("AdAppUtils", "onAdLoadCompleted:  插入成功：" + adInfoDetail.getIndex() + " ,广告是否展示过：" + wrapper.isAdShowed());
                            int inPos = pos;
                            insertAdWrapperOf(BigImageFlowBaseView.this, adType, inPos, adInfoDetail, wrapper);
                        }
                    }
                }
            }
        }

        @Override
        public int requestIndex() {
            return -1;
        }
    };
    /**
     * List positions where an ad placeholder has already been inserted; it blocks a second insert
     * at the same row and is cleared by resetAdConfig when the list is rebuilt.
     */
    public List<Integer> insertedAdPositions = new ArrayList<>();
    /**
     * Config ad indexes whose load has already been started, so scrolling past the same point does
     * not start the load again.
     */
    public List<Integer> preparedAdIndexes = new ArrayList<>();
    /**
     * Time of the last click that isDoubleClick accepted, on the uptime clock.
     */
    private long lastClickTime;
    /**
     * Direction of the latest scroll delta; handleScrollState uses it to tell a user resting at
     * the top from one scrolling back down to it.
     */
    private boolean scrollDown;

    public BigImageFlowBaseView(Context context) {
        this(context, null);
    }

    public BigImageFlowBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the shared layout into this view; the child views are looked up later in initFlow,
     * so initFlow has to run before any other method touches them.
     */
    public BigImageFlowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_detailpagebaseview, this, true);
    }


    /**
     * This is the ad page id used to filter load callbacks and to report to AdManager. It is 2 for
     * the find flow, 3 for the personal flow, 4 for the tag flow, and 1 for every other view.
     */
    private int getAdPageId() {
        int pageId = AdPluginsConfigUtils.FOLLOW_BIGFLOW_PAGE_ID;
        if (this instanceof FollowFlowPage) {
            pageId = AdPluginsConfigUtils.FOLLOW_BIGFLOW_PAGE_ID;
        } else if (this instanceof FindViewBigImageFlowView) {
            pageId = AdPluginsConfigUtils.FIND_DETAIL_BIGFOLOW_PAGE_ID;
        } else if (this instanceof MyBigImgFlowViewPersonal) {  //个人主页大图流
            pageId = AdPluginsConfigUtils.PERSONAL_BIGFLOW_PAGE_ID;
        } else if (this instanceof TagImgBigImageFlowView) { //话题下大图流
            pageId = AdPluginsConfigUtils.TAG_BIGFLOW_PAGE_ID;
        }
        return pageId;
    }

    /**
     * Static forwarders so anonymous listener classes can call private instance members through an
     * explicit view argument.
     */
    public static void refreshFromAdConfig(BigImageFlowBaseView view, boolean clearData) {
        view.refreshNormalData(clearData);
    }

    public static int adPageIdOf(BigImageFlowBaseView view) {
        return view.getAdPageId();
    }

    public static int mapAdTypeOf(BigImageFlowBaseView view, int adType) {
        return view.normalizeAdType(adType);
    }

    public static void insertAdWrapperOf(BigImageFlowBaseView view, int adType, int inPos, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper wrapper) {
        view.insertAdWrapper(adType, inPos, adInfoDetail, wrapper);
    }

    public static void handleAdFailedOf(BigImageFlowBaseView view, int inPos, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        view.handleAdFailed(inPos, adInfoDetail);
    }

    public static void unregisterAdListenerOf(BigImageFlowBaseView view) {
        view.unregisterAdListener();
    }

    /**
     * A row can take an ad only when the type is positive, the position is not negative, and an
     * existing row there has no wrapper, has not taken an ad before and adsLoaded is true; a
     * position past the end returns true.
     */
    private boolean canInsertAdAt(int adType, int aimPagePostion) {
        if (adType <= 0 || aimPagePostion < 0) {
            return false;
        }
        if (aimPagePostion < dataList.size()) {
            DetailPageBean bean = dataList.get(aimPagePostion);
            return bean != null && bean.adWrapper == null && !insertedAdPositions.contains(aimPagePostion) && adsLoaded;
        }
        return true;
    }

    /**
     * Asks VideoplayerManager for the big-image-flow player and casts it; it is created at most
     * once per view.
     */
    private void ensureVideoManager() {
        if (videoManager == null) {
            videoManager = (BigFlowViewPlayerManager) new VideoplayerManager(activity).getVideoManager(VideoplayerManager.PAGETYPE.BIGIMGFLOW);
        }
    }

    /**
     * Starts the countdown before registering, so the timer is already armed if the config
     * callback arrives at once and cancels it through refreshNormalData.
     */
    private void checkAdConfigs() {
        Logger.log("AdAppUtils", "checkAdConfigs startCountDownTimer：" + viewId);
        startCountDownTimer();
        registerAdListener();
    }

    //预加载广告
    public void prepareAds() {
        preparedAdIndexes.clear();
        if (adConfigResult != null) {
            int pageId = adConfigResult.getPageId();
            int allowdPosition = adConfigResult.getAdvance();
            List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetails = adConfigResult.getContent();
            if (adInfoDetails != null && adInfoDetails.size() > 0) {
                for (int i = 0; i < adInfoDetails.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfoDetails.get(i);
                    int index = adInfoDetail.getIndex();
                    // The return sits inside this if, so the loop stops at the first entry within
                    // the advance window even when that entry needs no preload.
                    if (index <= allowdPosition) {
                        Logger.log("AdAppUtils", "loadAdsPrepare index:" + index);
                        if (AdAppUtils.getInstance(GarteLinApplication.instance).isNeedAdPrepare(pageId, adInfoDetail)) {
                            Logger.log("AdAppUtils", "loadAdsPrepare isNeedAdPrepare index:" + index);
                            AdAppUtils.getInstance(GarteLinApplication.instance).loadAdWrappers(activity, pageId, adInfoDetail,false);
                            preparedAdIndexes.add(index);
                        }
                        return;
                    }
                }
            }
        }
    }

    //预加载指定位置的广告
    public void prepareAdAtIndex(int lastdisplayPositon) {
        if (!hasAdConfig()) {
            return;
        }
        if (lastdisplayPositon < 0) {
            return;
        }
        if (adConfigResult != null) {
            int index = (lastdisplayPositon + 1 + adConfigResult.getAdvance());
            if (dataList != null && dataList.size() > 0 && index < dataList.size() && (dataList.get(index) != null && dataList.get(index).adWrapper != null)) {
                return;
            }
            if (preparedAdIndexes.contains(index)) {
                return;
            }

            List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetails = adConfigResult.getContent();
            if (adInfoDetails != null && adInfoDetails.size() > 0) {
                for (int i = 0; i < adInfoDetails.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfoDetails.get(i);
                    if (index == adInfoDetail.getIndex() && AdAppUtils.getInstance(GarteLinApplication.instance).isNeedAdPrepare(adConfigResult.getPageId(), adInfoDetail)) {
                        Logger.log("AdAppUtils", "loadAdsPrepareAtIndex isNeedAdPrepare:" + index);
                        AdAppUtils.getInstance(GarteLinApplication.instance).loadAdWrappers(activity, adConfigResult.getPageId(), adInfoDetail,false);
                        preparedAdIndexes.add(index);
                    }
                }
            }
        }
    }

    /**
     * A full refresh does not load data at once: it resets paging and ad state and waits for the
     * ad config or the countdown. Page-two-onward loads go straight to loadPageData. A call made
     * while loading is true is dropped.
     */
    public void loadData(final boolean clearData) {
        if (this.loading) {
            return;
        }
        this.loadStartTime = System.currentTimeMillis();

        this.loading = true;
        if (clearData) {
            this.pageNum = 1;
            this.clearPending = true;
            this.adsLoaded = false;
            checkAdConfigs();
        } else {
            Logger.log(TAG, "loadData getRefreshNormalData：" + clearData);
            loadPageData(clearData);
        }
    }

    /**
     * Subclasses request one page, using pageNum and the clear flag, and report back through this
     * class's onData callbacks.
     */
    public abstract void loadPageData(final boolean isClearData);

    @Override
    public void onBegin() {
        this.loading = true;
        if (!this.swipeRefreshLayout.isRefreshing() && !this.isShowLoadingLayout()) {
            this.showPromptContent();
        }

    }

    @Override
    public void onDataFailed(String errmsg) {
        this.swipeRefreshLayout.setRefreshing(false);
        this.loading = false;
        this.adsLoaded = true;
        this.clearPrompt();
    }

    @Override
    public void onNetError() {
        this.swipeRefreshLayout.setRefreshing(false);
        this.loading = false;
        this.adsLoaded = true;
        this.showPromptEmpty();
    }

    @Override
    public void onDataSucess(List<DetailPageBean> list) {
        adsLoaded = true;
        // Example: pages 1 to 4 all empty raise pageNum to 5; an empty page 5 then falls into the
        // else branch, which ends loading and clears the list when a refresh is pending. loading
        // is cleared first because loadData returns early while it is true.
        if (list.size() == 0 && this.pageNum < 5) {
            this.pageNum++;
            this.loading = false;
            Logger.log(TAG, "loadData 77777777");
            this.loadData(false);
        } else {
            // The spinner is hidden after a one-second delay rather than at once.
            GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    BigImageFlowBaseView.this.swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000L);
            // The old rows are cleared only now that new data is in hand, so the screen keeps its
            // previous content during the ad-config wait and any retries.
            if (this.clearPending) {
                this.dataList.clear();
                if (videoManager != null) {
                    this.videoManager.getPlayer().clear();
                    this.videoList.clear();
                }

                // Once the new rows are laid out, this runs the scroll handler as if the list had
                // gone idle, so ad preloading, ad insertion and the load-more check run for the
                // first screen without any user scroll.
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        BigImageFlowBaseView.this.handleScrollState(BigImageFlowBaseView.this.recyclerView, 0);
                    }
                }, 400L);
            }

            // Taken before addAll; 0 means the list was empty or was just cleared, which calls for
            // a full rebind and a fresh first ad instead of a range insert.
            int startPos = this.dataList.size();
            this.dataList.addAll(list);
            cacheVideos(list);
            if (startPos == 0) {
                this.adapter.notifyDataSetChanged();
                this.adapter.onDataReset();
                this.insertFirstAd();
            } else {
                this.adapter.notifyContentItemRangeInserted(startPos, list.size());
            }

            this.clearPending = false;
            this.loading = false;
            this.pageNum++;
            this.canLoadMore = true;
            // A list of two items or fewer keeps the content prompt; longer lists switch to the
            // loading prompt.
            if (this.dataList.size() > 2) {
                this.showLoadingPrompt();
            } else {
                this.showPromptContent();
            }

        }
    }

    @Override
    public void onDataEmpty() {
        this.loading = false;
        this.canLoadMore = false;
        this.adsLoaded = true;
        this.swipeRefreshLayout.setRefreshing(false);
        if (this.clearPending) {
            this.clearPending = false;
            this.dataList.clear();
            this.adapter.notifyDataSetChanged();
            if (videoManager != null) {
                this.videoManager.getPlayer().clear();
                this.videoList.clear();
            }
        }

        this.releasePrompt();
    }

    /**
     * Clearing the inserted positions lets insertFirstAd place ads again after the list has been
     * rebuilt.
     */
    public void resetAdConfig() {
        Logger.log("AdAppUtils", "resetAdConfig");
        insertedAdPositions.clear();
    }

    /**
     * Runs on every scroll-state change. It forwards the change to the adapter, preloads and
     * inserts ads around the last visible row, and on idle or dragging (RecyclerView states 0 and
     * 1) loads the next page when near the end.
     */
    public void handleScrollState(RecyclerView recyclerView, int newState) {
        if (this.adapter != null) {
            this.adapter.onScrollStateChange(recyclerView, this.layoutManager, newState);
        }
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        int firstVisiable = this.layoutManager.findFirstVisibleItemPosition();
        prepareAdAtIndex(lastPosition);
        insertAdsAtPosition(lastPosition);

        if (newState == 0 || newState == 1) {
            // Sitting on the first row without having scrolled down counts as resting at the top,
            // and no extra page is requested then.
            boolean isTopData = firstVisiable == 0 && !this.scrollDown;
            if (this.canLoadMore && !this.loading && !this.isPromptShowing() && !isTopData) {
                // Loads when the last visible row is within 15 of the end. Example: with 20 rows,
                // last visible 5 gives 20 >= 20 and a load; last visible 4 does not.
                if (lastPosition + 15 >= this.dataList.size()) {
                    Logger.log(TAG, "getRefreshData isRefreshAction 33333333");
                    this.loadData(false);
                }
            }
        }
    }

    /**
     * Keeps only the sign of the last vertical delta; any downward movement sets scrollDown.
     */
    public void handleScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.adapter != null) {
            this.adapter.onScrolled(recyclerView, this.layoutManager, dx, dy);
        }
        this.scrollDown = dy > 0;
    }

    /**
     * Swaps the default title and back button for a caller-supplied view within the same top bar.
     */
    public void replaceTopBarView(View view, ConstraintLayout.LayoutParams layoutParams) {
        this.topBar.removeView(this.titleView);
        this.topBar.removeView(this.backButton);
        this.topBar.addView(view, layoutParams);
    }

    public void scrollBy(int dx) {
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollBy(0, dx);
        }
    }

    /**
     * Far down the list (first visible row 5 or beyond), it jumps to row 3 and animates only the
     * last few rows, so the smooth scroll stays short. Near the top, a first item of type 11 is
     * animated to and any other first item is jumped to.
     */
    public void scrollToTop() {
        if (this.recyclerView != null) {
            int firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition >= 10) {
                this.recyclerView.scrollToPosition(3);
                this.recyclerView.smoothScrollToPosition(0);
            } else if (firstVisiblePosition >= 5) {
                this.recyclerView.scrollToPosition(3);
                this.recyclerView.smoothScrollToPosition(0);
            } else {
                if (this.dataList != null && this.dataList.size() > 0) {
                    DetailPageBean bean = this.dataList.get(0);
                    if (bean != null && bean.type != 11) {
                        this.recyclerView.scrollToPosition(0);
                    } else {
                        this.recyclerView.smoothScrollToPosition(0);
                    }
                }

            }
        }
    }

    /**
     * Must run once before the view is used. It binds the activity, subscribes to EventBus, sets
     * viewId, builds the list, adapter, scroll and refresh wiring, and creates the video, ad and
     * item helpers. viewId is set before createAdapter because the adapter receives it.
     */
    public void initFlow(BaseActivity activity) {
        this.activity = activity;
        // EventBus throws when the same subscriber registers twice, so the check lets initFlow be
        // called again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The first matching class wins; a subclass that matches none keeps viewId null, and
        // onPause then skips its tracking and pausing.
        if (this instanceof FollowFlowPage) {
            this.viewId = 1;
        } else if (this instanceof HomePage_Recommend) {
            this.viewId = 2;
        } else if (this instanceof FindViewBigImageFlowView) {
            this.viewId = 4;
        } else if (this instanceof SearchAllView) {
            this.viewId = 5;
        } else if (this instanceof SearchImgBigImageFlowView) {
            this.viewId = 7;
        } else if (this instanceof MessageGroupListBigImageFlowView) {
            this.viewId = 12;
        } else if (this instanceof LocationImgBigImageFlowView) {
            this.viewId = 27;
        } else if (this instanceof TagImgBigImageFlowView) {
            this.viewId = 29;
        } else if (this instanceof MyBigImgFlowViewPersonal) {
            this.viewId = 48;
        } else if (this instanceof CollectImgBigImageFlowView) {
            this.viewId = 49;
        }

        // Tapping the error prompt retries after a short delay: it continues paging when rows
        // already exist and starts a full refresh when the list is empty.
        this.initPromptLayout(this.activity, (ViewGroup) this.findViewById(R.id.contentlayout), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int errorCode) {
                BigImageFlowBaseView.this.showPromptContent();

                BigImageFlowBaseView.this.postDelayed(new Runnable() {
                    public void run() {
                        if (BigImageFlowBaseView.this.dataList != null && BigImageFlowBaseView.this.dataList.size() > 0) {
                            Logger.log(TAG, "loadData 555555555");
                            BigImageFlowBaseView.this.loadData(false);
                        } else {
                            Logger.log(TAG, "loadData 6666666666");
                            BigImageFlowBaseView.this.loadData(true);
                        }

                    }
                }, 500L);
            }

            @Override
            public void showFooterLoading() {
                if (BigImageFlowBaseView.this.adapter != null) {
                    BigImageFlowBaseView.this.adapter.setFooterLoading();
                }

            }

            @Override
            public void hideFooter() {
                if (BigImageFlowBaseView.this.adapter != null) {
                    BigImageFlowBaseView.this.adapter.hideFooter();
                }

            }

            @Override
            public void showFooterNoMore() {
                if (BigImageFlowBaseView.this.adapter != null) {
                    BigImageFlowBaseView.this.adapter.setFooterNoMore();
                }

            }

            @Override
            public void showFooterError() {
                if (BigImageFlowBaseView.this.adapter != null) {
                    BigImageFlowBaseView.this.adapter.setFooterError();
                }

            }

            @Override
            public boolean isFooterPrompt() {
                // Footer prompts are used only when an adapter exists and rows are shown; an empty
                // list uses the full-screen prompt instead.
                return BigImageFlowBaseView.this.adapter != null && BigImageFlowBaseView.this.dataList != null && BigImageFlowBaseView.this.dataList.size() > 0;
            }
        });
        this.topBar = (ConstraintLayout) this.findViewById(R.id.topbar);
        this.titleView = (TextView) this.topBar.findViewById(R.id.title);
        this.titleView.setText(LanguageUtil.getText("post", R.string.post));
        this.backButton = this.topBar.findViewById(R.id.backbutton);
        this.backButton.setOnClickListener(this);
        this.recyclerView = (MyBaseDetailPageRecycleView) this.findViewById(R.id.recycleview);
        this.layoutManager = new LinearLayoutManager(this.activity);
        // 1 is LinearLayoutManager.VERTICAL.
        this.layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new ItemFadeAnimator());
        this.adapter = this.createAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setRecyclerView(this.recyclerView, this.viewId);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                BigImageFlowBaseView.this.handleScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Logger.log("lihua", "onScrollStateChanged newState = " + newState);
                BigImageFlowBaseView.this.handleScrollState(recyclerView, newState);
            }
        });
        this.swipeRefreshLayout = (CV_HkSwipeRefreshLayout) this.findViewById(R.id.swiperefreshview);
        this.swipeContainer = (FrameLayout) this.swipeRefreshLayout.findViewById(R.id.swiperefresh_container);
        this.swipeRefreshLayout.setColorSchemeResources(new int[]{android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light});
        // A pull gesture runs the same full refresh as onViewReady.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BigImageFlowBaseView.this.onViewReady();
            }
        });
        this.recyclerView.setActivity(this.activity);
        this.recyclerView.setOriId(R.id.basedetail_imageview);
        // The video manager is made here, eagerly, so cacheVideos and the event handlers usually
        // find it already present.
        this.ensureVideoManager();
        adHelper = AdAppUtils.getInstance(activity);
        adPrefetcher = ScreenStateHelper.getInstance(activity);
        baseItem0Manager = new BaseItem0Manager(activity);
        mMultiManager = new BaseItemMultiManager(activity);
    }

    @Override
    public void onViewReady() {
        if (this.activity != null) {
            this.activity.clearSPwithName(SharedPreferencesName.INSTANCE.getCOMMENT_BIGIMAGEFLOW());
        }

        CV_HkSwipeRefreshLayout.RefreshStateListener listener = this.swipeRefreshLayout.getOnRefreshEndListener();
        if (listener != null) {
            listener.onRefreshStart();
        }

        if (!this.swipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(true);
        }

        this.onDestroyView();
        Logger.log(TAG, "getRefreshData refresh 111111");
        this.loadData(true);
    }

    public void setRefershListener(CV_HkSwipeRefreshLayout.RefreshStateListener listener) {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshEndListener(listener);
        }
    }

    @Override
    public void onDestroyView() {
        if (this.layoutManager.findLastVisibleItemPosition() > 3) {
            this.recyclerView.scrollToPosition(3);
        }

        this.recyclerView.scrollToPosition(0);
    }

    //创建适配器
    public BigImageFlowRecyclerAdapter createAdapter() {
        BigImageFlowRecyclerAdapter adapter = new BigImageFlowRecyclerAdapter(activity, this, dataList, viewId);
        setAdapterToPromptLayout(adapter);
        return adapter;
    }

    /**
     * Registers a single bean's video URL unless a bean already in videoList has the same URL; the
     * bean is added to videoList only when its URL is new.
     */
    public void cacheVideo(DetailPageBean bean) {
        if (!TextUtils.isEmpty(bean.videoUrl)) {
            ensureVideoManager();
            String vUrl = bean.videoUrl;
            for (int i = 0; i < videoList.size(); i++) {
                if (vUrl.equals(videoList.get(i).videoUrl)) {
                    vUrl = "";
                    break;
                }
            }
            if (!TextUtils.isEmpty(vUrl)) {
                videoManager.addVideoUrl(vUrl);
                videoList.add(bean);
            }
        }
    }

    /**
     * Registers each new video URL of a page once, then adds every bean of the page to videoList,
     * including beans without video and beans whose URL was already known.
     */
    public void cacheVideos(List<DetailPageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean bean = list.get(i);
            String vUrl = bean.videoUrl;
            if (!TextUtils.isEmpty(vUrl)) {
                ensureVideoManager();
                for (int j = 0; j < videoList.size(); j++) {
                    if (vUrl.equals(videoList.get(j).videoUrl)) {
                        vUrl = "";
                    }
                }
                if (!TextUtils.isEmpty(vUrl)) {
                    videoManager.addVideoUrl(bean.videoUrl);
                }
            }
        }
        videoList.addAll(list);

    }

    public abstract void setSubscribe(Object subscribe);

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.backbutton) {
            if (this.activity != null) {
                this.activity.onBackPressed();
            } else {
                super.onBackPressed();
            }

            onDetach();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDesc(EditDescEvent event) {
        boolean isChange = false;
        String groupId = event.mGroupId;
        if (!TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean bean = dataList.get(i);
                if (groupId.equals(bean.groupId)) {
                    isChange = true;
                    bean.content = event.mBean.content;
                    bean.contentExtra = event.mBean.contentExtra;
                    bean.transContent = "";
                    adapter.notifyContentItemChanged(i);
                    break;
                }
            }
        }

        if (adapter != null && isChange) {
            Logger.log("TAG", "bigImageFlow EditDescEvent onEditDesc");
            adapter.onEditDesc(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        boolean isChange = false;
        int position = 0;
        String groupId = event.mGroupId;
        int type = event.getFromType();
        for (int i = 0; i < dataList.size(); i++) {
            if (groupId.equals(dataList.get(i).groupId)) {
                dataList.get(i).commentNum = event.mCommentNum;
                if (dataList.get(i).comments != null && event.mComment != null) {
                    if (dataList.get(i).comments.size() <= 0 || !dataList.get(i).comments.get(0).commentId.equals(event.mComment.commentId)) {
                        if (type == 0) {
                            dataList.get(i).comments.add(0, event.mComment);
                        }
                        position = i;
                        isChange = true;
                    }
                }
                break;
            }
        }

        if (isChange) {
            adapter.refreshTvCommentNum();
            adapter.notifyContentItemChanged(position);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange commentChange) {
        boolean isChange = false;
        DetailPageBean upDateBean = null;
        String commentId = commentChange.getCommentId();
        String targetGroupId = commentChange.getGroupId();
        int isLike = commentChange.getIsLike();
        Logger.log("TAG", "onLikeCommentChange  targetGroupId:" + targetGroupId + ",mBean.commentId:" + commentId);
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(targetGroupId)) {
            for (int j = 0; j < dataList.size(); j++) {
                upDateBean = dataList.get(j);
                if (targetGroupId.equals(upDateBean.groupId) && upDateBean.comments != null && upDateBean.comments.size() > 0) {

                    for (int i = 0; i < upDateBean.comments.size(); i++) {
                        ResponseBody_CommentList.Comment checkCommet = upDateBean.comments.get(i);
                        if (commentId.equals(checkCommet.commentId)) {
                            isChange = true;
                            checkCommet.isLike = isLike;
                            adapter.notifyContentItemChanged(j);
                            break;
                        }
                    }
                }
                if (isChange) {
                    break;
                }
            }

            Logger.log("TAG", "onLikeCommentChange  isChange:" + isChange);
            if (isChange && upDateBean != null) {
                Logger.log("TAG", "onLikeCommentChange  refreshItemCommentLayout:");
                adapter.refreshItemCommentLayout(upDateBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteComment(EventDeleteComment event) {
        boolean isChange = false;
        String targetGroupId = event.mGroupId;
        DetailPageBean upDateBean = null;

        for (int j = 0; j < dataList.size(); j++) {
            if (targetGroupId.equals(dataList.get(j).groupId)) {
                if (dataList.get(j).commentNum > 0) {
                    isChange = true;
                    dataList.get(j).commentNum = event.mCommentCount;
                    if (dataList.get(j).comments != null && dataList.get(j).comments.size() > 0) {
                        ResponseBody_CommentList.Comment delBean = null;

                        for (int z = 0; z < dataList.get(j).comments.size(); ++z) {
                            delBean = dataList.get(j).comments.get(z);
                            if (event.mCommentId.equals(delBean.commentId)) {
                                break;
                            }

                            delBean = null;
                        }

                        if (delBean != null) {
                            dataList.get(j).comments.remove(delBean);
                            upDateBean = dataList.get(j);
                        }
                    }
                }
                break;
            }
        }

        if (isChange) {
            adapter.refreshTvCommentNum();
            adapter.refreshItemCommentLayout(upDateBean);
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String followId = event.mAuthorId;
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        Logger.log("   ", "onFollowChange");
        boolean isChange = false;
        int i = 0;

        while (true) {
            int j;
            DetailPageBean bean;
            while (i < this.dataList.size()) {
                bean = this.dataList.get(i);
                if (!TextUtils.isEmpty(bean.authorId) && bean.authorId.equals(followId)) {
                    isChange = true;
                    Logger.log("userFollow", "bean.authorId:" + bean.authorId);
                    bean.isFllow = isFollow;
                    this.dataList.get(i).isFllow = isFollow;
                }

                if (bean.type == 1 && bean.type1List != null) {
                    j = 0;

                    while (true) {
                        if (j >= bean.type1List.size()) {
                            break;
                        }

                        BasePersonBean person = bean.type1List.get(j);
                        if (followId.equals(person.userId)) {
                            isChange = true;
                            person.isFollowed = isFollow;
                        }

                        ++j;
                    }
                }

                ++i;
            }

            if (isChange) {
                this.adapter.refreshFollowState();
            }

            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        boolean isChange = false;

        for (int i = 0; i < this.dataList.size(); ++i) {
            DetailPageBean bean = this.dataList.get(i);
            if (groupId.equals(bean.groupId)) {
                isChange = true;
                bean.isCollect = event.mCollectstate;
                bean.collectNum = event.mCollectNum;
            }
        }

        if (isChange) {
            this.adapter.refreshTvCollectState(groupId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVolume(EventChangeVolume event) {
        if (videoManager != null) {
            this.videoManager.onChangeVolumn();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange event) {
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        boolean isChange = false;
        String tagId = event.mTagFollowId;

        for (int i = 0; i < this.dataList.size(); i++) {
            DetailPageBean pageBean = this.dataList.get(i);
            if ("1".equals(pageBean.origin) && tagId.equals(pageBean.tagId)) {
                isChange = true;
                pageBean.isFllow = isFollow;
            }

            if (pageBean.type == 8 && pageBean.type8List != null && pageBean.type8List.size() > 0) {
                for (int j = 0; j < this.dataList.get(i).type8List.size(); j++) {
                    Item6RecommTagResultBean bean = pageBean.type8List.get(j);
                    if (tagId.equals(bean.tagId)) {
                        isChange = true;
                        bean.followed = isFollow != 0;
                    }
                }
            }
        }

        if (isChange) {
            this.adapter.refreshFollowState();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        boolean isChange = false;
        String groupId = event.mGroupId;

        int i;
        for (i = 0; i < this.dataList.size(); ++i) {
            DetailPageBean bean = this.dataList.get(i);
            if (!TextUtils.isEmpty(bean.groupId) && bean.groupId.equals(groupId)) {
                isChange = true;
                this.dataList.remove(bean);
                this.adapter.notifyContentItemRemoved(i);
                --i;
            }
        }

        if (isChange) {
            if (this.dataList.size() > 0) {
                i = 0;

                // 只剩下非内容条目时清空列表
                while (true) {
                    if (i >= this.dataList.size()) {
                        this.dataList.clear();
                        this.adapter.notifyDataSetChanged();
                        break;
                    }

                    DetailPageBean bea = this.dataList.get(i);
                    if (bea.type != 0 && bea.type != 9 && bea.type != 10 && (bea.type != 13 || bea.adWrapper == null)) {
                        ++i;
                    } else {
                        break;
                    }
                }
            }

            // With nothing left, the single-image and message flows close, and every other flow
            // reloads from page one.
            if (this.dataList.size() == 0) {
                this.releasePrompt();
                this.adapter.hideFooter();
                if (this instanceof SingImgBigImageFlowView) {
                    this.onBackPressed();
                } else if (this instanceof MessageGroupListBigImageFlowView) {
                    this.onBackPressed();
                } else {
                    Logger.log(TAG, "loadData 44444444444");
                    this.loadData(true);
                }
            }
        }

    }

    @Subscribe
    public void onWallpaperSaveSuccess(WallpaperUpdateEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getGroupId())) {
            for (int i = 0; i < this.dataList.size(); ++i) {
                DetailPageBean bean = this.dataList.get(i);
                if (event.getGroupId().equals(bean.groupId)) {
                    bean.content = event.getContent();
                    bean.setAuthority(event.getAuthority());
                    bean.lanlon = event.getLatlong();
                    bean.addr = event.getAddress();
                    bean.poiTitle = event.getPoiTitle();
                    if (this.adapter != null) {
                        this.adapter.notifyItemChanged(i);
                    }
                }
            }
        }

    }

    /**
     * On success, this posts EventDeleteImg. This view and any other subscribed flow then remove
     * the item through onDeleteImage.
     */
    public void deleteImage(final DetailPageBean detailPageBean) {
        // The request is sent through a new view model; every outcome restores the prompt state,
        // and failures show a toast.
        DetailPageBaseViewModel model = new DetailPageBaseViewModel(this.getContext());
        model.deleteImgs(detailPageBean.groupId, new onDataResponseListener<Object>() {
            public void onBegin() {
                BigImageFlowBaseView.this.showPromptContent();
            }

            public void onDataSucess(Object noResult) {
                BigImageFlowBaseView.this.showLoadingPrompt();
                EventBus.getDefault().post(new EventDeleteImg(detailPageBean.groupId, detailPageBean.getWorkType()));
            }

            public void onDataFailed(String errmsg) {
                BigImageFlowBaseView.this.showLoadingPrompt();
                ToastUtils.showToast(BigImageFlowBaseView.this.activity, "onDataFailed = " + errmsg);
            }

            public void onDataEmpty() {
                BigImageFlowBaseView.this.showLoadingPrompt();
            }

            public void onNetError() {
                BigImageFlowBaseView.this.showLoadingPrompt();
                ToastUtils.showNetErrorToast(BigImageFlowBaseView.this.activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.activity instanceof MainActivity) {
            ImmersionBar.with(activity)
                    .reset()
                    .statusBarColor(R.color.bai)
                    .navigationBarColor(R.color.bai)
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarDarkIcon(true, 0.2f)
                    .init();

        }
        if (!(this instanceof FollowFlowPage)) {
            if (this.viewId != null) {
                Logger.log("EventTrackLogBuilder", "-----otherPage onResume----");
                EventTrackLogBuilder builder = new EventTrackLogBuilder();
                builder.action("43").viewId(String.valueOf(this.viewId)).sendLog();
            }
            BigFlowViewPlayerManager controller = this.videoManager;
            if (controller != null) {
                this.videoManager.onResume();
            }

            if (this.adapter != null) {
                this.adapter.onResume();
                if (this.adapter.isCurrentScreenVideoView()) {
                    if (this.videoManager != null) {
                        this.videoManager.play();
                    }
                }
            }
        }

        Logger.log("AdAppUtils", "BigImageFlowBaseView onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!(this instanceof FollowFlowPage)) {
            Logger.log("EventTrackLogBuilder", "-----otherPage onPause----");
            if (this.viewId != null) {
                if (this.adapter != null) {
                    this.adapter.onPause();
                }

                if (videoManager != null) {
                    videoManager.onPause();
                }

                EventTrackLogBuilder builder = new EventTrackLogBuilder();
                builder.viewId(String.valueOf(this.viewId)).action("10").stayTime(endTime - startTime).sendLog();
            }
        }

    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        if (this.adapter != null) {
            this.adapter.onDestory();
        }

        if (videoManager != null) {
            this.videoManager.onDestory();
        }

        if (adConfigResult != null) {
            List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetails = adConfigResult.getContent();
            if (adInfoDetails != null && adInfoDetails.size() > 0) {
                for (int i = 0; i < adInfoDetails.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfoDetails.get(i);
                    AdAppUtils.getInstance(GarteLinApplication.instance).unRegisterListenerForAdUnit(this.getAdPageId(), adInfoDetail);
                }
            }
        }
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
        unregisterAdListener();
        super.onDetach();
    }

    /**
     * Places the first ad after the list is rebuilt from empty. Like prepareAds, it acts only on
     * the first config entry within the advance window and returns right after it.
     */
    public void insertFirstAd() {
        if (!hasAdConfig()) {
            return;
        }
        if (this.dataList.size() <= 0) {
            return;
        }
        resetAdConfig();
        if (adConfigResult != null) {
            int allowdPosition = adConfigResult.getAdvance();
            List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetails = adConfigResult.getContent();
            if (adInfoDetails != null && adInfoDetails.size() > 0) {
                int type = 0;
                for (int i = 0; i < adInfoDetails.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfoDetails.get(i);
                    int index = adInfoDetail.getIndex();
                    if (index <= allowdPosition) {
                        // Config indexes are one-based: index 3 becomes list position 2, the third
                        // row.
                        index = adInfoDetail.getIndex() - 1;
                        // Since the loop returns after its first qualifying entry, type starts at
                        // 0 here, so this chain gives the same result as normalizeAdType.
                        int temp = AdAppUtils.getInstance(GarteLinApplication.instance).mapAdCompanyType(adInfoDetail.getAdCompany());
                        if (temp == 12) {
                            type = 12;
                        } else if (temp == 13) {
                            type = 13;
                        } else if (temp == 14) {
                            type = 14;
                        } else if (temp == 15) {
                            type = 15;
                        }

                        // The slot is marked as used even when the list is too short for the
                        // placeholder, so the same position is not tried again.
                        if (adsLoaded) {
                            if (this.dataList != null && this.dataList.size() > 0 && index <= this.dataList.size()) {
                                insertAdPlaceholder(type, index, adInfoDetail);
                                AdAppUtils.getInstance(GarteLinApplication.instance).registerListenerForAdUnit(activity, adConfigResult.getPageId(), adInfoDetail, adLoadListener);
                            }
                            insertedAdPositions.add(index);
                        }
                        return;
                    }
                }
            }
        }
    }

    ////插入广告
    public void insertAdsAtPosition(int lastPostion) {
        if (!hasAdConfig()) {
            return;
        }
        if (lastPostion < 0) {
            return;
        }
        if (adConfigResult != null) {
            int index = (lastPostion + 1);
            int index2 = index + 1;
            // A row that already holds a wrapper, or a position used before, needs no new
            // placeholder.
            if (dataList != null && dataList.size() > 0 && index < dataList.size() && (dataList.get(index) != null && dataList.get(index).adWrapper != null)) {
                return;
            }
            if (insertedAdPositions.contains(index)) {
                return;
            }

            List<ResponseBody_AdConfig.AdInfoDetail> adInfoDetails = adConfigResult.getContent();
            if (adInfoDetails != null && adInfoDetails.size() > 0) {
                for (int i = 0; i < adInfoDetails.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfoDetails.get(i);
                    if (index2 == adInfoDetail.getIndex()) {
                        int type = AdAppUtils.getInstance(GarteLinApplication.instance).mapAdCompanyType(adInfoDetail.getAdCompany());
                        int adType = mapAdTypeOf(BigImageFlowBaseView.this, type);
                        if (adsLoaded) {
                            if (this.dataList != null && this.dataList.size() > 0 && index <= this.dataList.size()) {
                                Logger.log("AdAppUtils", "insertAdWrapperAtIndex adIndex：" + index2);
                                insertAdPlaceholder(adType, index, adInfoDetail);
                                Logger.log("AdAppUtils", "registerListenerForAdUnit adIndex：" + index2);
                                AdAppUtils.getInstance(GarteLinApplication.instance).registerListenerForAdUnit(activity, adConfigResult.getPageId(), adInfoDetail, adLoadListener);
                            }
                            insertedAdPositions.add(index);
                            Logger.log(TAG, "insertAdWrapperAtIndex .add");
                        }
                    }
                }
            }
        }
    }

    /**
     * On the clear path the countdown is cancelled first, so a config callback and the timer
     * cannot both start a first-page load.
     */
    private void refreshNormalData(boolean clearData) {
        if (clearData) {
            if (adCountDownTimer != null) {
                adCountDownTimer.cancel();
            }
        }
        Logger.log(TAG, " adResult getRefreshNormalData isClearData：" + clearData);
        loadPageData(clearData);
    }

    /**
     * If no config callback arrives within countDownMillis, this stops listening for the config
     * and loads the page anyway, so the feed is never held back by a slow ad service.
     */
    private void startCountDownTimer() {
        adCountDownTimer = new CountDownTimer(countDownMillis, countDownMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.log("AdAppUtils", "startCountDownTimer onFinish mAliyunLogViewId:" + viewId);
                unregisterAdListenerOf(BigImageFlowBaseView.this);
                refreshFromAdConfig(BigImageFlowBaseView.this, true);
            }
        }.start();
    }

    /**
     * Keeps the first of any equal entries, in source order. A null input and an empty one both
     * return null, because result is created only when the first item is added.
     */
    private List<ResponseBody_AdConfig.AdInfoDetail> dedupeAdInfos(List<ResponseBody_AdConfig.AdInfoDetail> source) {
        if (source == null) {
            return null;
        }
        List<ResponseBody_AdConfig.AdInfoDetail> result = null;
        // 用于追踪已处理的对象（利用 adInfoDetail 的 equals/hashCode）
        HashSet<ResponseBody_AdConfig.AdInfoDetail> uniqueSet = new HashSet<>();

        for (ResponseBody_AdConfig.AdInfoDetail item : source) {
            // 利用 Set 判重
            if (uniqueSet.add(item)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Converts a row type into the ad-type code sent with ad tracking logs: 12 to 3, 13 to 2, 14
     * to 1, 15 to 4, and anything else to 0.
     */
    private int mapItemTypeToAdType(int mItemViewType) {
        int adType = 0;
        if (mItemViewType == 12) {
            adType = 3;
        } else if (mItemViewType == 13) {
            adType = 2;
        } else if (mItemViewType == 14) {
            adType = 1;
        } else if (mItemViewType == 15) {
            adType = 4;
        }
        return adType;
    }

    /**
     * Passes row types 12 to 15 through unchanged and turns every other value into 0, which
     * canInsertAdAt and the callbacks treat as no ad.
     */
    private int normalizeAdType(int mAdType) {
        int adType = 0;
        if (mAdType == 12) {
            adType = 12;
        } else if (mAdType == 13) {
            adType = 13;
        } else if (mAdType == 14) {
            adType = 14;
        } else if (mAdType == 15) {
            adType = 15;
        }
        return adType;
    }

    /**
     * Inserts an empty bean of the ad's type, tagged with its config index, so the later load
     * callbacks can find it and fill it in. A position used before is skipped, and each insert
     * sends an ad-opportunity tracking log.
     */
    private void insertAdPlaceholder(int adType, int inPos, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (insertedAdPositions.contains(inPos)) {
            return;
        }

        new EventTrackLogBuilder()
                .action("6")
                .gaid(GarteLinApplication.mapApiKey)
                .viewId(String.valueOf(viewId))
                .adType(mapItemTypeToAdType(adType))
                .location(adInfoDetail.getIndex())
                .sendAdLog();
        Logger.log(LogTags.BIG_IMAGE_FLOW, "大图流 insertAdWrapper chance: type" + adType + ":adInfoDetail,getIndex:" + adInfoDetail.getIndex());

        DetailPageBean adPlaceholder = new DetailPageBean();
        adPlaceholder.type = adType;
        adPlaceholder.setAdIndex(adInfoDetail.getIndex());
        dataList.add(inPos, adPlaceholder);
        adapter.notifyContentItemInserted(inPos);
    }

    /**
     * Fills the placeholder at inPos with a loaded ad. For type 13 the ad's post bean is copied
     * field by field into the placeholder; for type 14 only its video URL is registered. Either
     * type without its payload is handled as a failure.
     */
    private void insertAdWrapper(int adType, int inPos, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper wrapper) {
        if (!adsLoaded) {
            return;
        }
        DetailPageBean pageBean = dataList.get(inPos);
        if (adType == 13) {
            final DetailPageBean fbNatvieItemData = wrapper.getWorksPostAdBean();
            if (fbNatvieItemData == null) {
                handleAdFailed(inPos, adInfoDetail);
                return;
            }
            pageBean.groupId = fbNatvieItemData.groupId;
            pageBean.type = fbNatvieItemData.type;
            pageBean.content = fbNatvieItemData.content;
            pageBean.url = fbNatvieItemData.url;
            pageBean.originUrl = fbNatvieItemData.originUrl;
            pageBean.clickurl = fbNatvieItemData.clickurl;
            pageBean.shareUrl = fbNatvieItemData.shareUrl;
            pageBean.authorId = fbNatvieItemData.authorId;
            pageBean.authorName = fbNatvieItemData.authorName;
            pageBean.authorUrl = fbNatvieItemData.authorUrl;
            pageBean.vipLevel = fbNatvieItemData.vipLevel;
            pageBean.vType = fbNatvieItemData.vType;
            pageBean.childs = fbNatvieItemData.childs;
            if (pageBean.childs == null) {
                pageBean.childs = new ArrayList<>();
            }
            // Adds the ad image as the first child unless the children already start with the same
            // URL, so the gallery always opens on the ad image.
            if (pageBean.childs.size() == 0 || (pageBean.childs.get(0).url == null || !pageBean.childs.get(0).url.equals(pageBean.url))) {
                DetailPageBean.ChildImage image = new DetailPageBean.ChildImage();
                image.url = fbNatvieItemData.url;
                image.smallUrl = fbNatvieItemData.smallUrl;
                image.clickurl = fbNatvieItemData.clickurl;
                image.title = fbNatvieItemData.title;
                image.content = fbNatvieItemData.content;
                image.height = fbNatvieItemData.height;
                image.width = fbNatvieItemData.width;
                image.imgId = fbNatvieItemData.groupId;
                if (dataList.size() > inPos) {
                    pageBean.childs.add(0, image);
                }
            }
            pageBean.isFllow = fbNatvieItemData.isFllow;
            pageBean.smallUrl = fbNatvieItemData.smallUrl;
            pageBean.width = fbNatvieItemData.width;
            pageBean.height = fbNatvieItemData.height;
            pageBean.collectNum = fbNatvieItemData.collectNum;
            pageBean.shareNum = fbNatvieItemData.shareNum;
            pageBean.commentNum = fbNatvieItemData.commentNum;
            pageBean.isCollect = fbNatvieItemData.isCollect;
            pageBean.createtime = fbNatvieItemData.createtime;
            pageBean.videoUrl = fbNatvieItemData.videoUrl;
            pageBean.isMute = fbNatvieItemData.isMute;
            pageBean.contentExtra = fbNatvieItemData.contentExtra;
            pageBean.setStoryList(fbNatvieItemData.getStoryList());
            pageBean.shootAddr = fbNatvieItemData.shootAddr;
            pageBean.shootXY = fbNatvieItemData.shootXY;
            pageBean.cameraInfo = fbNatvieItemData.cameraInfo;
            pageBean.ev = fbNatvieItemData.ev;
            pageBean.focalLength = fbNatvieItemData.focalLength;
            pageBean.shootTime = fbNatvieItemData.shootTime;
            pageBean.lanlon = fbNatvieItemData.lanlon;
            pageBean.addr = fbNatvieItemData.addr;
            pageBean.poiTitle = fbNatvieItemData.poiTitle;
            pageBean.transContent = fbNatvieItemData.transContent;
            pageBean.strongPush = fbNatvieItemData.strongPush;
            pageBean.origin = fbNatvieItemData.origin;
            pageBean.tagId = fbNatvieItemData.tagId;
            pageBean.tagName = fbNatvieItemData.tagName;
            pageBean.tagUrl = fbNatvieItemData.tagUrl;
            pageBean.tagImageCount = fbNatvieItemData.tagImageCount;
            pageBean.mIsCachedImage = fbNatvieItemData.mIsCachedImage;
            pageBean.mShowAddCommentLayout = fbNatvieItemData.mShowAddCommentLayout;
            pageBean.userUrl = fbNatvieItemData.userUrl;
            pageBean.showNum = fbNatvieItemData.showNum;
            pageBean.latestFollower = fbNatvieItemData.latestFollower;
            pageBean.latestFollowerId = fbNatvieItemData.latestFollowerId;
            pageBean.setWorkType(fbNatvieItemData.getWorkType());
            pageBean.setDownloadNum(fbNatvieItemData.getDownloadNum());
            pageBean.isHasShowTip = fbNatvieItemData.isHasShowTip;
            pageBean.setAdvId(fbNatvieItemData.getAdvId());
            pageBean.setAdvBtnText(fbNatvieItemData.getAdvBtnText());
            pageBean.setAdvBtnColor(fbNatvieItemData.getAdvBtnColor());
            pageBean.setAdvBtnTextColor(fbNatvieItemData.getAdvBtnTextColor());
            pageBean.setLinkType(fbNatvieItemData.getLinkType());
            pageBean.setAdvLink(fbNatvieItemData.getAdvLink());
            pageBean.setAdvLinkScheme(fbNatvieItemData.getAdvLinkScheme());
            if (!TextUtils.isEmpty(fbNatvieItemData.videoUrl)) {
                if (videoManager != null) {
                    videoManager.addVideoUrl(fbNatvieItemData.videoUrl);
                }
            }
            pageBean.setClickLinks(fbNatvieItemData.getClickLinks());
            pageBean.setExposureLinks(fbNatvieItemData.getExposureLinks());
            pageBean.adWrapper = wrapper;
        } else if (adType == 14) {
            final MaterialAdBean materialAdBean = wrapper.getMaterialAdBean();
            if (materialAdBean == null) {
                handleAdFailed(inPos, adInfoDetail);
                return;
            }
            if (!TextUtils.isEmpty(materialAdBean.getAdvVideoUrl())) {
                if (videoManager != null) {
                    videoManager.addVideoUrl(materialAdBean.getAdvVideoUrl());
                }
            }
        }

        // Sends the ad-filled tracking log before the view checks below, so it is logged even when
        // there is no recycler view.
        new EventTrackLogBuilder()
                .action("7")
                .gaid(GarteLinApplication.mapApiKey)
                .viewId(String.valueOf(viewId))
                .adType(mapItemTypeToAdType(adType))
                .location(adInfoDetail.getIndex())
                .sendAdLog();
        if (recyclerView == null) {
            return;
        }
        // RecyclerView throws when notified during a layout pass, so the update is posted to run
        // after the pass ends.
        if (recyclerView.isComputingLayout()) {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dataList.get(inPos).adWrapper = wrapper;
                    adapter.notifyItemChanged(inPos);
                }
            });
        } else {
            dataList.get(inPos).adWrapper = wrapper;
            adapter.notifyItemChanged(inPos);
        }
        // After the ad is marked as used, the unit listener is removed so later callbacks for this
        // unit do not touch the row again.
        AdAppUtils.getInstance(GarteLinApplication.instance).updateAdIsTakeOut(getAdPageId(), adInfoDetail, wrapper);
        AdAppUtils.getInstance(GarteLinApplication.instance).unRegisterListenerForAdUnit(getAdPageId(), adInfoDetail);
    }

    /**
     * Marks the row as failed and lets the adapter show its error state; it is ignored while a
     * refresh is waiting for data, and it removes the unit listener so no more callbacks arrive.
     */
    private void handleAdFailed(int inPos, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (!adsLoaded) {
            return;
        }
        dataList.get(inPos).setLoadAdFailed(true);
        adapter.notifyItemChanged(inPos);
        adapter.updateAdWrapperErrorStatus(inPos);
        AdAppUtils.getInstance(GarteLinApplication.instance).unRegisterListenerForAdUnit(getAdPageId(), adInfoDetail);
    }

    /**
     * The registration is keyed by this view, and unregisterAdListener removes it with the same
     * key.
     */
    private void registerAdListener() {
        LogTags.getInstance().registerListener(this, activity, adConfigListener);
    }

    private void unregisterAdListener() {
        LogTags.getInstance().unregisterListener(this);
    }

    /**
     * Besides answering, this stores the first config whose page id belongs to this class in
     * adConfigResult and pushes it to the adapter; the ad methods call it first so they read the
     * current config.
     */
    public boolean hasAdConfig() {
        List<ResponseBody_AdConfig.AdConfigResult> adConfigResults = LogTags.getInstance().getAdConfigs();
        if (adConfigResults != null && adConfigResults.size() > 0) {
            int index = 0;
            while (index < adConfigResults.size()) {
                ResponseBody_AdConfig.AdConfigResult result = adConfigResults.get(index);
                int pageId = result.getPageId();
                if (isFollowPage(pageId) || isFindPage(pageId) || isPersonalAdPage(pageId) || isTagAdPage(pageId)) {
                    adConfigResult = result;
                    if (adapter != null) {
                        adapter.setAdConfigResult(result);
                    }
                    return true;
                }
                index++;
            }
        }
        return false;
    }

    /**
     * Each page check needs both the view class and the literal page id, so a config is never used
     * by a flow of a different class.
     */
    private boolean isFollowPage(int pageId) {
        return this instanceof FollowFlowPage && pageId == 1;
    }

    private boolean isFindPage(int pageId) {
        return this instanceof FindViewBigImageFlowView && pageId == 2;
    }

    ///个人主页页面
    private boolean isPersonalAdPage(int pageId) {
        return this instanceof MyBigImgFlowViewPersonal && pageId == 3;
    }

    //tag下的广告id
    private boolean isTagAdPage(int pageId) {
        return this instanceof TagImgBigImageFlowView && pageId == 4;
    }

    /**
     * The window is 500 ms on the uptime clock, and the time is saved only for an accepted click,
     * so a run of taps each under 500 ms after the last accepted one all count as doubles.
     */
    public synchronized boolean isDoubleClick() {
        final long currentTimestamp = SystemClock.uptimeMillis();
        if (currentTimestamp - lastClickTime < 500) {
            return true; // 快速点击，视为重复点击
        } else {
            lastClickTime = currentTimestamp;
            return false;
        }
    }
}
