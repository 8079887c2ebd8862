/*
 * Drives a feed of followed content. It pages through a follow list by a cursor, and switches to a
 * paged recommendation list once the follow list runs out or nothing is shown. In-progress uploads
 * are kept as header rows at the top. Both network listeners write into the inherited dataList and
 * notify the adapter, and the shared clearPending flag decides whether a response replaces the
 * list or extends it. After a page lands, getExtraData works through a small queue to splice in a
 * top wallpaper, a people card and a tag card at positions counted in content items. Feed items
 * are cached to preferences on destroy and read back in init, and EventBus handlers keep uploads
 * and follow states in step.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;


import com.cyberia.gartelin.haokanugc.bean.Item6RecommTagResultBean;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventConnectNetwork;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgProgress;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.UploadArticleTable;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.CacheKey;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItemVideoManager;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskImageBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are told apart by their type field: types 0 and 9 are counted as content items for insert
 * positions, type 9 rows feed the video id list, type 11 is the top wallpaper row, type 1 holds a
 * person list and type 8 a tag list, and upload headers are UploadTaskImageBean rows.
 */
public class HomePage_Follow extends BigImageFlowBaseView {

    /**
     * Upload tasks in progress, kept at the start of dataList in the same order. Inserts therefore
     * use mHeaders.size() - 1 as the data position.
     */
    private ArrayList<UploadTaskImageBean> mHeaders = new ArrayList<UploadTaskImageBean>();
    /**
     * True until the first clear load. That load restores pending uploads from the database; later
     * clear loads copy them from UploadTaskManager instead. Set in init and cleared by whichever
     * of getDataFromModel or loadRecommendData runs a clear load first.
     */
    private boolean mFirstCheckUploadDb;

    /**
     * Follow-list cursor sent with each page request. It is reset to 0 on a clear load, and a
     * response whose lastIndex is 0 marks the follow list as exhausted.
     */
    private long lastIndex;
    private boolean mIsRecommendLoading;//是否推荐加载中
    /**
     * Cleared when a recommend page reports fewer than mPageSize images or comes back empty; set
     * back to true on every clear load.
     */
    private boolean mIsRecommendHasMore = true;
    /**
     * Page size for recommend requests, and the threshold each response's imageCount is compared
     * against.
     */
    private int mPageSize = 20;

    /**
     * Blocks overlapping follow requests. It is set in onBegin and cleared in every terminal
     * callback, and refresh and getDataFromModel both return early while it is true.
     */
    private boolean mIsFollowLoading;//是否关注加载中
    private boolean mIsFollowHasMore = true;
    /**
     * 1-based number of the next recommend page. It is reset to 1 on clear loads and incremented
     * after each successful recommend response.
     */
    private int mRecommendPageIndex;

    /**
     * Created lazily by showEmptyView and destroyed and nulled by hideEmptyView, so null also
     * means no empty page is attached.
     */
    private EmptyResultPage mEmptyResultPage;

    /**
     * Queue of cards still to be spliced into the feed. getExtraData always works on the head
     * entry, so the order set in initExtraDataIndexInfo is the order of insertion.
     */
    private ArrayList<ExtraDataIndexInfo> mExtraDataIndexInfos;
    /**
     * Last fetched people and tag cards, which getExtraData reuses instead of fetching again. Both
     * are nulled whenever the queue is rebuilt.
     */
    private DetailPageBeanRecomPerson mItemRecomPersonData;
    private DetailPageBean mItemRecomTagData;

    public HomePage_Follow(Context context) {
        this(context, null);
    }

    public HomePage_Follow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(final BaseActivity activity) {
        super.init(activity);
        // Refresh start and end callbacks go to the activity only if it implements the listener
        // interface.
        if (activity instanceof CV_HkSwipeRefreshLayout.RefreshStateListener) {
            setRefershListener((CV_HkSwipeRefreshLayout.RefreshStateListener) activity);
        }

            topBar.setVisibility(View.GONE);
            mFirstCheckUploadDb = true;

        initExtraDataIndexInfo();

        // load cache first
        try {
            // The preference cache is read only when the model holds no initial response list. Any
            // failure while parsing or inserting is swallowed, and the page then simply loads from
            // the network.
            if (HomePage_FollowModel.sInitResponseList == null || HomePage_FollowModel.sInitResponseList.list.size() == 0) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                String home_cache = sp.getString(CacheKey.Home_List, "");
                LogHelper.d("newFollowList", "HomePage home_cache = " + home_cache);
                if (!TextUtils.isEmpty(home_cache)) {
                    List<DetailPageBean> cacheList = (List<DetailPageBean>) JsonUtil.fromJson(home_cache, new TypeToken<List<DetailPageBean>>() {
                    }.getType());
                    if (cacheList != null && cacheList.size() > 0) {

                        LogHelper.d("newFollowList", "HomePage home_cache size = " + cacheList.size());

                        int listSize = cacheList.size();
                        for (int i = 0; i < listSize; i++) {
                            DetailPageBean detailPageBean = cacheList.get(i);
                            // Only the first type-11 entry is rebuilt as a
                            // DetailPageBeanTopWallPaper and put ahead of everything else. It is
                            // removed from cacheList and the loop breaks at once, so the later
                            // addAll does not add it a second time.
                            if (detailPageBean.type == 11) {
                                LogHelper.d("newFollowList", "detailPageBean i=" + i + ",type= " + detailPageBean.type);
                                DetailPageBeanTopWallPaper item = new DetailPageBeanTopWallPaper();
                                item.mWallpaperPageIndex = 1;
                                item.type = 11;
                                item.topWallpaperList = detailPageBean.topWallpaperList;
                                item.topWallpaperBody = detailPageBean.topWallpaperBody;
                                item.isClear = true;
                                item.mHasMoreData = true;
                                dataList.add(item);
                                cacheList.remove(i);
                                break;

                            }
                        }
                        dataList.addAll(cacheList);
                        LogHelper.d("newFollowList", "dataList.size = " + dataList.size());
                        adapter.notifyDataSetChanged();
                        // The cached rows only fill the screen until refresh starts a clear load,
                        // whose response replaces them.
                        refresh();
                    }
                }
            }
        } catch (Exception e) {
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    adapter.onScrollStateChange(recyclerView, layoutManager, newState);
                }

