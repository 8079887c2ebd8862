/*
 * Drives a story feed page that loads recommended image cards, either as a normal recommendation
 * stream or, when opened from a push scheme, around a given image id, and inserts native ad cards
 * into the list. loadStoryData routes each load to loadFindRecommendStory or
 * loadFindStoryFromScheme, and both end in mainPageLoadRecomendDatas. That method pages the
 * network request with mPageIndex and mCardIndex and passes results to onRecommendStorySuccess.
 * loadStoryData ignores calls while mIsLoadingData is set, and listRequestGeneration lets
 * onRefreshPushSchemeData discard responses from requests started before it. onPageSelectedAt
 * lazily builds a NativeAdLoader whose insert callback splices ad entries into mData, while a
 * separate chain checks permission, the privacy dialog and the keyguard before opening the story
 * tab.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.gartelin.adsmodule.adbean.NativeAd
import com.gartelin.pictorial.PageFactory
import com.gartelin.pictorial.base.PictorialApp
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.events.EventCloseMainImgBg
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean
import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity
import java.lang.ref.WeakReference
import unnamed.AdConstants
import unnamed.AdEventListener
import unnamed.AdSettings
import com.gartelin.adsmodule.adbean.AdsPositionItem
import unnamed.Analytics
import com.cyberia.gartelin.http.onDataResponseListener
import com.cyberia.gartelin.http.exception.ApiException
import unnamed.AppContext
import com.cyberia.gartelin.foundation.logsys.LogHelper
import unnamed.BlackListManager
import unnamed.ClickUtils
import unnamed.DebugLog
import unnamed.ReportParamsBuilder
import unnamed.ExposureTracker
import unnamed.HttpObserver
import com.gartelin.adsmodule.adbean.HkNativeAdWrapper
import unnamed.KeyguardHelper
import unnamed.NativeAdLoader
import unnamed.BlockAccountSubscribe
import unnamed.PassiveDataModel
import unnamed.PermissionCallback
import unnamed.PermissionUtils
import unnamed.Prefs
import unnamed.PrivacyAgreement
import unnamed.PrivacyDialogHelper
import unnamed.SceneHandler
import unnamed.StoryItemAnimator
import unnamed.TaskUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Works on inherited state (mData, mAdapter, mCurrentPosition, mIsLoadingData, sActivity), and
 * every load path below reads Prefs.inputImgId as the target image id.
 */
open class PreinstallFindStoryView(context: Context, attrs: AttributeSet?) : StoryView(context, attrs) {

    /**
     * True only when the scheme type passed to initArgsWithScheme is 2, or when
     * onRefreshPushSchemeData sets it. It switches loadStoryData to the scheme path and suppresses
     * the network request for pull-to-refresh and next-page loads.
     */
    var fromSchemeToFindStoryWithImageId = false // 推送到发现页面，并且打开图片的id
    private var storyListApi: GetStoryListApi? = null
    /**
     * Created lazily in onPageSelectedAt and set back to null by releaseAdLoader, so the next page
     * selection builds a fresh loader.
     */
    private var adLoader: NativeAdLoader? = null
    /**
     * Holds the insert callback strongly, since the loader only receives it through a
     * WeakReference.
     */
    private var insertCallback: NativeAdLoader.InsertCallback? = null
    /**
     * Incremented by onRefreshPushSchemeData. Each list request captures the value when it starts,
     * and its callbacks return early if the value has changed, so a response from before a push
     * refresh is dropped.
     */
    private var listRequestGeneration = 0
    val AD_TAG = "HkAdLoad_StoryView"

    override fun initPager() {
        // Base pager setup runs first so the recycler exists before its item animator is replaced.
        super.initPager()
        getStoryRecycler().apply {
            itemAnimator = StoryItemAnimator()
        }
    }

