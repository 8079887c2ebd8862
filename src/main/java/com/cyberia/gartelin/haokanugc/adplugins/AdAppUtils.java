/*
 * Caches ad wrappers per ad slot, loads new ones from several ad sources under a per-source
 * request interval, and hands them to registered listeners. It also has static helpers that log ad
 * events and open ad click targets. A page registers a listener through registerListenerForAdUnit.
 * A cached wrapper is delivered at once; otherwise loadAdWrappers checks cache fill, screen state,
 * preload bookkeeping and the interval, then calls the loader for the slot's company. The material
 * and works-post loaders append the result to mAdCacheMaps, notify listeners and, while the slot's
 * list is below its cache count, post another load on the main handler; updateAdIsTakeOut,
 * updateAdIsShow and checkAdWrapperExpired then move, mark and purge wrappers across the two cache
 * maps.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.http.rservice.AdThirdCheckRetrofitServices;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetAdWrapperApi;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * One process-wide instance is reached through getInstance. The public constructor can also build
 * separate instances, each with its own caches, listeners and request times.
 */
public class AdAppUtils {

    public String TAG = AdAppUtils.class.getSimpleName();

    /**
     * Written once under the class lock in getInstance; volatile makes the fully built instance
     * visible to threads that read it without taking the lock.
     */
    public static volatile AdAppUtils instance;

    /**
     * Created lazily by the first material or works-post load and then shared by both loaders for
     * all later requests.
     */
    public GetAdWrapperApi mGetAdWrapperApi;
    /**
     * Context of the first getInstance call; later calls with other contexts do not replace it.
     */
    public Context mContext;

    public final String AD_KEY = "AD_UTILS";

    public final String AD_REQUEST = "REQUEST_";
    public final String AD_LOADED = "LOADED_";

    public final String AD_SUCCESS = "SUCCESS";
    public final String AD_FAILED = "FAILED";

    public final String AD_OPEN = "AD_OPEN";
    public final String AD_CLICK = "AD_CLICK";



    public final String AD_TYPE_FACEBOOK = "TYPE_FACEBOOK";
    public final String AD_TYPE_ADMOB = "TYPE_ADMOB";


    public final String AD_CHANCE = "AD_CHCACE";

    /**
     * Item view types returned by mapAdCompanyType; 13 is also written into the type field of each
     * loaded works-post bean.
     */
    public final static int ITEMTYPE_AD_ADMOB=12;
    public final static int ITEMTYPE_AD_POST=13;
    public final static int ITEMTYPE_AD_MATERIAL=14;
    public final static int ITEMTYPE_AD_FACEBOOK=15;
    /**
     * Cache size used when a slot's configured cache count is 0 or its config is null. With 1, a
     * slot only refills once its single wrapper is gone from the fresh list.
     */
    public final int MAX_CACHE_COUNT_DEFAULT = 1;
    public final int MAX_REFRESH_LOAD = 1;
    /**
     * Fallback request interval in ms, used only when the slot config is null; a configured 0 is
     * kept as 0 by getAdRequestTimeInterval.
     */
    public int REQUEST_TIME_INTERVAL_DEFAULT = 1 * 1000;
    /**
     * Fallback cache lifetime in ms, 3,600,000 or one hour, used when the config is null or its
     * cacheExpire is 0.
     */
    public int AD_CACHE_EXPIRRE_DEFAULT = 60 * 60 * 1000;


    /**
     * Fresh cached wrappers per cache key from getMapKey; consumers read the head of each list
     * first.
     */
    public HashMap<String, LinkedList<AdWrapper>> mAdCacheMaps = new HashMap();
    /**
     * Wrappers already taken out by updateAdIsTakeOut, per cache key; readers fall back to these
     * only when the fresh list for the key is empty.
     */
    public HashMap<String, LinkedList<AdWrapper>> mAdCacheMapsOld = new HashMap();


    /**
     * One listener per unit key pageId_index; a second registration for the same unit replaces the
     * first.
     */
    public HashMap<String, AdsManagerListener> mAdUnitListeners = new HashMap();

    /**
     * Start time in ms of the last load for each company. loadAdWrappers compares the current time
     * against these, so all slots of one company share one throttle.
     */
    public long admobRequestTime;
    public long facebookRequestTime;
    public long materialRequestTime;
    public long workPostRequestTime;


    public boolean mIsAdmobLoading;

    public String GOOGLEPLAY_ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";

    public String ADMOB_UNIT_ID = GOOGLEPLAY_ADMOB_ID;

    public String FACEBOOK_UNIT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";

    /**
     * While true, loadAdWrappers refuses every load and reports failure to the slot's listener.
     */
    public boolean mIsScreenOff;

    /**
     * Shared by all requestAdThirdUrl calls and built on the first one.
     */
    public static Retrofit mRetrofit;
    public static AdThirdCheckRetrofitServices adThirdCheckRetrofitServices;

    public int refreshNumber = 0;
    public int facebookFreshNumber = 0;
    public int facebookEqualLoadedNnumber = 0;

    public String TAG1 = "admobTest";

    /**
     * Unit keys chosen by preLoadNativeAds; membership switches loadAdWrappers into its preload
     * rules.
     */
    public List<String> mNeedPreLoadAdUnitRequestList;
    /**
     * Preload unit keys with a request in flight. A key is added when the load starts and removed
     * by onAdLoadedSuccess, so repeated calls during the flight return early.
     */
    public List<String> mNeedPreLoadAdUnitAlreadyRequestList;
    /**
     * Preload unit keys whose load failed; adUnitRequestFailed adds only keys that are also in the
     * preload request list.
     */
    public List<String> mNeedPreLoadAdUnitRequestFailedList;

    /**
     * Per-page loading flags, accessed through getPagePreloadStatus and setPagePreloadStatus; both
     * load outcomes reset the flag of the slot's page to false.
     */
    public boolean isBigFollowPageLoading;
    public boolean isPersonPageLoading;
    public boolean isTagPageLoading;
    public boolean isFullStoryLoading;


    /**
     * init runs right after the context is stored, so it can rely on mContext.
     */
    public AdAppUtils(Context context) {
        mContext = context;
        init();
    }

    /**
     * Double-checked locking. The unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static AdAppUtils getInstance(Context context){

        if (instance == null) {
            synchronized (AdAppUtils.class) {
                if (instance == null) {
                    instance = new AdAppUtils(context);
                }
            }
        }

        return instance;
    }



    public void init() {
    }


    /**
     * Called on both failure paths of the material and works-post loaders. Only preload units are
     * recorded. A recorded unit makes the next loadAdWrappers call with isFail true report failure
     * without sending a request.
     */
    private void adUnitRequestFailed(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (isPreloadAdUnit(pageId, adInfoDetail)) {
            if (mNeedPreLoadAdUnitRequestFailedList == null) {
                mNeedPreLoadAdUnitRequestFailedList = new ArrayList<>();
            }
            mNeedPreLoadAdUnitRequestFailedList.add(getAdUnitMapKey(pageId, adInfoDetail));
        }
    }

    private boolean isAdUnitRequestFailed(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        return mNeedPreLoadAdUnitRequestFailedList != null &&
                mNeedPreLoadAdUnitRequestFailedList.contains(getAdUnitMapKey(pageId, adInfoDetail));
    }