                // Example: with 40 rows and the last visible position at 25, 25 + 15 reaches 40,
                // so the next page is fetched before the end is reached. Follow pages come first,
                // and only once mIsFollowHasMore is false does scrolling page the recommend list
                // instead. No follow page is requested while the error layout is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mIsFollowHasMore) {
                        if (!mIsFollowLoading && !isShowErrorLayout()) {
                            int lastPos = layoutManager.findLastVisibleItemPosition();
                            if ((lastPos + 15) >= dataList.size()) {
                                getDataFromModel(false);
                            }
                        }
                    } else {
                        if (mIsRecommendHasMore && !mIsRecommendLoading) {
                            int lastPos = layoutManager.findLastVisibleItemPosition();
                            if ((lastPos + 15) >= dataList.size()) {
                                LogHelper.d("recommendList", "recyclerView");
                                loadRecommendData(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull during a follow load does not start another load; the spinner is just
                // dismissed after 500 ms.
                if (!mIsFollowLoading) {
                    HomePage_Follow.this.refresh();
                } else {
                    App.sMainHanlder.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Rebuilds the card queue: the wallpaper first, then the people card after the first content
     * item, then the tag card after the second. It runs on every clear, so a fresh feed gets all
     * three cards again.
     */
    private void initExtraDataIndexInfo() {
        if (mExtraDataIndexInfos == null) {
            mExtraDataIndexInfos = new ArrayList<>();
        } else {
            mExtraDataIndexInfos.clear();
        }

        ExtraDataIndexInfo topWallpaperData = new ExtraDataIndexInfo(0, 0);
        ExtraDataIndexInfo recomPersonData = new ExtraDataIndexInfo(1, 1);
        ExtraDataIndexInfo recomTagData = new ExtraDataIndexInfo(2, 2);
        mExtraDataIndexInfos.add(topWallpaperData);
        mExtraDataIndexInfos.add(recomPersonData);
        mExtraDataIndexInfos.add(recomTagData);


        mItemRecomPersonData = null;
        mItemRecomTagData = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(className);

        // A first page is loaded on resume only when the list is empty, no follow load is running
        // and no empty page is attached, so returning to a filled feed does not fetch again.
        if (mEmptyResultPage == null && dataList.size() == 0 && !mIsFollowLoading) {
            getDataFromModel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);
    }

    @Override
    public void refresh() {
        super.refresh();

        if (mIsFollowLoading) {
            return;
        }

        // While any upload header exists, a pull to refresh only stops the spinner and no clear
        // load starts.
        if (mHeaders.size() > 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        CV_HkSwipeRefreshLayout.RefreshStateListener listener = swipeRefreshLayout.getOnRefreshEndListener();
        if (listener != null) {
            listener.startAnim();
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        if (adapter != null) {
            adapter.refreshTopWallpaper();
        }

        // The clear flag makes getDataFromModel set clearPending, so the coming response replaces
        // the rows now shown.
        getDataFromModel(true);
        scrollTop();
    }

    @Override
    public void onDataSucess(List<DetailPageBean> list) {
        // On a clear load the upload headers go in front of the new page so they stay at the top
        // of dataList.
        if (clearPending && mHeaders.size() > 0) {
            list.addAll(0, mHeaders);
        }

        super.onDataSucess(list);
        // An empty page leaves the extra-card queue untouched.
        if (list.size() == 0) {
            return;
        }

        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
            hideEmptyView();
        }

        boolean isFirstInitFromCache = mIsFollowHasMore;

        LogHelper.d("feedDebug", "HomePage onDataSucess detailPageBeans = " + list.size() + ", page = " + mPage);

        // Cards are placed only while the list is showing; otherwise the queued entries wait for a
        // later page.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            getExtraData();
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        dismissAllPromptLayout();

        // The empty page appears only when no row of type 0, 9 or 10 is left; cards and headers
        // alone do not count as content.
        if (!hasNormalData()) {
            showEmptyView();
        }
    }

    /**
     * Returns true at the first row of type 0, 9 or 10, and false for an empty list.
     */
    public boolean hasNormalData() {
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean bean = dataList.get(i);
            if (bean.type == 0 || bean.type == 9 || bean.type == 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Detaches the empty page, then pauses and destroys it before dropping the reference. The list
     * is made visible again even when no empty page was attached.
     */
    protected void hideEmptyView() {
        if (mEmptyResultPage != null && mEmptyResultPage.getParent() != null) {
            ((ViewGroup) mEmptyResultPage.getParent()).removeView(mEmptyResultPage);
            mEmptyResultPage.setVisibility(View.GONE);
            mEmptyResultPage.onPause();
            mEmptyResultPage.onDestory();
            mEmptyResultPage = null;
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties dataList first, so the empty page replaces the feed. An empty page that is already
     * visible is only asked to refresh. Otherwise one is created if needed, added full size to
     * swipeContainer once, initialised and shown.
     */
    protected void showEmptyView() {
        dataList.clear();
        adapter.notifyDataSetChanged();

        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
            mEmptyResultPage.attemptRefresh();
            return;
        }
        if (mEmptyResultPage == null) {
            mEmptyResultPage = new EmptyResultPage(activity);
        }
        if (mEmptyResultPage.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeContainer.addView(mEmptyResultPage, layoutParams);
            mEmptyResultPage.init(activity);
        }

        recyclerView.setVisibility(View.GONE);
        mEmptyResultPage.setVisibility(View.VISIBLE);
        mEmptyResultPage.onResume();
    }

    /**
     * Loads a recommend page. It is skipped while one is loading, and for a non-clear call once
     * recommendations are exhausted. A clear call resets the recommend and the follow pagination
     * just as getDataFromModel does and sets clearPending, so the response replaces the list.
     */
    private void loadRecommendData(boolean isClearData) {
        if (mIsRecommendLoading || (!isClearData && !mIsRecommendHasMore)) {
            return;
        }
        if (isClearData) {
            if (mFirstCheckUploadDb) {
                mFirstCheckUploadDb = false;
                checkHasUploadDb();
            } else {
                ArrayList<UploadTaskImageBean> loadingBeans = UploadTaskManager.getInstance().getUploadBeans();
                mHeaders.clear();
                if (loadingBeans.size() > 0) {
                    mHeaders.addAll(loadingBeans);
                }
            }
            mRecommendPageIndex = 1;
            mIsRecommendHasMore = true;

            lastIndex = 0;
            mIsFollowHasMore = true;
            clearPending = true;
        }

        HomePage_FollowModel.getRecommendListNew(activity, mRecommendPageIndex, mPageSize, recommendResponseLiatener);
    }

    /**
     * Callbacks for recommend pages. onBegin sets mIsRecommendLoading and every other callback
     * clears it, so scroll paging and getDataFromModel stay blocked while a request runs.
     */
    private onDataResponseListener<ResponseBody_Recommend> recommendResponseLiatener = new onDataResponseListener<ResponseBody_Recommend>() {

        @Override
        public void onDataSucess(ResponseBody_Recommend bean) {

            mIsRecommendLoading = false;
            dismissAllPromptLayout();
            if (bean == null) {
                return;
            }

            List<DetailPageBean> list = bean.result;

            // A pending clear wipes the old rows only when there are some. It rebuilds the card
            // queue, stops video and drops its ids, and calls onScrollStateChanged with state 0
            // again after 400 ms. On an empty list, clearPending stays set until a page with items
            // arrives.
            if (dataList.size() > 0) {
                if (clearPending) {
                    clearPending = false;
                    dataList.clear();
                    initExtraDataIndexInfo();
                    if (videoManager != null) {
                        videoManager.stopVideo();
                        videoManager.clearAllVideoId();
                    }

                    App.sMainHanlder.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onScrollStateChanged(recyclerView, 0);//再次查找vp，播放头图
                        }
                    }, 400);

                }
            } else {
                if (list.size() > 0 && clearPending) {
                    clearPending = false;
                }
            }

            int startSize = dataList.size();
            dataList.addAll(list);
            attempAddVideo(list);
            // A first fill gets a full redraw and starts playback; later pages only report the
            // inserted range.
            if (startSize == 0) {
                adapter.notifyDataSetChanged();
                adapter.playVideo();
            } else {
                adapter.notifyContentItemRangeInserted(startSize, list.size());
            }

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (dataList.size() > 0) {
                App.sMainHanlder.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

                // Cards are requested only with page 1, the page every clear load starts from,
                // right after the queue was rebuilt.
                if (mRecommendPageIndex == 1) {
                    if (recyclerView.getVisibility() == View.VISIBLE && bean.result.size() > 0) {
                        getExtraData();
                    }
                }
            }

            mRecommendPageIndex++;
            // A short page ends paging: an imageCount of 12 against a page size of 20 clears
            // mIsRecommendHasMore, while 20 keeps it set. The page index is incremented either
            // way.
            if (bean.imageCount < mPageSize) {
                mIsRecommendHasMore = false;
            }
        }

        @Override
        public void onDataFailed(String d) {
            mIsRecommendLoading = false;
            showDataErrorLayout();
        }

        @Override
        public void onBegin() {
            mIsRecommendLoading = true;
            if (!swipeRefreshLayout.isRefreshing()) {
                showLoadingLayout();
            }
        }

        @Override
        public void onDataEmpty() {
            mIsRecommendLoading = false;
            mIsRecommendHasMore = false;

            showNoContentLayout();
        }

        @Override
        public void onNetError() {
            mIsRecommendLoading = false;
            showNetErrorLayout();
        }
    };

    /**
     * Callbacks for follow pages, paged by the lastIndex cursor that each response returns.
     */
    private onDataResponseListener<ResponseBody_FollowListNew> followListResonseListener = new onDataResponseListener<ResponseBody_FollowListNew>() {

        @Override
        public void onDataSucess(ResponseBody_FollowListNew bean) {
            mIsFollowLoading = false;
            LogHelper.d("newFollowList", "getFollowListNew onDataSucess:" + JsonUtil.toJson(bean));
            if (bean == null) {
                return;
            }

            List<DetailPageBean> list = bean.list;
            lastIndex = bean.lastIndex;

            // On a clear load the headers go in front of the new items, so the upload rows stay at
            // the top after dataList is cleared.
            if (clearPending && mHeaders.size() > 0) {
                list.addAll(0, mHeaders);
            }
            // The old rows are dropped only when the new page has something to show, headers
            // included. An empty clear page leaves clearPending set and the current rows in place.
            if (clearPending) {
                if (list.size() > 0) {
                    clearPending = false;
                    dataList.clear();
                    initExtraDataIndexInfo();

                    if (videoManager != null) {
                        videoManager.stopVideo();
                        videoManager.clearAllVideoId();
                    }

                    App.sMainHanlder.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onScrollStateChanged(recyclerView, 0);//再次查找vp，播放头图
                        }
                    }, 400);
                }
            }

            int startSize = dataList.size();
            dataList.addAll(list);
            attempAddVideo(list);
            if (startSize == 0) {
                adapter.notifyDataSetChanged();
                adapter.playVideo();
            } else {
                adapter.notifyContentItemRangeInserted(startSize, list.size());
            }

            // When no row is shown at all, the feed switches to recommendations from page 1.
            if (dataList.size() > 0) {
                App.sMainHanlder.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            } else {
                LogHelper.d("recommendList", "followListResonseListener size 0");
                loadRecommendData(true);
            }

            // A lastIndex of 0 means no more follow pages, so recommend paging starts if it can.
            // Otherwise a list of fewer than three rows is topped up with a recommend page, and
            // loadRecommendData ignores that call while a recommend load is running.
            mIsFollowHasMore = true;
            if (bean.lastIndex == 0) {
                mIsFollowHasMore = false;

                if (mIsRecommendHasMore && !mIsRecommendLoading) {
                    LogHelper.d("recommendList", "followListResonseListener index == 0");
                    loadRecommendData(false);
                }
            } else {
                if (dataList.size() < 3) {
                    LogHelper.d("recommendList", "followListResonseListener dataList.size() < 5");
                    loadRecommendData(false);
                }
            }

            if (dataList.size() > 2) {
                showLoadingLayout();
            }

            if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
                hideEmptyView();
            }

            // Cards are placed only when this response added items and the list is visible.
            // Entries whose position cannot yet be reached stay queued for the next page.
            if (clearPending) {
                if (list.size() > 0 && recyclerView.getVisibility() == View.VISIBLE) {
                    getExtraData();
                }
            } else {
                if (dataList.size() > 0 && list.size() > 0 && recyclerView.getVisibility() == View.VISIBLE) {
                    getExtraData();
                }
            }

        }

        // A failed follow request falls back to a clear recommend load only when the feed is
        // empty; existing rows are kept.
        @Override
        public void onDataFailed(String d) {
            swipeRefreshLayout.setRefreshing(false);
            mIsFollowLoading = false;
            if (dataList.size() == 0) {
                LogHelper.d("recommendList", "followListResonseListener onDataFailed  dataList.size==0");
                loadRecommendData(true);
            }
        }

        @Override
        public void onBegin() {
            mIsFollowLoading = true;
            if (!swipeRefreshLayout.isRefreshing()) {
                showLoadingLayout();
            }
        }

        // The follow list is exhausted. A pending clear still wipes the rows and stops video
        // although nothing replaces them, and an empty list then moves on to recommendations from
        // page 1.
        @Override
        public void onDataEmpty() {
            mIsFollowLoading = false;
            mIsFollowHasMore = false;

            swipeRefreshLayout.setRefreshing(false);

            if (clearPending) {
                clearPending = false;
                dataList.clear();
                adapter.notifyDataSetChanged();
                if (videoManager != null) {
                    videoManager.stopVideo();
                    videoManager.clearAllVideoId();
                }

            }

            if (dataList.size() == 0) {
                LogHelper.d("recommendList", "followListResonseListener onDataEmpty  dataList.size==0");
                loadRecommendData(true);
            }

        }

        // A network error leaves the rows as they are and shows the net-error layout; no fallback
        // is tried.
        @Override
        public void onNetError() {
            swipeRefreshLayout.setRefreshing(false);
            mIsFollowLoading = false;
            showNetErrorLayout();
        }
    };

    /**
     * Entry point for follow loads, and nothing starts while either request is in flight. A clear
     * load refreshes mHeaders from the upload database on the first call and from
     * UploadTaskManager afterwards, resets both paginations and sets clearPending. The follow
     * request is sent only while follow pages remain, with a page size of 20.
     */
    @Override
    protected void getDataFromModel(boolean isClearData) {
        LogHelper.d("newFollowList", "getDataFromModel:" + mIsFollowLoading + "," + mIsRecommendLoading);
        LogHelper.d("newFollowList", "getDataFromModel:" + mIsFollowHasMore + "," + mIsRecommendHasMore);
        if (mIsFollowLoading || mIsRecommendLoading) {
            return;
        }
        if (isClearData) {
            if (mFirstCheckUploadDb) {
                mFirstCheckUploadDb = false;
                checkHasUploadDb();
            } else {
                ArrayList<UploadTaskImageBean> loadingBeans = UploadTaskManager.getInstance().getUploadBeans();
                mHeaders.clear();
                if (loadingBeans.size() > 0) {
                    mHeaders.addAll(loadingBeans);
                }
            }
            mRecommendPageIndex = 1;
            mIsRecommendHasMore = true;

            lastIndex = 0;
            mIsFollowHasMore = true;
            clearPending = true;
        }

        LogHelper.d("newFollowList", "getDataFromModel:" + mIsFollowHasMore + "," + mIsRecommendHasMore);
        if (mIsFollowHasMore) {
            HomePage_FollowModel.getFollowListNew(activity, lastIndex, 20, followListResonseListener);
        }
    }

    // 数据库取出上传图片
    protected void checkHasUploadDb() {
        // Restores every row saved in the upload table as an UploadBean and restarts it through
        // UploadTaskManager, so uploads left from a previous run show up again as header rows.
        try {
            MyDatabaseHelper dbHelper = MyDatabaseHelper.getInstance(activity);
            List<UploadArticleTable> datas = dbHelper.getDaoQuickly(UploadArticleTable.class).queryForAll();
            if (datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    UploadArticleTable table = datas.get(i);

                    UploadBean uploadBean = new UploadBean();
                    uploadBean.desc = table.desc;
                    uploadBean.latlong = table.latlong;
                    uploadBean.addr = table.addr;
                    uploadBean.poiTitle = table.poiTitle;
                    uploadBean.province = table.province;
                    uploadBean.city = table.city;
                    uploadBean.county = table.county;
                    ArrayList<SelectImgBean> imgList = new ArrayList<>();
                    uploadBean.imgList = imgList;
                    SelectImgBean pics;
                    // A video row becomes one pick of type 2 holding the video, cover and compose
                    // URLs. An image row is split on commas into one pick per URL, so "a,b" yields
                    // two picks.
                    if (table.isVideo) {
                        pics = new SelectImgBean();
                        imgList.add(pics);
                        uploadBean.isVideo = true;
                        pics.type = 2;
                        pics.videoUrl = table.videoUrl;
                        pics.imgUrl = table.imageUrl;
                        pics.composeUrl = table.composeUrl;
                    } else {

                        String[] imgUrls = table.imageUrl.split(",");
                        for (String imgUrl : imgUrls) {
                            pics = new SelectImgBean();
                            imgList.add(pics);
                            pics.imgUrl = imgUrl;
                        }
                    }
                    // Only the first pick carries the row id, cover size and shooting metadata.
                    pics = imgList.get(0);
                    pics.id = table._id;
                    pics.width = table.coverW;
                    pics.height = table.coverH;
                    pics.address = table.shootaddr;
                    pics.shootXY = table.shootXY;
                    pics.cameraInfo = table.cameraInfo;
                    pics.exposure = table.ev;
                    pics.focalLength = table.focalLength;
                    pics.dateTime = table.shootTime;

                    // The returned task bean joins mHeaders only if it is not already there, so
                    // restoring again adds no duplicate header. An exception on one row ends the
                    // loop, and the rows after it are not restored.
                    UploadTaskImageBean taskBean = UploadTaskManager.getInstance().startUpload(activity, uploadBean);
                    if (!mHeaders.contains(taskBean)) {
                        mHeaders.add(taskBean);
                    }
                    LogHelper.d("HkUploadTask", "数据库取数据成功, id = " + pics.id);
                }
            }
        } catch (Exception e) {
            LogHelper.d("HkUploadTask", "数据库取数据失败 Exception e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgBegin(EventUploadImgBegin event) {
        // Duplicates are skipped. A new task is appended to the headers and inserted at the
        // matching position at the top of dataList.
        UploadTaskImageBean taskBean = event.mTask.mBelongUploadImageBean;
        if (taskBean != null && !mHeaders.contains(taskBean)) {
            mHeaders.add(taskBean);
            dataList.add(mHeaders.size() - 1, taskBean);
            adapter.notifyContentItemInserted(mHeaders.size() - 1);
            scrollTop();

            // The first upload on an empty feed removes the empty page so that the new header row
            // is visible.
            if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
                hideEmptyView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChange(EventUploadImgProgress event) {
        UploadTaskImageBean taskBean = event.mTask.mBelongUploadImageBean;
        // Progress is drawn only for tasks whose row is still in dataList.
        if (taskBean != null && dataList.contains(taskBean)) {
            adapter.refreshHeaderProgress(taskBean);
        }
    }

    // 通知进度条删除后 更新重试上传ui 取消图片发布后重新刷新
    public void onHeaderProgressRemoved(DetailPageBean data) {
        // Only the header list changes here; dataList is not touched. The empty page is shown when
        // nothing is left.
        if (mHeaders.contains(data)) {
            mHeaders.remove(data);

            if (mHeaders.size() == 0 && dataList.size() == 0) {
                showEmptyView();
            }

        }

    }

    /**
     * On success the task leaves the manager, mHeaders and its placeholder row. A published item,
     * if the task has one, goes before the first type 0 or 9 row, after any headers or wallpaper,
     * or at the end when there is none: with [wallpaper, A] it lands at 1. Without a published
     * item the whole feed is reloaded after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgSuccess(EventUploadImgSuccess event) {
        UploadTaskManager.getInstance().removeTaskBean(event.mTask);

        mHeaders.remove(event.mTask.mBelongUploadImageBean);

        int index = dataList.indexOf(event.mTask.mBelongUploadImageBean);
        if (index > -1) {
            dataList.remove(event.mTask.mBelongUploadImageBean);
            adapter.notifyContentItemRemoved(index);
        }

        DetailPageBean detailPageBean = event.mTask.getDetailPageBean();
        if (detailPageBean != null) {
            // The item can arrive while the empty page is up, so the list is made visible again
            // before the insert.
            if (recyclerView.getVisibility() != View.VISIBLE) {
                hideEmptyView();
            }

            int insertIndex = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).type == 0 || dataList.get(i).type == 9) {
                    insertIndex = i;
                    break;
                }
            }

            if (insertIndex == -1) {
                insertIndex = dataList.size();
            }
            dataList.add(insertIndex, detailPageBean);
            adapter.notifyContentItemInserted(insertIndex);

            if (videoManager != null) {
                videoManager.pauseVideo();
            }

            // For a video item the video id list is rebuilt from every type-9 row in list order,
            // and a video manager is created if none exists.
            if (!TextUtils.isEmpty(detailPageBean.videoUrl)) {
                if (videoManager != null) {
                    videoManager.clearAllVideoId();
                }

                DetailPageBean data;
                for (int i = 0; i < dataList.size(); i++) {
                    data = dataList.get(i);
                    if (data.type == 9) {
                        if (videoManager == null) {
                            videoManager = new BaseItemVideoManager(activity);
                        }
                        videoManager.addVideoId(data.videoId);
                    }
                }
            }

            // Scrolls to the top after 50 ms and calls onScrollStateChanged with state 0 after 400
            // ms, both after the insert has been posted.
            App.sMainHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTop();
                }
            }, 50);
            dismissAllPromptLayout();

            App.sMainHanlder.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onScrollStateChanged(recyclerView, 0);//再次查找vp，播放头图
                }
            }, 400);
        } else {
            App.sMainHanlder.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getDataFromModel(true);
                }
            }, 500);
        }

        // The success toast is shown in both branches.
        ToastManager.showShort(activity, activity.getResources().getString(R.string.upload_successful));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImgFail(EventUploadImgFail event) {
        UploadTaskImageBean taskBean = event.mTask.mBelongUploadImageBean;
        // A failed task keeps its header row. The row is only rebound through a change notice, and
        // the failure message is shown as a toast.
        if (taskBean != null && dataList.contains(taskBean)) {
            int index = dataList.indexOf(taskBean);
            adapter.notifyContentItemChanged(index);
        }

        ToastManager.showShort(activity, event.mFailMsg);
    }

    /**
     * Applies a user follow change across the feed. People cards update the matching person,
     * origin "0" rows by that author are updated and collected on unfollow, and every row whose
     * authorId matches gets the new flag. Example: unfollowing an author with two origin "0" posts
     * removes both, redraws the list, hides the footer, and shows the empty page if no type 0, 9
     * or 10 row remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        int flag = event.mIsFollowAdd ? 1 : 0;
        LogHelper.d("userFollow", "onFollowChange homepage follow");
        List<DetailPageBean> follow = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean bean = dataList.get(i);
            if (bean.type == 1) {
                if (bean.type1List != null && bean.type1List.size() > 0) {
                    for (int j = 0; j < bean.type1List.size(); j++) {
                        BasePersonBean questionPersonBean = bean.type1List.get(j);
                        if (authorId.equals(questionPersonBean.userId)) {
                            questionPersonBean.isFollowed = flag;
                        }
                    }
                }
            } else if ("0".equals(bean.origin)) {
                if (authorId.equals(bean.authorId)) {
                    bean.isFllow = flag;
                    if (bean.isFllow == 0) {
                        follow.add(bean);
                    }
                }
            }
            if (!TextUtils.isEmpty(bean.authorId) && bean.authorId.equals(authorId)) {
                dataList.get(i).isFllow = flag;
            }
        }

        if (follow.size() > 0) {
            dataList.removeAll(follow);
            adapter.notifyDataSetChanged();
            dismissAllPromptLayout();
            adapter.hideFooter();
            if (!hasNormalData()) {
                showEmptyView();
            }
        }

        adapter.refreshFollowState();
    }

    /**
     * Applies a tag follow change in the same way. Origin "1" rows with that tag are updated and
     * removed on unfollow, and type-8 cards update the followed flag of each matching tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onTagFollowChange(EventFollowTagChange event) {
        int isFollowAdd = event.mIsFollowAdd ? 1 : 0;
        String tagFollowId = event.mTagFollowId;

        List<DetailPageBean> follow = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean bean = dataList.get(i);
            if ("1".equals(bean.origin)) {
                if (tagFollowId.equals(bean.tagId)) {
                    bean.isFllow = isFollowAdd;
                    if (bean.isFllow == 0) {
                        follow.add(bean);
                    }
                }
            }

            // 6、标签推荐列表
            if (bean.type == 8) {
                if (bean.type8List != null && bean.type8List.size() > 0) {

                    for (int j = 0; j < bean.type8List.size(); j++) {
                        Item6RecommTagResultBean item6Bean = bean.type8List.get(j);
                        if (tagFollowId.equals(item6Bean.tagId)) {
                            item6Bean.followed = isFollowAdd == 0 ? false : true;
                        }
                    }
                }

            }

        }
        if (follow.size() > 0) {
            dataList.removeAll(follow);
            adapter.notifyDataSetChanged();
            dismissAllPromptLayout();
            adapter.hideFooter();
            if (!hasNormalData()) {
                showEmptyView();
            }
        }

        adapter.refreshFollowState();

    }

    /**
     * When the network comes back, any upload headers are handed to the adapter to retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnnectNetwork(EventConnectNetwork event) {
        if (mHeaders != null && mHeaders.size() > 0) {
            adapter.retryReleaseHeaders();
        }
    }

    /**
     * Queued card position: index counts content items (type 0 or 9), and type selects the card,
     * with 0 for the wallpaper, 1 for people and 2 for tags.
     */
    class ExtraDataIndexInfo {
        public int index;
        public int type;

        public ExtraDataIndexInfo(int index, int type) {
            this.index = index;
            this.type = type;
        }
    }

    /**
     * Places the head card of the queue and goes on to the next one from that card's callback, so
     * cards are inserted one at a time. The wallpaper entry is removed before its request. A
     * people or tag entry stays queued until enough content items exist for its position, and the
     * chain then stops for now.
     */
    private void getExtraData() {

        if (mExtraDataIndexInfos == null || mExtraDataIndexInfos.size() <= 0) {
            return;
        }

        ExtraDataIndexInfo info = mExtraDataIndexInfos.get(0);
        if (info.type == 0) {
            mExtraDataIndexInfos.remove(info);
            getTopWallpaper(info.index);
        } else if (info.type == 1) {
            // realIndex counts content items (type 0 or 9), and posIndex becomes the position of
            // the info.index-th one. The card is inserted right after it. Example: with dataList
            // [header, wallpaper, A, B] and index 1, posIndex is 2 and the card goes in at 3,
            // between A and B.
            int posIndex = -1;
            int realIndex = 0;
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).type == 0
                        || dataList.get(j).type == 9) {
                    realIndex++;
                }

                if (realIndex == info.index) {
                    posIndex = j;
                    break;
                }
            }

            if (posIndex > -1) {
                mExtraDataIndexInfos.remove(info);
                if (mItemRecomPersonData != null) {
                    dataList.add(posIndex + 1, mItemRecomPersonData);
                    adapter.notifyContentItemInserted(posIndex + 1);
                    getExtraData();
                    return;
                }
                getItemRecomPerson(posIndex + 1);
            }
        } else if (info.type == 2) {
            // This uses the same position search as the people card. A people card already in the
            // list has type 1 and is not counted. Example: with [A, people, B, C] and index 2, B
            // at position 2 is the match and the tag card goes in at 3.
            int posIndex = -1;
            int realIndex = 0;
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).type == 0
                        || dataList.get(j).type == 9) {
                    realIndex++;
                }

                if (realIndex == info.index) {
                    posIndex = j;
                    break;
                }
            }

            if (posIndex > -1) {
                mExtraDataIndexInfos.remove(info);
                if (mItemRecomTagData != null) {
                    dataList.add(posIndex + 1, mItemRecomTagData);
                    adapter.notifyContentItemInserted(posIndex + 1);
                    getExtraData();
                    return;
                }
                getItemRecomTags(posIndex + 1);
            }
        }
    }

    /**
     * Fetches the wallpaper and inserts it before the index-th content item, counted from 0 here,
     * unlike the people and tag cards. Example: with [header, A, B] and index 0 it goes in at 1,
     * below the header and above A. Nothing is inserted into an empty list and the chain then
     * stops there; a failed or empty result moves on to the next card.
     */
    private void getTopWallpaper(final int index) {
        HomePage_FollowModel.getTopWallpaper(activity, new onDataResponseListenerAdapter<DetailPageBean>() {
            @Override
            public void onDataSucess(DetailPageBean data) {
                if (dataList.size() > 0) {
                    int posIndex = -1;
                    int realIndex = 0;
                    for (int j = 0; j < dataList.size(); j++) {
                        if (dataList.get(j).type == 0
                                || dataList.get(j).type == 9) {
                            if (realIndex == index) {
                                posIndex = j;
                                break;
                            }
                            realIndex++;
                        }
                    }

                    // With no content item in the feed, the wallpaper goes at index itself. The
                    // queued index is 0 and dataList is non-empty here, so the position is in range.
                    if (posIndex < 0) {
                        posIndex = index;
                    }
                    DetailPageBeanTopWallPaper item = new DetailPageBeanTopWallPaper();
                    item.mWallpaperPageIndex = 1;
                    item.type = 11;
                    item.topWallpaperList = data.topWallpaperList;
                    item.topWallpaperBody = data.topWallpaperBody;
                    item.isClear = true;
                    item.mHasMoreData = true;

                    dataList.add(posIndex, item);
                    adapter.notifyContentItemInserted(posIndex);
                    recyclerView.scrollToPosition(0);
                    getExtraData();
                }
            }

            @Override
            public void onDataFailed(String s) {
                getExtraData();
            }

            @Override
            public void onDataEmpty() {
                getExtraData();
            }
        });
    }

    /**
     * Fetches page 1 of recommended people and keeps the card for reuse, setting its mRecomPage to
     * 2. Every outcome continues the chain, so a failed people card does not hold back the tag
     * card.
     */
    private void getItemRecomPerson(final int index) {
        EmptyResultModel model = new EmptyResultModel();
        model.getResult(activity, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                DetailPageBeanRecomPerson item = new DetailPageBeanRecomPerson();
                item.type = 1;
                item.type1List = data;
                item.mRecomPage = 2;
                mItemRecomPersonData = item;

                dataList.add(index, item);
                adapter.notifyContentItemInserted(index);
                getExtraData();
            }

            @Override
            public void onDataEmpty() {
                getExtraData();
            }

            @Override
            public void onNetError() {
                getExtraData();
            }

            @Override
            public void onDataFailed(String s) {
                getExtraData();
            }
        });
    }

    /**
     * Fetches the tag card, passing null as the second argument, and keeps it for reuse; every
     * outcome continues the chain.
     */
    private void getItemRecomTags(final int index) {
        HomePage_FollowModel.Item6RecommTagModel.getItem6Tags(activity, null, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(DetailPageBean data) {
                mItemRecomTagData = data;

                dataList.add(index, data);
                adapter.notifyContentItemInserted(index);
                getExtraData();
            }

            @Override
            public void onDataEmpty() {
                getExtraData();
            }

            @Override
            public void onNetError() {
                getExtraData();
            }

            @Override
            public void onDataFailed(String s) {
                getExtraData();
            }
        });
    }

    /**
     * Passed on only while the empty page is visible; otherwise the result is dropped.
     */
    public void onUploadContactResult(List<BasePersonBean> uploadList) {
        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
            mEmptyResultPage.onUploadContactResult(uploadList, false);
        }
    }

    public void removeContactCard() {
        if (mEmptyResultPage != null && mEmptyResultPage.getVisibility() == View.VISIBLE) {
            mEmptyResultPage.removeContactCard();
        }
    }

    /**
     * Caches rows for the next init. Positions 0 through 40 are scanned, so at most 41 rows, and
     * only types 0, 11 and 9 are kept, which leaves out headers and cards. When no such row exists
     * nothing is written and the previous cache remains; apply writes in the background.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (dataList.size() > 0) {
            List<DetailPageBean> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.size() && (i <= 40); i++) {
                DetailPageBean detailPageBean = dataList.get(i);
                if (detailPageBean.type == 0
                        || detailPageBean.type == 11
                        || detailPageBean.type == 9) {
                    tempList.add(detailPageBean);
                }
            }

            if (tempList.size() > 0) {
                String cacheData = JsonUtil.toJson(tempList);
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(CacheKey.Home_List, cacheData).apply();
            }
        }
    }
}