    /**
     * Makes the first onNext of a refresh scroll to the card matching Prefs.inputImgId;
     * onRefreshPushSchemeData sets it back to true.
     */
    var firstShow = true
    fun initArgsWithScheme(activity: Base92Activity, mFlowWorkType: Int, mData: ArrayList<DetailPageBean?>? = null, currentData: DetailPageBean? = null, pageIndex: Int? = null, fromSchemeToFindStoryType: Int?) {
        // Packs the flow type, the optional data list and the current item into the bundle handed
        // to super.init; null values are simply left out of the bundle.
        val bundle = Bundle()
        bundle.putInt(
            "key_flow_type",
            mFlowWorkType
        )
        if (mData != null) {
            bundle.putParcelableArrayList(
                "key_story_data",
                mData
            )
        }
        if (currentData != null) {
            bundle.putParcelable(
                "current_data",
                currentData
            )
        }
        // Only a positive page index overrides mPageIndex; null or 0 keeps the current value.
        if (pageIndex != null && pageIndex > 0) {
            this.mPageIndex = pageIndex
        }
        // Scheme type 2 means open the feed centered on an image id; any other value, including
        // null, turns the flag off.
        fromSchemeToFindStoryWithImageId = fromSchemeToFindStoryType != null && fromSchemeToFindStoryType == 2
        super.init(activity, bundle)
        DebugLog.info(TAG, "initArgsWithScheme imageId:${Prefs.inputImgId}，isFromSchemeToFindStoryWithImageId：$fromSchemeToFindStoryWithImageId")
    }

    /**
     * Page and card cursors sent with each list request. Both start at 1 and each grows by one
     * after every successful response, e.g. 1,1 becomes 2,2 after the first page.
     */
    var mPageIndex = 1
    var mCardIndex = 1
    private val lock2 = ByteArray(0)

    /**
     * 请求故事服接口fromType ：
     * 1，刷新
     * 2，加载下一页
     * 4，推送到发现页面，并且打开图片
     * 11，预安装图片
     */
    fun loadFindRecommendStory(isRefresh: Boolean, isAutoRefresh: Boolean, fromType: Int) {
        // Refresh builds a local slide list off the main thread, shows it, then requests page 1
        // from the network; a non-refresh call goes straight to the next-page request.
        DebugLog.warn(TAG, "loadFindRecommendStory1:isRefresh $isRefresh fromType $fromType")
        // Only the card cursor resets here and mPageIndex keeps counting, so after two pages a
        // preinstall refresh sends page 3 with card 1.
        if(fromType == 11) mCardIndex = 1 // 预安装图片时重置为1
        if (isRefresh) {
            Observable.create { emitter ->
                var list: List<DetailPageBean> = ArrayList()
                // The preinstall type skips the local list and emits an empty one. The ad reset is
                // posted to the main looper because this block runs on an io thread.
                if(fromType!= 11){
                    list = PageFactory().getSlideImgList(Prefs.inputImgId)
                } else {
                    Handler(Looper.getMainLooper()).post { resetAndLoadAd() }
                }
                //如果有继续浏览, 刷新的时候默认加载进来
                resumeMagazinePending = false
                val isShowResumeMagzineItem = Prefs.isResumeMagazineEnabled(context, false)
                LogHelper.info(
                    TAG,
                    "isShowResumeMagzineItem:$isShowResumeMagzineItem  isAutoRefresh $isAutoRefresh"
                )
                if (isShowResumeMagzineItem && isAutoRefresh) {
                    resumeMagazinePending = true
                }
                emitter.onNext(list)
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<DetailPageBean>> {
                    private var disposable: Disposable? = null
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(imgs: List<DetailPageBean>) {
                        EventBus.getDefault().post(EventCloseMainImgBg())

                        dismissLoadingLayout() // 初始化loading
                        mHasMoreData = true ///接口请求过来，默认还有更多，不然没数据不好做逻辑判断
                        DebugLog.info(TAG, "normal onRecommendStorySuccess isFromSchemeToFindStoryWithImageId :$fromSchemeToFindStoryWithImageId")
                        // The local list is shown only outside scheme mode and outside the
                        // preinstall type; otherwise the network response fills the page.
                        if (!fromSchemeToFindStoryWithImageId) {
                            if(fromType != 11){
                                onRecommendStorySuccess(true, imgs, fromType, false)
                            }
                        }
                        // On the first show, scrolls to the first card whose groupId equals
                        // Prefs.inputImgId, or to position 0 when none matches or the list is
                        // empty.
                        if (firstShow) {
                            firstShow = false
                            var position = 0
                            for (index in imgs.indices) {
                                if (TextUtils.equals(imgs[index]?.groupId, Prefs.inputImgId)) {
                                    position = index
                                    break
                                }
                            }
                            scrollToPosition(position)
                        }
                    }
                    // An error skips onComplete, so no network request follows.
                    override fun onError(e: Throwable) {
                        LogHelper.error(TAG, "loadInitData ", e)
                        mIsLoadingData = false
                        disposable?.dispose()
                        disposable = null
                    }

                    // The network request is chained after the local list; the preinstall type
                    // asks it to clear mData before adding the response.
                    override fun onComplete() {
                        disposable?.dispose()
                        disposable = null
                        mainPageLoadRecomendDatas(1, false, null, fromType==11)
                    }
                })

        } else {
            mainPageLoadRecomendDatas(2, false, null, fromType==11)
        }
    }