    /**
     * Looks only at the head of the slot's fresh list; later wrappers and the taken-out map are
     * not checked, and an empty or missing list gives false.
     */
    private boolean checkAdUnitIsShowed(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        LinkedList<AdWrapper> mAdCacheAdsHead = null;
        mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));

        if (mAdCacheAdsHead != null && mAdCacheAdsHead.size() > 0) {
            AdWrapper adWrapper = mAdCacheAdsHead.get(0);

            if (adWrapper != null && adWrapper.isAdShowed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same head-only check as checkAdUnitIsShowed, but on the taken-out flag that
     * updateAdIsTakeOut sets.
     */
    private boolean checkAdUnitIsToken(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        LinkedList<AdWrapper> mAdCacheAdsHead = null;
        mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));

        if (mAdCacheAdsHead != null && mAdCacheAdsHead.size() > 0) {
            AdWrapper adWrapper = mAdCacheAdsHead.get(0);

            if (adWrapper != null && adWrapper.isAdTokenOut()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pages 1 and 2 share one flag, so setting either one reads back through both. Ids outside 1
     * to 5 always return false.
     */
    public boolean getPagePreloadStatus(int pageId) {
        boolean isLoading = false;
        switch (pageId) {
            case 1:
                isLoading = isBigFollowPageLoading;
                break;
            case 2:
                isLoading = isBigFollowPageLoading;
                break;

            case 3:
                isLoading = isPersonPageLoading;
                break;

            case 4:
                isLoading = isTagPageLoading;
                break;

            case 5:
                isLoading = isFullStoryLoading;
            default:
                break;
        }
        return isLoading;
    }

    /**
     * Ids outside 1 to 5 are ignored. onAdLoadedSuccess and onAdLoadedFailed call this with false
     * for the slot's page.
     */
    public void setPagePreloadStatus(int pageId, boolean isLoading) {
        switch (pageId) {
            case 1:
                isBigFollowPageLoading = isLoading;
                break;
            case 2:
                isBigFollowPageLoading = isLoading;
                break;

            case 3:
                isPersonPageLoading = isLoading;
                break;
            case 4:
                isTagPageLoading = isLoading;
                break;
            case 5:
                isFullStoryLoading = isLoading;
            default:
                break;
        }
    }

    /**
     * The list item type of an ad of this company in the big-image flows: 12 admob, 13 works
     * post, 14 material (direct), 15 facebook; 0 for an unknown company.
     */
    public int mapAdCompanyType(String adCompany) {
        // Goes through getAdType, so the company codes map as ab to 12, work to 13, direct to 14
        // and fb to 15. Null or any other string gives 0.
        switch (getAdType(adCompany)) {
            case ADMOB:
                return 12;
            case WORKSPOST:
                return 13;
            case MATERIALDIRECT:
                return 14;
            case FACEBOOK:
                return 15;
            default:
                return 0;
        }
    }

    /**
     * Exact, case-sensitive match; null or any other code gives NONE. In loadAdWrappers, NONE
     * selects no loader and reports nothing.
     */
    public AdType getAdType(String adCompany) {
        AdType adType = AdType.NONE;
        if ("ab".equals(adCompany)) {
            adType = AdType.ADMOB;
        } else if ("fb".equals(adCompany)) {
            adType = AdType.FACEBOOK;
        } else if ("direct".equals(adCompany)) {
            adType = AdType.MATERIALDIRECT;
        } else if ("work".equals(adCompany)) {
            adType = AdType.WORKSPOST;
        }
        return adType;
    }

    /**
     * Unit key used for listeners and the preload lists; for example, page 2 with index 3 gives
     * 2_3. A null config gives the empty string, so all null configs share one key.
     */
    private String getAdUnitMapKey(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return "";
        }

        String mapKey = pageId + "_" + adInfoDetail.getIndex();
        return mapKey;
    }

    /**
     * Cache key, which is the same pageId_index as getAdUnitMapKey except for admob. For admob the
     * key is the company code ab itself, so every admob slot on every page draws from and refills
     * one shared list. For example, page 2 index 3 gives 2_3 for fb but ab for ab.
     */
    private String getMapKey(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return "";
        }
        String mapKey = pageId + "_" + adInfoDetail.getIndex();
        AdType adType = getAdType(adInfoDetail.getAdCompany());
        switch (adType) {
            case ADMOB:
                mapKey = adInfoDetail.getAdCompany();
                break;
            default:
                break;

        }
        return mapKey;
    }

    /**
     * Scans the entries for an equal key, which gives the same result as a map get. An empty or
     * null key returns null at once, so a slot with a null config never finds a list.
     */
    private LinkedList<AdWrapper> getAdLinkListByKey(String adKey) {
        if (!TextUtils.isEmpty(adKey)) {
            Iterator<Map.Entry<String, LinkedList<AdWrapper>>> iterator = mAdCacheMaps.entrySet().iterator();

            LinkedList<AdWrapper> adLinkList = null;

            while (iterator.hasNext()) {
                Map.Entry<String, LinkedList<AdWrapper>> mapKey = iterator.next();
                String mapKeyValue = mapKey.getKey();
                if (adKey.equals(mapKeyValue)) {
                    adLinkList = mapKey.getValue();
                    break;
                }
            }
            return adLinkList;
        }
        return null;
    }

    /**
     * Same lookup as getAdLinkListByKey, but against the taken-out map.
     */
    private LinkedList<AdWrapper> getAdLinkListOldByKey(String adKey) {
        if (!TextUtils.isEmpty(adKey)) {
            Iterator<Map.Entry<String, LinkedList<AdWrapper>>> iterator = mAdCacheMapsOld.entrySet().iterator();

            LinkedList<AdWrapper> adLinkList = null;

            while (iterator.hasNext()) {
                Map.Entry<String, LinkedList<AdWrapper>> mapKey = iterator.next();
                String mapKeyValue = mapKey.getKey();
                if (adKey.equals(mapKeyValue)) {
                    adLinkList = mapKey.getValue();
                    break;
                }
            }
            return adLinkList;
        }
        return null;
    }

    /**
     * Returns the configured cacheCount, or 1 when the config is null or the count is 0. A
     * negative count is returned as it is, which makes isNeedAdPrepare false for any cache size.
     */
    private int getMaxCacheCount(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return MAX_CACHE_COUNT_DEFAULT;
        }
        if (adInfoDetail.getCacheCount() == 0) {
            return MAX_CACHE_COUNT_DEFAULT;
        }
        int maxCatCount = adInfoDetail.getCacheCount();
        return maxCatCount;
    }


    /**
     * Unlike the other config getters, a configured 0 is returned unchanged. requestSub in
     * loadAdWrappers is then positive unless the last request of that company fell in the same
     * millisecond, and refills are posted with no delay.
     */
    private int getAdRequestTimeInterval(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return REQUEST_TIME_INTERVAL_DEFAULT;
        }
        int reuqestTimeInterval = adInfoDetail.getTimeInterval();
        return reuqestTimeInterval;
    }

    /**
     * Lifetime in ms, compared in checkAdWrapperExpired against the current time minus each
     * wrapper's storage time.
     */
    private int getAdCacheExpire(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return AD_CACHE_EXPIRRE_DEFAULT;
        }
        if (adInfoDetail.getCacheExpire() == 0) {
            return AD_CACHE_EXPIRRE_DEFAULT;
        }
        int adCacheExpire = adInfoDetail.getCacheExpire();
        return adCacheExpire;
    }

    //admob init
    public void initAdmobNative(){

    }


    /**
     * 获取广告id
     *
     * @param adInfoDetail
     * @return
     */
    private String getAdmobId(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Takes the first id of the last entry whose type is native and whose id list is
        // non-empty, since later matches overwrite earlier ones. Returns null for a null config or
        // any company other than ab.
        String adId = null;
        if (adInfoDetail == null ||
                !"ab".equals(adInfoDetail.getAdCompany())) {
            return adId;
        }
        List<ResponseBody_AdConfig.AdCompanyDetail> adCompanyDetailList = adInfoDetail.getAdType();
        for (int i = 0; i < adCompanyDetailList.size(); i++) {
            ResponseBody_AdConfig.AdCompanyDetail adCompanyDetail = adCompanyDetailList.get(i);

            if ("native".equals(adCompanyDetail.getType())) {
                if (adCompanyDetail.getAdId() != null && adCompanyDetail.getAdId().size() > 0) {
                    adId = adCompanyDetail.getAdId().get(0);
                }
            }
        }
        return adId;
    }

    /**
     * 获取广告id
     *
     * @param adInfoDetail
     * @return
     */
    private String getMaterialDirectId(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Unlike getAdmobId, the entry type is ignored, so the first id of the last entry with a
        // non-empty id list wins. Returns null for a null config or any company other than direct.
        String adId = null;
        if (adInfoDetail == null ||
                !"direct".equals( adInfoDetail.getAdCompany())) {
            return adId;
        }
        List<ResponseBody_AdConfig.AdCompanyDetail> adCompanyDetailList = adInfoDetail.getAdType();
        for (int i = 0; i < adCompanyDetailList.size(); i++) {
            ResponseBody_AdConfig.AdCompanyDetail adCompanyDetail = adCompanyDetailList.get(i);


            if (adCompanyDetail.getAdId() != null && adCompanyDetail.getAdId().size() > 0) {
                adId = adCompanyDetail.getAdId().get(0);
            }

        }
        return adId;
    }

    /**
     * 获取作品广告id
     *
     * @param adInfoDetail
     * @return
     */
    private String getWorkPostId(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Reads only the first entry of the type list and the first id in it; later entries are
        // never consulted.
        String adId = null;
        if (adInfoDetail == null ||
                !"work".equals(adInfoDetail.getAdCompany())) {
            return adId;
        }
        List<ResponseBody_AdConfig.AdCompanyDetail> adCompanyDetailList = adInfoDetail.getAdType();
        if (adCompanyDetailList.size() >0) {
            ResponseBody_AdConfig.AdCompanyDetail adCompanyDetail = adCompanyDetailList.get(0);
            if (adCompanyDetail.getAdId() != null && adCompanyDetail.getAdId().size() > 0) {
                adId = adCompanyDetail.getAdId().get(0);
            }
        }
        return adId;
    }

    /**
     * 获取广告id
     *
     * @param adInfoDetail
     * @return
     */
    private String getFacebookId(ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Same selection rule as getAdmobId, applied to company fb.
        String adId = null;
        if (adInfoDetail == null ||
                !"fb".equals( adInfoDetail.getAdCompany())) {
            return adId;
        }
        List<ResponseBody_AdConfig.AdCompanyDetail> adCompanyDetailList = adInfoDetail.getAdType();
        for (int i = 0; i < adCompanyDetailList.size(); i++) {
            ResponseBody_AdConfig.AdCompanyDetail adCompanyDetail = adCompanyDetailList.get(i);

            if ("native".equals(adCompanyDetail.getType())) {
                if (adCompanyDetail.getAdId() != null && adCompanyDetail.getAdId().size() > 0) {
                    adId = adCompanyDetail.getAdId().get(0);
                }
            }
        }
        return adId;
    }

    /**
     * 需要提前加载的广告集
     */
    public void preLoadNativeAds(BaseActivity context, ResponseBody_AdConfig.AdConfigResult adConfigResult) {
        // Works in two passes. The first collects slots whose index is at most advance and whose
        // fresh list is empty; the second starts a load for each one that still needs it. With
        // advance 2 and slots at index 1, 2 and 5, only 1 and 2 are candidates.
        if (adConfigResult != null) {
            int preLoadSize = adConfigResult.getAdvance();
            int pageId = adConfigResult.getPageId();
            List<ResponseBody_AdConfig.AdInfoDetail> mAdConfigList = adConfigResult.getContent();
            List<ResponseBody_AdConfig.AdInfoDetail> needPrepareAdInfoDetailList = new ArrayList<>();
            if (mAdConfigList != null && mAdConfigList.size() > 0) {
                for (int i = 0; i < mAdConfigList.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = mAdConfigList.get(i);
                    if (adInfoDetail.getIndex() <= preLoadSize) {
                        // Uses the cache key, so for admob slots the one shared list decides
                        // whether a preload is needed.
                        LinkedList<AdWrapper> mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
                        if (mAdCacheAdsHead == null || mAdCacheAdsHead.size() <= 0) {
                            needPrepareAdInfoDetailList.add(adInfoDetail);
                        }
                    }
                }
            }
            if (needPrepareAdInfoDetailList.size() > 0) {
                for (int i = 0; i < needPrepareAdInfoDetailList.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail needAdInfoDetail = needPrepareAdInfoDetailList.get(i);
                    if (!isNeedAdPrepare(pageId, needAdInfoDetail)) {
                        continue;
                    }
                    LogHelper.d(TAG, "preLoadNativeAds:需要预请求广告 个数:" + needPrepareAdInfoDetailList.size() + "," +
                            "pageId:" + pageId + ",needAdInfoDetail:" + needAdInfoDetail.getIndex());

                    if (mNeedPreLoadAdUnitRequestList == null) {
                        mNeedPreLoadAdUnitRequestList = new ArrayList<>();
                    }
                    // Added before the load so that isPreloadAdUnit is already true inside
                    // loadAdWrappers; no method here removes the key afterwards.
                    mNeedPreLoadAdUnitRequestList.add(getAdUnitMapKey(pageId, needAdInfoDetail));
                    loadAdWrappers(context, pageId, needAdInfoDetail, false);
                }
            }
        }
    }

    private boolean isPreloadAdUnit(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        return mNeedPreLoadAdUnitRequestList != null && mNeedPreLoadAdUnitRequestList.contains(getAdUnitMapKey(pageId, adInfoDetail));
    }

    private boolean isPreloadAdUnitAlreadyRequest(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        return mNeedPreLoadAdUnitAlreadyRequestList != null &&
                mNeedPreLoadAdUnitAlreadyRequestList.contains(pageId + "_" + adInfoDetail.getIndex());
    }

    /**
     * Every load passes through this gate. isFail true means a listener is waiting, so refusals
     * are reported through onAdLoadedFailed. Preloads and scheduled refills pass false, so a
     * throttled call from them just returns.
     */
    public void loadAdWrappers(BaseActivity context, int pageId, ResponseBody_AdConfig.AdInfoDetail adConfig, boolean isFail) {
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadAdWrappers ---------------> chance pageId:" + pageId + ",index:" + adConfig.getIndex());

        boolean isNeedLoadAds = false;


        // A slot with no company code is never loaded; once the throttle check passes, it ends in
        // the failure branch at the end.
        if (adConfig != null && adConfig.getAdCompany() != null && !TextUtils.isEmpty(adConfig.getAdCompany())) {
            isNeedLoadAds = isNeedAdPrepare(pageId, adConfig);
        }

        // Loading also needs a live activity and the screen on. Otherwise the final else branch
        // reports failure, once the throttle check has passed.
        isNeedLoadAds = isNeedLoadAds && context != null && !context.isDestory() && !mIsScreenOff;

        //闪屏页预加载
        boolean isPreloadAdUnit = isPreloadAdUnit(pageId, adConfig);
        // Preload units follow extra rules. A waiting listener whose unit has already failed is
        // told at once, and a call made while a request is in flight returns without a word.
        if (isPreloadAdUnit) {
            LogHelper.d(TAG, "loadAdWrappers  是闪屏页预加载的广告位：" + pageId + ",index：" + adConfig.getIndex());
            if (isFail && isAdUnitRequestFailed(pageId, adConfig)) {
                LogHelper.d(TAG, "onAdLoadedFailed loadAdWrappers can not load ads 已经请求过广告 且失败了");
                onAdLoadedFailed(pageId, "can not load ads 已经请求过广告", adConfig);
                return;
            }

            // An earlier request for this preload unit is still in flight, so this call neither
            // requests nor reports; the listener hears from that request's outcome.
            if (isPreloadAdUnitAlreadyRequest(pageId, adConfig)) {
                LogHelper.d(TAG, "onAdLoadedFailed loadAdWrappers can not load ads 已经请求过广告：" + pageId + "，index：" + adConfig.getIndex());
                return;
            }
        }

        // Picks the last request time of this company; NONE keeps 0, so only the interval decides.
        long admobRequestTimePer = 0;
        AdType adType = getAdType(adConfig.getAdCompany());
        switch (adType) {
            case ADMOB:
                admobRequestTimePer = admobRequestTime;
                break;

            case FACEBOOK:
                admobRequestTimePer = facebookRequestTime;
                break;
            case MATERIALDIRECT:
                admobRequestTimePer = materialRequestTime;
                break;

            case WORKSPOST:
                admobRequestTimePer = workPostRequestTime;
                break;
            default:
                break;
        }
        // Positive only after the interval has passed since this company's last request. Example:
        // last request at 10,000 ms, interval 1,000 and now 10,500 gives -500, so the call is
        // throttled; at 11,200 it gives 200 and goes on.
        long requestSub = System.currentTimeMillis() - admobRequestTimePer - getAdRequestTimeInterval(adConfig);

        if (requestSub <= 0) {
            LogHelper.d(TAG, "小于请求时间间隔: pageId:" + pageId + ",index:" + adConfig.getIndex() + "，requestDiffer：" + requestSub);
            // Under the throttle, only a waiting listener is told. For a preload unit, this
            // happens only when a failure is already recorded for it.
            if (isFail) {
                //闪屏页预加载
                if (isPreloadAdUnit) {
                    if (isAdUnitRequestFailed(pageId, adConfig)) {
                        LogHelper.d(TAG, "onAdLoadedFailed  AdUnitNeedSplashPreload 小于请求时间间隔: pageId:" + pageId + ",index:" + adConfig.getIndex());
                        onAdLoadedFailed(pageId, "小于请求时间间隔", adConfig);
                    }
                } else {
                    LogHelper.d(TAG, "onAdLoadedFailed normal 小于请求时间间隔: pageId:" + pageId + ",index:" + adConfig.getIndex());
                    onAdLoadedFailed(pageId, "小于请求时间间隔", adConfig);
                }
            }
            return;
        }

        if (isNeedLoadAds) {
            // Marks the preload unit as in flight so repeat calls return early until
            // onAdLoadedSuccess clears it; the contains check keeps one entry per key.
            if (isPreloadAdUnit) {
                if (mNeedPreLoadAdUnitAlreadyRequestList == null) {
                    mNeedPreLoadAdUnitAlreadyRequestList = new ArrayList<>();
                }
                if (!isPreloadAdUnitAlreadyRequest(pageId, adConfig)) {
                    mNeedPreLoadAdUnitAlreadyRequestList.add(pageId + "_" + adConfig.getIndex());
                }

            }

            // Each request time is stamped before its loader runs, so the interval counts from the
            // start of a request, not from its result.
            switch (adType) {
                case ADMOB:
                    admobRequestTime = System.currentTimeMillis();
                    loadAdmobNativeAd(context, pageId, adConfig);
                    break;

                case FACEBOOK:
                    facebookRequestTime = System.currentTimeMillis();
                    loadFacebookNativeAd(pageId, adConfig);
                    break;
                case MATERIALDIRECT:
                    materialRequestTime = System.currentTimeMillis();
                    loadMaterialAd(context, pageId, adConfig);
                    break;

                case WORKSPOST:
                    workPostRequestTime = System.currentTimeMillis();
                    loadWorksPostAd(context, pageId, adConfig);
                    break;
                default:
                    break;
            }
        } else {
            LogHelper.d(TAG, "loadAdWrappers can not load ads");
            // Reached when the slot is full, the activity is gone, the screen is off or the
            // company is missing. Failure is reported here even for calls with isFail false.
            onAdLoadedFailed(pageId, "can not load ads", adConfig);
        }
    }


    /**
     * 加载 admob 原生广告
     */
    public void loadAdmobNativeAd(BaseActivity context, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(getAdmobId(adInfoDetail))) {
            return;
        }
    }


    /**
     * 加载 facebook 原生广告
     *
     * @param pageId
     * @param adInfoDetail
     */
    public void loadFacebookNativeAd(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadFacebookNativeAd:------------------------>chance");
        String googleFacebookId = getFacebookId(adInfoDetail);
        if (TextUtils.isEmpty(googleFacebookId)) {
            return;
        }

        long startTime = System.currentTimeMillis();

        String mapKey = getMapKey(pageId, adInfoDetail);
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "mapKey:" + mapKey + "，loadFacebookNativeAd:" + googleFacebookId + "，loadFacebookNativeAd startTime:" + startTime);

        
    }

    /**
     * 加载 直投原生广告
     *
     * @param pageId
     * @param adInfoDetail
     */
    private void loadMaterialAd(BaseActivity context, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Sends a request log with type 1, then asks the API for the material. On success it
        // stores a wrapper and may schedule a refill; on a null result or an error it notifies
        // failure.
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadMaterialAd ---------------> chance:" + pageId);

        if (mGetAdWrapperApi == null) {
            mGetAdWrapperApi = new GetAdWrapperApi(context);
        }

        String materialAdId = getMaterialDirectId(adInfoDetail);

        // Computed before the async call and captured by the callback, so the result is stored
        // under the key of the slot that asked.
        String mapKey = getMapKey(pageId, adInfoDetail);
        long startTime = System.currentTimeMillis();
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "mapKey:" + mapKey + "，loadMaterialAd startTime:" + startTime);

        // getViewId turns the page id into the logged view id. The request log goes out before the
        // call, so it is counted even when the request then fails.
        handleAdRequestLogSend(getViewId(pageId), adInfoDetail.getIndex(), 1);

        mGetAdWrapperApi.getMaterialAdWrapper(context, materialAdId, new HttpCallback<MaterialAdBean>() {

            @Override
            public void onSuccess(final MaterialAdBean materialBeanData) {

                LogHelper.d(TAG, "loadMaterialAd onSuccess " + "getAdRequestTimeInterval:" + getAdRequestTimeInterval(adInfoDetail));

                long endTime = System.currentTimeMillis();

                if (materialBeanData != null) {

                    // The response log is sent only for a non-null result.
                    handleAdResponseLogSend(getViewId(pageId), adInfoDetail.getIndex(), 1);

                    LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "mapKey:" + mapKey + "," + "loadMaterialAd 广告入库" + " endTime:" + endTime + "，耗时" + (endTime - startTime));
                    //装载数据
                    AdWrapper adWrapper = new AdWrapper();
                    adWrapper.setAdType(AdType.MATERIALDIRECT);
                    adWrapper.setMaterialAdBean(materialBeanData);

                    // Appends to the end of the slot's fresh list, so consumers still get the
                    // oldest cached wrapper first through get(0).
                    LinkedList<AdWrapper> mAdCacheAds = getAdLinkListByKey(mapKey);
                    if (mAdCacheAds == null) {
                        mAdCacheAds = new LinkedList<>();
                    }
                    // The storage time starts the cache lifetime that checkAdWrapperExpired
                    // checks.
                    adWrapper.setStorageTime(System.currentTimeMillis());
                    mAdCacheAds.add(adWrapper);
                    mAdCacheMaps.put(mapKey, mAdCacheAds);
                    // Listeners are told before the purge below, so the new wrapper is delivered
                    // even if the purge then drops older ones.
                    onAdLoadedSuccess(pageId, adInfoDetail, adWrapper);

                    checkAdWrapperExpired(pageId, adInfoDetail);
                    checkAdWrapperShowed(pageId, adInfoDetail);
                    // Refill: while the fresh list holds fewer wrappers than the cache count,
                    // another load is posted after the request interval. With cacheCount 3 this
                    // repeats after the first and second ad and stops after the third. The posted
                    // call goes through loadAdWrappers with isFail false, so the throttle and
                    // screen checks apply again.
                    if (mAdCacheAds.size() < getMaxCacheCount(adInfoDetail)) {
                        App.sMainHanlder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAdWrappers(context, pageId, adInfoDetail, false);
                            }
                        }, getAdRequestTimeInterval(adInfoDetail));
                    }

                } else {
                    // A null result counts as a failure, the same as onError: the slot's listener
                    // is told, then the unit is recorded if it is a preload unit.
                    onAdLoadedFailed(pageId, "result==null", adInfoDetail);
                    adUnitRequestFailed(pageId, adInfoDetail);
                    LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadMaterialAd mapKey:" + mapKey + "," + "失败 endTime:" + endTime + "，耗时" + (endTime - startTime));
                }
            }

            @Override
            public void onError(ApiException e) {
                onAdLoadedFailed(pageId, e.toString(), adInfoDetail);
                adUnitRequestFailed(pageId, adInfoDetail);
                LogHelper.d(TAG, "loadMaterialAd onError:" + e.toString());

                long endTime = System.currentTimeMillis();
                LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadMaterialAd mapKey:" + mapKey + "," + "失败 endTime:" + endTime + "，耗时" + (endTime - startTime));
            }
        });
    }

    /**
     * 加载 作品广告
     *
     * @param pageId
     * @param adInfoDetail
     */
    private void loadWorksPostAd(BaseActivity context, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        // Same flow as loadMaterialAd with log type 2, except that the stored bean is the
        // works-post page bean and its type field is set first.
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadWorksPostAd ---------------> chance:" + pageId);

        if (mGetAdWrapperApi == null) {
            mGetAdWrapperApi = new GetAdWrapperApi(context);
        }

        String materialAdId = getWorkPostId(adInfoDetail);

        String mapKey = getMapKey(pageId, adInfoDetail);
        long startTime = System.currentTimeMillis();
        LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "mapKey:" + mapKey + "，loadWorksPostAd startTime:" + startTime);

        handleAdRequestLogSend(getViewId(pageId), adInfoDetail.getIndex(), 2);

        mGetAdWrapperApi.getWorksPostAdWrapper(context, materialAdId, new HttpCallback<DetailPageBean>() {

            @Override
            public void onSuccess(final DetailPageBean data) {
                LogHelper.d(TAG, " loadWorksPostAd onSuccess " + "getAdRequestTimeInterval:" + getAdRequestTimeInterval(adInfoDetail));

                long endTime = System.currentTimeMillis();

                if (data != null) {
                    LogHelper.d(TAG, "mapKey:" + mapKey + "，loadWorksPostAd 广告入库" + " endTime:" + endTime + "，耗时：" + (endTime - startTime));//装载数据

                    handleAdResponseLogSend(getViewId(pageId), adInfoDetail.getIndex(), 2);

                    AdWrapper adWrapper = new AdWrapper();
                    adWrapper.setAdType(AdType.WORKSPOST);

                    LinkedList<AdWrapper> mAdCacheAds = getAdLinkListByKey(mapKey);
                    if (mAdCacheAds == null) {
                        mAdCacheAds = new LinkedList<>();
                    }
                    adWrapper.setStorageTime(System.currentTimeMillis());
                    // Type 13 matches what mapAdCompanyType returns for work, so the bean carries
                    // the same item type as its company.
                    data.type = ITEMTYPE_AD_POST;
                    adWrapper.setWorksPostAdBean(data);
                    mAdCacheAds.add(adWrapper);
                    mAdCacheMaps.put(mapKey, mAdCacheAds);
                    onAdLoadedSuccess(pageId, adInfoDetail, adWrapper);

                    checkAdWrapperExpired(pageId, adInfoDetail);
                    checkAdWrapperShowed(pageId, adInfoDetail);
                    if (mAdCacheAds.size() < getMaxCacheCount(adInfoDetail)) {
                        App.sMainHanlder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAdWrappers(context, pageId, adInfoDetail, false);
                            }
                        }, getAdRequestTimeInterval(adInfoDetail));
                    }

                } else {
                    onAdLoadedFailed(pageId, "result==null", adInfoDetail);
                    adUnitRequestFailed(pageId, adInfoDetail);
                    LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadWorksPostAd mapKey:" + mapKey + "," + "失败 endTime:" + endTime + "，耗时" + (endTime - startTime));
                }
            }

            @Override
            public void onError(ApiException e) {
                LogHelper.d(TAG, "loadWorksPostAd onError:" + e.toString());
                onAdLoadedFailed(pageId, e.toString(), adInfoDetail);
                adUnitRequestFailed(pageId, adInfoDetail);

                long endTime = System.currentTimeMillis();
                LogHelper.d(AdPluginsConfigUtils.AD_REQUEST_TAG, "loadWorksPostAd mapKey:" + mapKey + "," + "失败 endTime:" + endTime + "，耗时" + (endTime - startTime));
            }
        });
    }

    /**
     * Purges expired and shown wrappers first, so the count covers only wrappers still usable; the
     * taken-out map is not counted.
     */
    public int getMatchAdWrapperSize(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        checkAdWrapperExpired(pageId, adInfoDetail);

        LinkedList<AdWrapper> mAdCacheAdsHead = null;
        mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        LogHelper.d(TAG, "getMatchAdWrapperSize ");
        if (mAdCacheAdsHead != null && mAdCacheAdsHead.size() > 0) {
            return mAdCacheAdsHead.size();
        }
        return 0;
    }

    /**
     * Returns the wrapper without removing it; it stays cached until updateAdIsTakeOut moves it or
     * a purge drops it.
     */
    public AdWrapper getNativeAds(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        LogHelper.d(TAG, "getNativeAds pageId:" + pageId);
        return getAdWrapper(pageId, adInfoDetail);
    }


    /**
     * Removes wrappers that are older than the slot's cache lifetime or already shown, first from
     * the fresh list and then from the taken-out list of the same key. Removals are collected and
     * applied with removeAll after the loop, so the index-based loop skips no entries. Example:
     * with lifetime 3,600,000 ms, a wrapper stored 3,700,000 ms ago is removed.
     */
    private void checkAdWrapperExpired(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        List<AdWrapper> removeAds = new LinkedList<>();
        LinkedList<AdWrapper> mAdCacheAds = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAds != null && mAdCacheAds.size() > 0) {
            for (int i = 0; i < mAdCacheAds.size(); i++) {
                AdWrapper adWrapper = mAdCacheAds.get(i);
                if (adWrapper != null) {
                    if (System.currentTimeMillis() - adWrapper.getStorageTime() > getAdCacheExpire(adInfoDetail) || adWrapper.isAdShowed()) {
                        if (adWrapper.isAdShowed()) {
                            LogHelper.d(TAG, "广告已经展示过，广告失效 ");
                        } else {
                            LogHelper.d(TAG, "广告缓存时间超时，广告失效 ");
                        }
                        removeAds.add(adWrapper);
                    }
                }
            }
            if (removeAds.size() > 0) {
                LogHelper.d(TAG, "removeAds size 失效广告size:" + removeAds.size());
                // removeAll matches by equals, so any wrapper equal to a collected one is removed
                // as well.
                mAdCacheAds.removeAll(removeAds);
                mAdCacheMaps.put(getMapKey(pageId, adInfoDetail), mAdCacheAds);
            }
        }

        List<AdWrapper> removeAdsOld = new LinkedList<>();
        LinkedList<AdWrapper> mAdCacheAdsOld = getAdLinkListOldByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAdsOld != null && mAdCacheAdsOld.size() > 0) {
            for (int i = 0; i < mAdCacheAdsOld.size(); i++) {
                AdWrapper adWrapper = mAdCacheAdsOld.get(i);
                if (adWrapper != null) {
                    if (System.currentTimeMillis() - adWrapper.getStorageTime() > getAdCacheExpire(adInfoDetail) || adWrapper.isAdShowed()) {
                        if (adWrapper.isAdShowed()) {
                            LogHelper.d(TAG, "old 广告已经展示过，广告失效 ");
                        } else {
                            LogHelper.d(TAG, "old 广告缓存时间超时，广告失效 ");
                        }
                        removeAdsOld.add(adWrapper);
                    }
                }
            }
            if (removeAdsOld.size() > 0) {
                LogHelper.d(TAG, "removeAdsOld size 失效广告size:" + removeAdsOld.size());
                mAdCacheAdsOld.removeAll(removeAdsOld);
                mAdCacheMapsOld.put(getMapKey(pageId, adInfoDetail), mAdCacheAdsOld);
            }
        }


    }


    /**
     * Same as the fresh-list half of checkAdWrapperExpired, without the age test; called after
     * each load so that shown wrappers do not count toward the cache size.
     */
    private void checkAdWrapperShowed(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        List<AdWrapper> removeAds = new LinkedList<>();
        LinkedList<AdWrapper> mAdCacheAds = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAds != null && mAdCacheAds.size() > 0) {
            for (int i = 0; i < mAdCacheAds.size(); i++) {
                AdWrapper adWrapper = mAdCacheAds.get(i);
                if (adWrapper != null) {
                    if (adWrapper.isAdShowed()) {
                        LogHelper.d(TAG, "广告已经展示过 移除");
                        removeAds.add(adWrapper);
                    }
                }
            }
            if (removeAds.size() > 0) {
                LogHelper.d(TAG, "removeAds size 广告已经展示过size:" + removeAds.size());
                mAdCacheAds.removeAll(removeAds);
                mAdCacheMaps.put(getMapKey(pageId, adInfoDetail), mAdCacheAds);
            }
        }
    }

    /**
     * With the times at zero, the next loadAdWrappers call for each company passes the throttle,
     * because the current time minus 0 far exceeds any interval.
     */
    public void resetAdRequestTime() {
        admobRequestTime = 0;
        facebookRequestTime = 0;
        workPostRequestTime = 0;
        materialRequestTime = 0;
    }

    /**
     * Only the request times are reset; wrappers in both maps, the listeners and the preload lists
     * all stay.
     */
    public void clearCache() {
        resetAdRequestTime();
        LogHelper.d("上报", "广告缓存清理");
    }

    /**
     * Purges first, then prefers the head of the fresh list and falls back to the head of the
     * taken-out list; returns null when both are empty. Nothing is removed, so repeated calls
     * return the same wrapper.
     */
    private AdWrapper getAdWrapper(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        checkAdWrapperExpired(pageId, adInfoDetail);
        LinkedList<AdWrapper> mAdCacheAdsHead = null;
        mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        LinkedList<AdWrapper> mAdCacheAdsHeadOld = getAdLinkListOldByKey(getMapKey(pageId, adInfoDetail));
        AdWrapper adWrapper = null;
        LogHelper.d(TAG, "getAdWrapper ");
        if (mAdCacheAdsHead != null && mAdCacheAdsHead.size() > 0) {
            LogHelper.d(TAG, "adCacheAds size:" + mAdCacheAdsHead.size());
            adWrapper = mAdCacheAdsHead.get(0);
        } else if (mAdCacheAdsHeadOld != null && mAdCacheAdsHeadOld.size() > 0) {
            adWrapper = mAdCacheAdsHeadOld.get(0);
        }
        return adWrapper;
    }

    /**
     * Counts the fresh list without purging, so expired or shown wrappers still count until a
     * purge runs.
     */
    private int getCacheSizeByKey(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return 0;
        }
        LinkedList<AdWrapper> mAdCacheAdsHead = null;
        mAdCacheAdsHead = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAdsHead != null && mAdCacheAdsHead.size() > 0) {
            return mAdCacheAdsHead.size();
        }
        return 0;
    }


    /**
     * True while the fresh list holds fewer wrappers than the cache count. With the default count
     * of 1, one cached wrapper, even an expired one, makes this false.
     */
    public boolean isNeedAdPrepare(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        int maxCacheCount = getMaxCacheCount(adInfoDetail);
        int cacheCount = getCacheSizeByKey(pageId, adInfoDetail);
        return cacheCount < maxCacheCount;
    }

    /**
     * Marks every wrapper equal to the given one as shown, in both lists. Nothing is removed here;
     * checkAdWrapperExpired or checkAdWrapperShowed drops it on their next run. Putting the same
     * list back only repeats the mapping already stored.
     */
    public void updateAdIsShow(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper adWrapper) {
        if (adInfoDetail == null) {
            return;
        }
        boolean isAdShowOk = false;
        LinkedList<AdWrapper> mAdCacheAds = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAds != null && mAdCacheAds.size() > 0) {
            for (int i = 0; i < mAdCacheAds.size(); i++) {
                AdWrapper adWrapper1 = mAdCacheAds.get(i);
                if (adWrapper.equals(adWrapper1)) {
                    adWrapper1.setAdShowed(true);
                    LogHelper.d(TAG, "adLinkListByKey updateAdIsShow:" + adWrapper1.getStorageTime());

                    isAdShowOk = true;
                }
            }
        }
        if (isAdShowOk) {
            mAdCacheMaps.put(getMapKey(pageId, adInfoDetail), mAdCacheAds);
        }

        boolean isAdShowOldOk = false;
        LinkedList<AdWrapper> mAdCacheAdsOld = getAdLinkListOldByKey(getMapKey(pageId, adInfoDetail));
        if (mAdCacheAdsOld != null && mAdCacheAdsOld.size() > 0) {
            for (int i = 0; i < mAdCacheAdsOld.size(); i++) {
                AdWrapper adWrapper1 = mAdCacheAdsOld.get(i);
                if (adWrapper.equals(adWrapper1)) {
                    adWrapper1.setAdShowed(true);
                    LogHelper.d(TAG, "adLinkListByKeyOld updateAdIsShow:" + adWrapper1.getStorageTime());
                    isAdShowOldOk = true;
                }
            }
        }
        if (isAdShowOldOk) {
            mAdCacheMapsOld.put(getMapKey(pageId, adInfoDetail), mAdCacheAdsOld);
        }
    }

    /**
     * 更新广告取出状态
     *
     * @param pageId
     * @param adInfoDetail
     * @param adWrapper
     */
    public void updateAdIsTakeOut(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper adWrapper) {
        // Matches by identity, flags each match as taken and moves it from the fresh list into the
        // taken-out map. The taken-out entry for the key is replaced by just the moved wrappers.
        // Because admob slots share the key ab, taking an ad on one page replaces what another
        // page took.
        if (adInfoDetail == null) {
            return;
        }
        LinkedList<AdWrapper> tempAdWrappers = new LinkedList<>();
        LinkedList<AdWrapper> tempAdLinkList = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));

        if (tempAdLinkList != null && tempAdLinkList.size() > 0) {
            for (int h = 0; h < tempAdLinkList.size(); h++) {
                AdWrapper adWrapper1 = tempAdLinkList.get(h);
                if (adWrapper1 == adWrapper) {
                    adWrapper1.setAdTokenOut(true);
                    LogHelper.d(TAG, "updateAdIsToken:");
                    tempAdWrappers.add(adWrapper1);
                }
            }
        }

        if (tempAdWrappers.size() > 0) {
            // Matched wrappers leave the fresh list and keep their taken flag in the taken-out
            // map.
            tempAdLinkList.removeAll(tempAdWrappers);
            mAdCacheMaps.put(getMapKey(pageId, adInfoDetail), tempAdLinkList);
            mAdCacheMapsOld.put(getMapKey(pageId, adInfoDetail), tempAdWrappers);
        }
    }

    /**
     * 注册广告位回调，有缓存广告时直接回调，否则重新加载
     */
    public void registerListenerForAdUnit(BaseActivity context, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdsManagerListener listener) {
        // The listener is stored first so that a load started below can reach it through
        // onAdLoadedSuccess or onAdLoadedFailed.
        mAdUnitListeners.put(getAdUnitMapKey(pageId, adInfoDetail), listener);

        // Purges before picking so that a shown or expired wrapper is never handed out.
        checkAdWrapperExpired(pageId, adInfoDetail);
        LinkedList<AdWrapper> adLinkListByKey = getAdLinkListByKey(getMapKey(pageId, adInfoDetail));
        LinkedList<AdWrapper> adLinkListByKeyOld = getAdLinkListOldByKey(getMapKey(pageId, adInfoDetail));

        // A fresh wrapper wins over a taken-out one. The delivered wrapper stays in its list until
        // it is taken out or purged.
        if (adLinkListByKey != null && adLinkListByKey.size() > 0) {
            AdWrapper adWrapper = adLinkListByKey.get(0);
            LogHelper.d(TAG, "取广告 new adLinkListByKey size:" + adLinkListByKey.size() + ",pageId:" +
                    pageId + ",index:" + adInfoDetail.getIndex());
            onAdLoadComplete(listener, pageId, adInfoDetail, adWrapper);
        } else if (adLinkListByKeyOld != null && adLinkListByKeyOld.size() > 0) {
            AdWrapper adWrapper = adLinkListByKeyOld.get(0);
            LogHelper.d(TAG, "取广告 old adLinkListByKeyOld size:" + adLinkListByKeyOld.size() + ",pageId:" +
                    pageId + ",index:" + adInfoDetail.getIndex());
            onAdLoadComplete(listener, pageId, adInfoDetail, adWrapper);
        } else {
            LogHelper.d(TAG, "取广告 重新加载 pageId:" +
                    pageId + ",index:" + adInfoDetail.getIndex());
            // isFail is true because a listener waits here, so most refusals in loadAdWrappers
            // reach it as failures, including the throttle for units that were not preloaded.
            loadAdWrappers(context, pageId, adInfoDetail, true);
        }

    }

    private void onAdLoadFailed(AdsManagerListener listener, String msg, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (listener != null) {
            listener.onAdLoadFailed(msg, pageId, adInfoDetail);
        }
    }

    /**
     * Null listeners are skipped; used both for direct cache hits and for load results.
     */
    private void onAdLoadComplete(AdsManagerListener listener, int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper adWrapper) {
        if (listener != null) {
            listener.onAdLoadCompleted(pageId, adInfoDetail, adWrapper);
        }
    }


    /**
     * Returns for a null config before touching the flag. Otherwise it clears the page's loading
     * flag and then tells only the listeners whose unit key equals pageId_index of this slot.
     */
    private void onAdLoadedFailed(int pageId, String msg, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (adInfoDetail == null) {
            return;
        }

        setPagePreloadStatus(pageId, false);

        Iterator<Map.Entry<String, AdsManagerListener>> iterator = mAdUnitListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdsManagerListener> next = iterator.next();
            String adUnitKey = next.getKey();
            AdsManagerListener listener = next.getValue();
            String adUnitMapKey = getAdUnitMapKey(pageId, adInfoDetail);

            if (adUnitKey.equals(adUnitMapKey)) {
                onAdLoadFailed(listener, msg, pageId, adInfoDetail);
            }
        }
    }

    /**
     * 移除回调
     *
     */
    public void unRegisterListener(Object adListener) {

    }

    /**
     * Removes through the iterator, which is the supported way to remove from a HashMap while
     * iterating over it.
     */
    public void unRegisterListenerForAdUnit(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail) {
        if (mAdUnitListeners == null) {
            return;
        }

        Iterator<Map.Entry<String, AdsManagerListener>> iterator = mAdUnitListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdsManagerListener> next = iterator.next();
            String adUnitKey = next.getKey();
            if (getAdUnitMapKey(pageId, adInfoDetail).equals(adUnitKey)) {
                iterator.remove();
            }
        }
    }


    /**
     * Clears the page flag even for a null config, then clears the in-flight preload mark. Every
     * registered listener is then called with the new wrapper, whatever its unit key;
     * onAdLoadedFailed, by contrast, filters by key.
     */
    private void onAdLoadedSuccess(int pageId, ResponseBody_AdConfig.AdInfoDetail adInfoDetail, AdWrapper adWrapper) {

        setPagePreloadStatus(pageId, false);
        if (adInfoDetail == null) {
            return;
        }
        if (mNeedPreLoadAdUnitAlreadyRequestList != null) {
            mNeedPreLoadAdUnitAlreadyRequestList.remove(pageId + "_" + adInfoDetail.getIndex());
        }

        Iterator<Map.Entry<String, AdsManagerListener>> iterator = mAdUnitListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdsManagerListener> next = iterator.next();
            String adUnitKey = next.getKey();
            AdsManagerListener listener = next.getValue();

            listener.getAdConfigResult();


            onAdLoadComplete(listener, pageId, adInfoDetail, adWrapper);
        }
    }

    /**
     * Sends an implicit VIEW intent with the BROWSABLE and DEFAULT categories, so any app that
     * handles the URL can open it. A null activity or an empty URL does nothing.
     */
    public static void openBrowser(BaseActivity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(url)); // Set the URL in a Uri object
        activity.startActivity(intent);
    }

    /**
     * Tries the app scheme first. It falls back to the browser with url when the scheme is empty
     * or when starting the scheme throws, for example because no app handles it.
     */
    public static void pullAPP(BaseActivity activity, String scheme, String url) {
        if (!TextUtils.isEmpty(scheme)) {
            Uri uri = Uri.parse(scheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity == null) {
                return;
            }
            try {
                // A negative request code makes startActivityForResult behave like startActivity,
                // so no result comes back.
                activity.startActivityForResult(intent, -1);
            } catch (Exception e) {
                e.printStackTrace();
                openBrowser(activity, url);
            }
        } else {
            openBrowser(activity, url);
        }
    }

    /**
     * Hands the parsed URI to MainActivity as an extra under KEY_SCHEME_URI instead of opening it
     * directly.
     */
    public static void handleHkUgc(BaseActivity activity, String url) {
        if (activity == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(activity, MainActivity.class);
        if (uri != null) {
            intent.putExtra(MainActivity.KEY_SCHEME_URI, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Requests a third-party URL without waiting; both outcomes are only logged. The Retrofit
     * instance and the service are static, built on first use with a plain OkHttpClient and shared
     * by all later calls.
     */
    public static void requestAdThirdUrl(String url) {
        LogHelper.d("requestAdThirdUrl","requestAdThirdUrl："+url);
        if (null == mRetrofit) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(UrlsUtil.URL_HOST)
                    .client(new OkHttpClient())
                    .build();
        }
        if (adThirdCheckRetrofitServices == null) {
            adThirdCheckRetrofitServices = mRetrofit.create(AdThirdCheckRetrofitServices.class);
        }
        Call<ResponseBody> adThirdUpdateCall = adThirdCheckRetrofitServices.thirdAdRequestCheck(url);

        adThirdUpdateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl onResponse");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl onFailure");

            }
        });
    }

    /**
     * Request log: action 4 with the page's view id and the company type, with the slot index
     * passed as location without the +1 shift.
     */
    public static void handleAdRequestLogSend(String viewId, int ad_les, int ad_type) {
        new EventTrackLogBuilder().action("4").gaid(App.sGaid).viewId(viewId)

                .adType(ad_type)

                .location(ad_les).sendAdLog();
    }

    /**
     * Response log with the same fields as the request log, but action 5.
     */
    public static void handleAdResponseLogSend(String viewId, int ad_les, int ad_type) {
        new EventTrackLogBuilder().action("5").gaid(App.sGaid).viewId(viewId)

                .adType(ad_type)

                .location(ad_les).sendAdLog();
    }

    /**
     * Exposure log with action 2. Location is index + 1, and the record goes through addAdLogData
     * instead of sendAdLog.
     */
    public static void handleExposureLogSend(String viewId, int ad_les, String ad_id, int ad_type) {
        LogHelper.d("handleExposureAdLog"," ----->handleExposureLogSend add");
        new EventTrackLogBuilder().action("2").gaid(App.sGaid).adId(ad_id).viewId(viewId)

                .adType(ad_type).location(ad_les + 1).addAdLogData();
    }

    /**
     * Logs the click with action 1 and location les + 1, then opens the target by dectType: 1
     * opens the in-app webview with a url extra, 2 the external browser, 3 the app scheme with a
     * browser fallback, and 4 MainActivity with the URI. Any other value only logs.
     */
    public static void handleClick(BaseActivity activity,
                                   String viewId, int les, String ad_id, int ad_type,
                                   String dectType, String url, String scheme
    ) {
        new EventTrackLogBuilder().action("1").gaid(App.sGaid).viewId(viewId).adId(ad_id)

                .adType(ad_type).location(les + 1).sendAdLog();

        if ("1".equals(dectType)) {
            // The click log above is sent even when activity is null; only the navigation is
            // skipped.
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, ActivityWebview.class);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            activity.startActivity(intent);
        } else if ("2".equals(dectType)) {
            openBrowser(activity, url);
        } else if ("3".equals(dectType)) {
            pullAPP(activity, scheme, url);
        } else if ("4".equals(dectType)) {
            handleHkUgc(activity, url);
        }
    }

    public void setIsScreenOff(boolean isScreenOff) {
        mIsScreenOff = isScreenOff;
    }


    public static void handHideAdClickLogSend(String viewId, int les, String ad_id, int ad_type) {
    }

    /**
     * Sends one request per URL; a null or empty list sends nothing.
     */
    public static void handleThirdRequestUrl(List<String> urls) {
        if (urls == null || (urls != null && urls.size() <= 0)) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            requestAdThirdUrl(url);
        }
    }

    /**
     * Maps page ids 1 to 5 to the view ids used in the ad logs. Any other id gives null, which is
     * passed to the log builder as it is.
     */
    private String getViewId(int pageId) {
        String viewId = null;
        switch (pageId) {
            case 1:
                viewId = "1";
                break;

            case 2:
                viewId = "4";
                break;

            case 3:
                viewId = "48";
                break;

            case 4:
                viewId = "29";
                break;

            case 5:
                viewId = "53";
                break;
            default:
                break;
        }
        return viewId;
    }
}