    /**
     * The page view is reported only after the first resume and once the recycler has finished
     * initializing.
     */
    override fun needReportOnPageView(): Boolean {
        return isFirstOnResume && recyclerViewInitComplete
    }

    /**
     * Scheme path: on refresh, shows the pushed image from the passive cache at once if it is
     * there; otherwise it requests the list around that image id.
     */
    fun loadFindStoryFromScheme(isRefresh: Boolean, fromType: Int) {
        if (isRefresh) {
            DebugLog.info(TAG, "loadFindStoryFromScheme imageId:${Prefs.inputImgId}，fromType：$fromType")
            // 判断当前打开图片是否是已经刷过的图
            if(fromType != 11){
                // Linear scan of the cached passive list for the first item whose groupId equals
                // Prefs.inputImgId.
                val findStoryFileCache = PassiveDataModel.getInstance().getPassiveList()
                var findStoryImg: DetailPageBean? = null
                for (item in findStoryFileCache) {
                    if (TextUtils.equals(
                            item?.groupId,
                            Prefs.inputImgId
                        )
                    ) {
                        findStoryImg = item
                        break
                    }
                }
                // Cache miss: both cursors reset and the request passes the image id as a refresh.
                if (findStoryImg == null) {
                    this.mPageIndex = 1
                    this.mCardIndex = 1
                    mainPageLoadRecomendDatas(4, true, Prefs.inputImgId)
                } else {
                    EventBus.getDefault().post(EventCloseMainImgBg())
                    // Cache hit: the cached item is shown alone as a refresh, then the following
                    // cards are requested as an append with no image id.
                    val list = ArrayList<DetailPageBean?>()
                    list.add(
                        0,
                        findStoryImg
                    )

                    onRecommendStorySuccess(true, list, fromType)
                    this.mPageIndex = 1
                    this.mCardIndex = 1
                    this.mainPageLoadRecomendDatas(3, false, null)
                }
            } else {
                // The preinstall type requests a refresh without an image id.
                mainPageLoadRecomendDatas(6, true, null)
            }
        } else  {
            // 加载下一页
            this.mainPageLoadRecomendDatas(5, false, null)
        }
    }

    /**
     * Set during a refresh in loadFindRecommendStory; makes openStoryPage open the story tab even
     * when Prefs.shouldShowStoryPage returns false.
     */
    private var resumeMagazinePending = false
    // 加载推荐列表
    fun mainPageLoadRecomendDatas(fromType: Int, isRefresh: Boolean, imageId: String?, clearData:Boolean = false) {
        // Returns before the network check, leaving mIsLoadingData untouched; the refresh and
        // load indicators stop, and an empty list shows the empty view.
        if (fromSchemeToFindStoryWithImageId && (fromType == 1 || fromType == 2)) {
            // 消息推送直接打开发现页并打开图片，下拉刷新或者加载下一页，不用请求接口
            stopRefreshAndLoad(true)
            if (mData.isNullOrEmpty()) {
                showNoContentLayout()
            }
            return
        }

        // Fetches 15 cards at the current cursors and refreshes or appends mData with them;
        // clearData drops existing items only once a non-null result list arrives.
        DebugLog.info(TAG, "mainPageLoadRecomendDatas fromType:$fromType,clearData:$clearData,isRefresh:$isRefresh，imageId：$imageId")
        // 联网异常不请求接口
        var requestFlag = ClickUtils.isNetworkAvailable()
        if (requestFlag) {
            // The API object is created once and reused for later requests.
            if (storyListApi == null)
                storyListApi = GetStoryListApi()
            // The full-screen loading layout shows only when nothing is displayed yet.
            if (mData.isNullOrEmpty())
                showLoadingLayout()
            // Set before the request so loadStoryData ignores new calls until a callback clears
            // it.
            mIsLoadingData = true
            // Captured per request and compared with the field in both callbacks.
            val requestGeneration = listRequestGeneration
            storyListApi?.getRlmStoryRecommendList(
                mPageIndex,
                mCardIndex,
                imageId,
                15,
                object : HttpObserver<StoryListItemBean> {
                    override fun onFail(throwable: ApiException?) {
                        // A stale response after a push refresh is ignored without touching
                        // mIsLoadingData, which that refresh already reset.
                        if (requestGeneration != listRequestGeneration) return
                        // On failure the stored stories are shown if the list is empty, then the
                        // no-more tip appears. The cursors do not advance, so the next try asks
                        // for the same page.
                        loadStoriesIfEmpty(false)
                        mIsLoadingData = false
                        showNoMoreTip()
                    }

                    override fun onSuccess(result: StoryListItemBean?) {
                        if (requestGeneration != listRequestGeneration) return
                        mIsLoadingData = false
                        dismissLoadingLayout()
                        // Only a first-page response closes the main image background.
                        if(mPageIndex ==1) EventBus.getDefault().post(EventCloseMainImgBg())
                        if (result != null) {
                            result.result?.let {
                                if(clearData) mData?.clear()
                                onRecommendStorySuccess(isRefresh, it, fromType)
                            }
                        }
                        // The cursors advance even when the result or its list is null, so that
                        // page is skipped rather than asked for again.
                        mPageIndex += 1
                        mCardIndex += 1
                    }
                })
        } else {
            // Offline, the loading flag and indicators are cleared; the empty view appears only in
            // scheme mode with no data.
            mIsLoadingData = false
            stopRefreshAndLoad(true)
            if (fromSchemeToFindStoryWithImageId && (mData.isNullOrEmpty())) {
                showNoContentLayout()
            }
        }
    }

    /**
     * Entry point for all loads; does nothing while a list request is in flight.
     */
    override fun loadStoryData(isRefresh: Boolean, type: String, isAutoRefresh: Boolean, fromType: Int) {
        if (mIsLoadingData) {
            return
        }
        val netWorkAvailable = ClickUtils.isNetworkAvailable()
        // 如果消息推送跳转打开发现故事列表
        if (fromSchemeToFindStoryWithImageId && netWorkAvailable && !TextUtils.isEmpty(Prefs.inputImgId)) {
            loadFindStoryFromScheme(isRefresh, fromType)
        } else {
            loadFindRecommendStory(isRefresh, isAutoRefresh, fromType)
        }
    }


    /**
     * Restarts the feed for a new push: empties the list, shows loading and reloads as an auto
     * refresh with type 10.
     */
    open fun onRefreshPushSchemeData(from:Int, isWithId:Boolean){
        DebugLog.info(TAG, " PreinstallFindStoryView onRefreshPushSchemeData from :$from，isWithId：$isWithId")
        EventBus.getDefault().post(EventCloseMainImgBg())
        if (mData?.isNotEmpty() == true) {
            DebugLog.info(TAG, " mData:${this.mData!!.size}")
            mData?.clear()
            mAdapter?.notifyDataSetChanged()
        }
        showLoadingLayout()
        fromSchemeToFindStoryWithImageId = isWithId
        firstShow = true
        // Cleared so the loadStoryData guard does not swallow this reload while an older request
        // is still pending.
        mIsLoadingData = false
        // Bumped before loading so the new request captures the new value and any older response
        // is dropped.
        listRequestGeneration++
        loadStoryData(true, "up",true, 10)
    }

    /**
     * Releases and drops the loader; the next onPageSelectedAt creates a new one.
     */
    fun releaseAdLoader() {
        adLoader?.release()
        adLoader = null
    }

    @BlockAccountSubscribe
    fun blockAccount() {
        // Matches are collected first and removed afterwards, so mData is not modified while
        // forEach walks it; the adapter then redraws the whole list.
        val removeList = ArrayList<DetailPageBean>()
        mData!!.forEach {
            if (TextUtils.equals(it.authorId, BlackListManager.getInstance().getBlockedAuthorId())) {
                removeList.add(it)
            }
        }
        removeList.forEach {
            mData!!.remove(it)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Reports the card at mCurrentPosition as an exposure; does nothing when mData is null or the
     * position is past its end.
     */
    fun reportImgExposure() {
        if (mData != null && this.mCurrentPosition < mData!!.size) {
            //埋点上报
            val bean = mData!![this.mCurrentPosition]
            LogHelper.debug(TAG, " reportImgExposure imgId ${bean.groupId}")
            ExposureTracker.getInstance().reportImgExposure(AppContext.get(), bean.groupId, "source_from_active_story_screen")
        }
    }

    /**
     * Called by the preinstall refresh: a fresh loader is built and ad insertion is prepared from
     * position 0.
     */
    fun resetAndLoadAd() {
        releaseAdLoader()
        onPageSelectedAt(0)
    }

    fun scrollToCurrentImage() {
        // delay acts as a not-found flag. It stays 1 unless some card's groupId matches
        // Prefs.inputImgId, in which case that position is scrolled to; otherwise the list scrolls
        // to 0, as it also does when mData is null or empty.
        val len: Int = this.mData?.size?:0
        var delay: Int = 1
        var i = 0
        while (true) {
            if (i >= len)
                break
            val groupId = this.mData?.get(i)?.groupId
            if (TextUtils.equals(groupId, Prefs.inputImgId)) {
                scrollToPosition(i)
                delay = 0
                break
            }
            i++
        }
        if (delay == 1) {
            scrollToPosition(0)
        }
    }

    fun openStoryPage(firstLaunch: Boolean) {
        // With stories enabled, a pending resume or the preference opens the story tab after a
        // delay; in every other case the tab is switched only on first launch.
        if (PageFactory().isStoryEnabled()) {
            if (resumeMagazinePending || Prefs.shouldShowStoryPage(context)) {
                openStoryPageDelayed()
            } else {
                if (firstLaunch)
                    PageFactory().getTabNavigator().switchTab(sActivity, "story")
            }
        } else {
            if (firstLaunch)
                PageFactory().getTabNavigator().switchTab(sActivity, "story")
        }
    }
    fun checkDialogAndProceed(firstLaunch: Boolean) {
        // The privacy dialog appears only when it is needed and the stored launch state is not 1;
        // otherwise the flow continues directly.
        val needShowPrivacy = PageFactory().needShowPrivacy(sActivity)
        val isFirstTimeLaunch = Prefs.getLaunchState(sActivity, 0) != 1
        if (!needShowPrivacy || !isFirstTimeLaunch) {
            checkActivityThenLoad(firstLaunch)
            return
        }
        PrivacyDialogHelper.getInstance().showPrivacyDialog(sActivity) { _, which ->
            if (which == 0) {
                PrivacyAgreement.getInstance().onAgreed()
            }
            checkActivityThenLoad(firstLaunch)
        }
    }
    fun requestPermissionThenLoad(firstLaunch: Boolean) {
        // Order of the startup chain: permission, then privacy dialog, then keyguard, then opening
        // the story page.
        if (PermissionUtils.shouldRequest(sActivity)) {
            PermissionUtils.requestPermission(sActivity, object : PermissionCallback {
                override fun onGranted() {
                    // Continues after 500 ms; meanwhile the home fragment content is refreshed if
                    // the slide activity is showing it.
                    Handler(Looper.getMainLooper()).postDelayed({ checkDialogAndProceed(firstLaunch) }, 500)
                    if (sActivity is PictorialSlideActivity) {
                        val slideActivity = sActivity as PictorialSlideActivity
                        if (slideActivity.getCurrentStatus() == FindStoryFragment.Status.HOME) {
                            slideActivity.getHomeFragment()?.refreshContent()
                        }
                    }
                }

                // Denial finishes the hosting activity unless it is already finishing; exceptions
                // are printed and swallowed.
                override fun onDenied() {
                    try {
                        if (sActivity != null && !sActivity!!.isFinishing) {
                            sActivity?.finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            checkDialogAndProceed(firstLaunch)
        }
    }
    fun checkActivityThenLoad(firstLaunch: Boolean) {
        // When the keyguard is locked, the story page opens only from the dismiss callback.
        if (KeyguardHelper.isLocked(sActivity)) {
            KeyguardHelper.dismissThen(sActivity) {
                openStoryPage(firstLaunch)
            }
        } else {
            openStoryPage(firstLaunch)
        }
    }

    override fun getPageName(): String = Analytics.getInstance().Find_Story_Page

    /**
     * Logs a slide event with a one-based position, e.g. card index 0 logs 1.
     */
    fun trackAdvertisementEvent() {
        Analytics.getInstance().logEvent(
            "slide",
            "Advertisement",
            mCurrentPosition + 1,
            ReportParamsBuilder().setScreenName("AdvertisementScreen").setPageName(getPageName()).build()
        )
    }

    /**
     * Posted on the decor view with a 1000 ms delay; the activity is checked again when the task
     * runs because it may finish in the meantime.
     */
    open fun openStoryPageDelayed() {
        sActivity!!.window.decorView.postDelayed(object : TaskUtils.SafeRunnable() {
            override fun rundo() {
                if (context != null && sActivity != null && !sActivity!!.isFinishing) {
                    PageFactory().getTabNavigator().openTab(sActivity!!, "story")
                }
            }
        }, 1000)
    }

    /**
     * Registers the advertisement scene with a weakly referenced listener whose callbacks do
     * nothing.
     */
    fun registerAdCallback() {
        PictorialApp.sharedHelper.handleScene(
            sActivity,
            SceneHandler.Scene.ADVERTISEMENT,
            WeakReference(AdCallbackListener())
        )
    }

    /**
     * Reconfigures the same loader on every selection with the unit id, position config and
     * listener, then asks it to prepare a native ad card insertion for the given position.
     */
    override fun onPageSelectedAt(position: Int) {
        if (adLoader == null) {
            adLoader = NativeAdLoader(AppContext.get(), "a", PageFactory().getAdPlatform())
        }
        adLoader!!.setAdUnitId(AdConstants.STORY_AD_UNIT)
            .setPositionConfig(AdSettings.getInstance().positionConfig)
            .setAdListener(object : AdEventListener {
                // A click logs the advertisement event and registers the ad scene callback.
                override fun onAdClicked() {
                    DebugLog.info(AD_TAG, "onAdClicked")
                    trackAdvertisementEvent()
                    registerAdCallback()
                }

                override fun onAdOpened() {
                    DebugLog.info(AD_TAG, "onAdOpened")
                }

                override fun onAdClosed() {
                    DebugLog.info(AD_TAG, "onAdClosed")
                }
            })
            .prepareInsertNativeAdCard(position, PageFactory().getAdPlatform(), WeakReference<NativeAdLoader.InsertCallback>((object : NativeAdLoader.InsertCallback {
                override fun onFailed(reason:String) {
                    DebugLog.warn(AD_TAG, "prepareInsertNativeAdCard failed $reason")
                }

                // Returns true only when an ad entry was added to mData.
                override fun onInsert(adsPositionItem: AdsPositionItem, nativeAdWrapper: HkNativeAdWrapper<*>?): Boolean {
                    // Rejected when the activity is gone, the list is missing or empty, or the
                    // wrapper has no ad.
                    if (sActivity == null || sActivity!!.isFinishing || sActivity!!.isDestroyed || mAdapter == null || mData == null || mData!!.isEmpty() || nativeAdWrapper == null || nativeAdWrapper!!.getNativeAd() == null) {
                        return false
                    }
                    // The slot index is one-based: index 5 gives insert position 4, and with
                    // mCurrentPosition at 6 that slot is already passed and skipped.
                    var insertPosition = adsPositionItem.index - 1
                    if (mCurrentPosition > insertPosition) {
                        DebugLog.warn(AD_TAG, "prepareInsertNativeAdCard 错过广告的位置")
                        return false
                    }
                    // A position equal to mData.size appends; with a size of 3, position 4 is
                    // rejected.
                    if (insertPosition < 0 || insertPosition > mData!!.size) {
                        DebugLog.warn(
                            AD_TAG,
                            "prepareInsertNativeAdCard insertIndex error $insertPosition mData.size ${mData!!.size}"
                        )
                        return false
                    }
                    var nativeDetail: DetailPageBean? = null
                    // Wrapper type 2 becomes item type 21. Type 1 becomes item type 17, with its
                    // wide image preloaded into the disk cache and the full-click flag copied.
                    // Other types insert nothing.
                    if (nativeAdWrapper!!.getType() == 2) {
                        nativeDetail = DetailPageBean()
                        nativeDetail!!.itemType = 21
                        nativeDetail!!.setHkNativeAdWrapper(nativeAdWrapper)
                    } else if (nativeAdWrapper!!.getType() == 1) {
                        val nativeAd: NativeAd = nativeAdWrapper!!.getNativeAd() as NativeAd
                        val imgUrl = nativeAd.getUrlImgWide()
                        // 预加载广告图片
                        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload()
                        nativeDetail = DetailPageBean()
                        nativeDetail!!.itemType = 17
                        nativeDetail!!.setHkNativeAdWrapper(nativeAdWrapper)
                        nativeDetail!!.setIsFullClick(adsPositionItem.isFullClick)
                    }
                    if (nativeDetail != null) {
                        // Only the inserted row is notified, so existing rows keep their state.
                        mData!!.add(insertPosition, nativeDetail!!)
                        mAdapter!!.notifyItemRangeInserted(insertPosition, 1)
                        DebugLog.info(
                            AD_TAG,
                            "prepareInsertNativeAdCard 成功:${adsPositionItem.index}，当前列表数据 data size:${mData!!.size}"
                        )
                        return true
                    }
                    return false
                }
            }).also { insertCallback = it }))
    }

    /**
     * After base reporting, ad cards (item types 17 and 21) also report an ad impression through
     * their wrapper.
     */
    override fun reportImageShow(position: Int, fromType: String) {
        super.reportImageShow(position, fromType)
        val detail: DetailPageBean? = if (mData != null) {
            mData!![position]
        } else {
            null
        }
        if (detail != null && (detail!!.itemType == 17 || detail!!.itemType == 21)) {
            detail!!.getHkNativeAdWrapper().reportAdImp()
        }
    }


    /**
     * Data and the ad loader are released before the base class tears down.
     */
    override fun onDestroy() {
        mData?.clear()
        releaseAdLoader()
        super.onDestroy()
    }
}
