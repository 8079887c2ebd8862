/*
 * Loads the ad configuration for each page, keeps it in memory and in shared preferences, and
 * passes it to registered listeners. A caller registers through registerAdConfigListener. If
 * configs are already in memory, the listener is answered at once. Otherwise it is stored under
 * its owner object and loadAdConfigRequestWithLocal runs. That method answers from the stored
 * preference copy and then refreshes it from the server quietly, or, with no copy, lets the
 * server's answer drive the listener callbacks. Server results are delivered on the main handler,
 * where the flags and the in-memory list are set from them.
 */
package com.cyberia.gartelin.haokanugc.adplugins;


import unnamed.UserManager;
import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.RetrofitHttpService;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.adplugins.bean.RequestBody_AdConfig;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//广告插件的config数据
public class AdPluginsConfigUtils {
    /**
     * Context given to loadAdConfig for each server request; getInstance fills it with App.sApp.
     */
    public Context mContext;
    /**
     * Result codes handed to listeners: 100 leads to onAdLoadConfigSuccess, while 101 (server had
     * no configs) and 102 (any other failure) go to onAdLoadConfigFailed with the code.
     */
    public static final int REQUEST_RESULT_SUCCESS = 100;
    public static final int REQUEST_RESULT_EMPTY = 101;
    public static final int REQUEST_RESULT_ERROR = 102;
    public static final int FOLLOW_BIGFLOW_PAGE_ID = 1;
    public static final int FIND_DETAIL_BIGFOLOW_PAGE_ID = 2;
    public static final int PERSONAL_BIGFLOW_PAGE_ID = 3;
    public static final int TAG_BIGFLOW_PAGE_ID = 4;
    public static final int STORY_FULL_SCREEN_PAGE_ID = 5;
    public static String AD_REQUEST_TAG = "AdAppUtils_REQUEST";
    public static String AD_REQUEST_PLUGIN_TAG = "ADPLUGIN_REQUEST";

    /**
     * Raised in onBegin and lowered in every result callback. While it is true,
     * loadAdConfigRequestWithLocal returns without starting a second request.
     */
    public boolean isLoadingAdRequest;
    /**
     * Set when the server answers with an empty result list. From then on, while no configs are in
     * memory, registerAdConfigListener fails new listeners with REQUEST_RESULT_EMPTY instead of
     * requesting again.
     */
    public boolean isResultEmpty;
    public AdPluginsConfigUtils(Context context){
        mContext = context;
    }

    //创建单例类
    public static AdPluginsConfigUtils getInstance(){
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building one.
        if (mInstance == null) {
            synchronized (com.cyberia.gartelin.haokanugc.adplugins.AdPluginsConfigUtils.class) {
                if (mInstance == null) {
                    mInstance = new com.cyberia.gartelin.haokanugc.adplugins.AdPluginsConfigUtils(App.sApp);
                }
            }
        }
        return mInstance;
    }

    //数据缓存
    public List<ResponseBody_AdConfig.AdConfigResult> mConfigResults;
    //getter方法,供外部读取配置缓存
    public List<ResponseBody_AdConfig.AdConfigResult> getConfigResults() {
        // Returns the list object this class holds, or null until configs have come from
        // preferences or from a request made with isNeedCallBack true.
        return mConfigResults;
    }

    /**
     * Built lazily by getInstance; the constructor is public, so other instances with their own
     * cache and listener map can also be made.
     */
    public static com.cyberia.gartelin.haokanugc.adplugins.AdPluginsConfigUtils mInstance = null;

    /**
     * True when str consists only of ASCII digits, with no sign or spaces: "12345" passes, while
     * "-5" and "12a" do not. A null str would throw inside matcher, so callers check it first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    //请求服务端广告配置
    private void loadAdConfig(final Context context, final onDataResponseListener<ResponseBody_AdConfig> responseListener) {
        // Without a context or a listener there is nowhere to report, so nothing is sent and no
        // callback fires.
        if (context == null || responseListener == null) {
            return;
        }

        // onBegin runs synchronously on the calling thread, before the request is built, so
        // isLoadingAdRequest is already raised when loadAdConfig returns.
        responseListener.onBegin();

        final long startTime = System.currentTimeMillis();
        LogHelper.d(AD_REQUEST_PLUGIN_TAG, "onBegin:RequestHeader pid:"+ GlobalValue.INSTANCE.getPid()+",startTime:"+startTime);

        RequestEntity<RequestBody_AdConfig> request = new RequestEntity();
        RequestBody_AdConfig body = new RequestBody_AdConfig();
        body.setTime(System.currentTimeMillis());

        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            body.setToken(UserManager.getInstance().token);
        }

        // The user id is sent only when it is all digits and above zero: "42" sends 42, while an
        // empty id, "0" or a non-digit id leaves userId unset.
        String uid = UserManager.getInstance().userId;

        int iUid = 0;
        if (!TextUtils.isEmpty(uid) && isNumeric(uid)) {
            iUid = Integer.valueOf(uid);
        }

        if (iUid > 0) {
            body.setUserId(iUid);
        }

        RequestHeader<RequestBody_AdConfig> header = new RequestHeader(body);
        request.setBody(body);
        request.setHeader(header);
        HttpRetrofitManager icon = HttpRetrofitManager.getInstance();

        if (icon == null) {
            return;
        }
        RetrofitHttpService service = icon.getRetrofitService();
        if (service == null) {
            return;
        }
        Observable<ResponseEntity<ResponseBody_AdConfig>> abc = service.getAdConfig(UrlsUtil.URL_HOST + "/v2/config/ad", request);
        // The request runs on an IO thread and the listener callbacks are delivered through the
        // main handler. The cache write is posted to the main handler.
        abc.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        App.sMainHanlder.post(command);
                    }
                }))
                .subscribe(new Observer<ResponseEntity<ResponseBody_AdConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull final ResponseEntity<ResponseBody_AdConfig> responseEntity) {
                        LogHelper.d(AD_REQUEST_PLUGIN_TAG, "onDataSucess onNext 耗时:"+(System.currentTimeMillis() - startTime));
                        LogHelper.d("AdPlugins", "onDataSucess:" + JsonUtil.toJson(responseEntity));

                        // A zero resCode in the header means the call succeeded. The body's status
                        // must then also be zero; otherwise the header's resMsg is reported as a
                        // failure.
                        final int resCode = responseEntity.getHeader().resCode;
                        if (resCode == 0) {
                            //数据有效
                            if (responseEntity.getBody() == null || responseEntity.getBody().getStatus() != 0) {
                                responseListener.onDataFailed(responseEntity.getHeader().resMsg);
                                return;
                            }

                            // The body is stored under the pid key before its result list is
                            // checked, so an empty list is stored too.
                            // loadAdConfigRequestWithLocal later reads that copy and reports
                            // REQUEST_RESULT_ERROR for it.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.d(AD_REQUEST_TAG, "AdConfig----------->loadAdConfigRequest 存本地  :" );
                                    PreferenceUtils.getPreferences(App.sApp).edit().putString(getSpKeyPid(), JsonUtil.toJson(responseEntity.getBody())).apply();
                                }
                            });

                            // A non-empty list goes to onDataSucess, and an empty or missing one
                            // goes to onDataEmpty. Either way the preference write above has
                            // already been queued.
                            if (responseEntity.getBody().getResult() != null && responseEntity.getBody().getResult().size() > 0) {
                                responseListener.onDataSucess(responseEntity.getBody());
                                LogHelper.d("AdPlugins", "onDataSucess:" + JsonUtil.toJson(responseEntity));
                            } else {
                                //返回为空,统一状态处理
                                responseListener.onDataEmpty();
                            }
                        } else {
                            responseListener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any error the observable emits ends here and is reported through
                        // onDataFailed with the throwable's text.
                        responseListener.onDataFailed(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The current pid is the preference key, so each pid keeps its own stored config, and a copy
     * saved under an earlier pid is no longer read after the pid changes.
     */
    private String getSpKeyPid() {
        String localCache = GlobalValue.INSTANCE.getPid();
        return localCache;
    }

    /**
     * Listeners waiting for a load, keyed by their owner object and kept in insertion order.
     * Putting the same owner again replaces its listener. Entries stay after they are notified and
     * leave only through unRegisterListener.
     */
    public LinkedHashMap<Object, AdConfigLoadListener> listeners = new LinkedHashMap<>();

    /**
     * Wraps loadAdConfig with the state updates and listener dispatch. With isNeedCallBack true,
     * the result is the answer for waiting listeners: it replaces mConfigResults, preloads
     * pageId's ads and notifies the listeners. With false, the call is a background refresh: on
     * success its only effect is the preference write inside loadAdConfig, while empty and failed
     * answers still update the flags and pageId's preload status.
     */
    private void loadAdConfigRequest(final BaseActivity activity, final int pageId, final boolean isNeedCallBack) {
        final long startTime = System.currentTimeMillis();
        loadAdConfig(mContext, new onDataResponseListener<ResponseBody_AdConfig>() {

            @Override
            public void onBegin() {
                isLoadingAdRequest = true;
            }

            @Override
            public void onDataSucess(ResponseBody_AdConfig data) {
                //获取广告配置服务端数据成功
                isLoadingAdRequest = false;

                final long endTime = System.currentTimeMillis();
                if (data.getResult() != null && data.getResult().size() > 0) {
                    List<ResponseBody_AdConfig.AdConfigResult> configResults = formatAdConfigs(data.getResult());

                    if (isNeedCallBack) {
                        //缓存广告配置
                        mConfigResults = configResults;
                        //预加载当前页面的广告
                        if (pageId > 0) {
                            loadPrepareAd(activity, pageId, configResults);
                        }
                        onAdConfigLoadedResult(REQUEST_RESULT_SUCCESS, configResults, "sucess", pageId, false);
                    }
                } else {
                    LogHelper.d(AD_REQUEST_TAG,"AdConfig----------->onDataSucess getResult 为空:" + endTime +",耗时：" + (endTime - startTime));
                    if (isNeedCallBack) {
                        onAdConfigLoadedResult(REQUEST_RESULT_ERROR, null, "error", pageId, false);
                    }
                }
            }

            @Override
            public void onDataEmpty() {
                final long endTime = System.currentTimeMillis();
                LogHelper.d(AD_REQUEST_TAG,"AdConfig----------->onDataEmpty:" + endTime +",耗时：" + (endTime - startTime));
                isLoadingAdRequest = false;
                isResultEmpty = true;
                // Clearing the page's preload status lets a later registerAdConfigListener for
                // this page report needPreLoad again.
                AdAppUtils.getInstance(App.sApp).setPagePreloadStatus(pageId, false);
                if (isNeedCallBack) {
                    onAdConfigLoadedResult(REQUEST_RESULT_EMPTY, null, "error", pageId, false);
                }
            }

            @Override
            public void onDataFailed(String errMsg) {
                final long endTime = System.currentTimeMillis();
                LogHelper.d(AD_REQUEST_TAG,"AdConfig----------->onDataFailed errmsg:" + errMsg + "，endTime：" + endTime +",耗时：" + (endTime - startTime));
                isLoadingAdRequest = false;
                AdAppUtils.getInstance(App.sApp).setPagePreloadStatus(pageId, false);
                if (isNeedCallBack) {
                    onAdConfigLoadedResult(REQUEST_RESULT_ERROR, null, "error", pageId, false);
                }
            }

            @Override
            public void onNetError() {
                final long endTime = System.currentTimeMillis();
                LogHelper.d(AD_REQUEST_TAG,"AdConfig----------->onNetError:" + endTime +",耗时：" + (endTime - startTime));
                isLoadingAdRequest = false;
                AdAppUtils.getInstance(App.sApp).setPagePreloadStatus(pageId, false);
                if (isNeedCallBack) {
                    onAdConfigLoadedResult(REQUEST_RESULT_ERROR, null, "error", pageId, false);
                }
            }
        });
    }

    private String getTestJson() {
        String testJson = "{\n" +
                "    \"result\": [\n" +
                "        {\n" +
                "            \"content\": [\n" +
                "                {\n" +
                "                    \"adType\": [\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-3940256099942544/2247696110\"\n" +
                "                            ],\n" +
                "                            \"type\": \"native\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-0000000000000000/0000000000\"\n" +
                "                            ],\n" +
                "                            \"type\": \"video\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"pages\": [],\n" +
                "                    \"adCompany\": \"ab\",\n" +
                "                    \"weight\": 1,\n" +
                "                    \"cacheCount\": 1,\n" +
                "                    \"timeInterval\": 60000,\n" +
                "                    \"cacheExpire\": 3600000,\n" +
                "                    \"index\": 2\n" +
                "                },\n" +
                "                {\n" +
                "                    \"adType\": [\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-3940256099942544/2247696110\"\n" +
                "                            ],\n" +
                "                            \"type\": \"native\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-0000000000000000/0000000000\"\n" +
                "                            ],\n" +
                "                            \"type\": \"video\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"pages\": [],\n" +
                "                    \"adCompany\": \"ab\",\n" +
                "                    \"weight\": 1,\n" +
                "                    \"cacheCount\": 1,\n" +
                "                    \"timeInterval\": 60000,\n" +
                "                    \"cacheExpire\": 3600000,\n" +
                "                    \"index\": 5\n" +
                "                },\n" +
                "                {\n" +
                "                    \"adType\": [\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-3940256099942544/2247696110\"\n" +
                "                            ],\n" +
                "                            \"type\": \"native\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-0000000000000000/0000000000\"\n" +
                "                            ],\n" +
                "                            \"type\": \"video\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"pages\": [],\n" +
                "                    \"adCompany\": \"ab\",\n" +
                "                    \"weight\": 1,\n" +
                "                    \"cacheCount\": 1,\n" +
                "                    \"timeInterval\": 1,\n" +
                "                    \"cacheExpire\": 3600000,\n" +
                "                    \"index\": 8\n" +
                "                },\n" +
                "                {\n" +
                "                    \"adType\": [\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-3940256099942544/2247696110\"\n" +
                "                            ],\n" +
                "                            \"type\": \"native\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"adId\": [\n" +
                "                                \"ca-app-pub-0000000000000000/0000000000\"\n" +
                "                            ],\n" +
                "                            \"type\": \"video\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"pages\": [],\n" +
                "                    \"adCompany\": \"ab\",\n" +
                "                    \"weight\": 1,\n" +
                "                    \"cacheCount\": 1,\n" +
                "                    \"timeInterval\": 60000,\n" +
                "                    \"cacheExpire\": 3600000,\n" +
                "                    \"index\": 11\n" +
                "                }\n" +
                "            ],\n" +
                "            \"pageId\": 3,\n" +
                "            \"advance\": 3\n" +
                "        }    ],\n" +
                "    \"status\": 0\n" +
                "}";
        return testJson;
    }

    public void onClearData() {
    }

    /**
     * Removes duplicate entries from each result's content list in place and returns the same list
     * it was given. Duplicates are judged by AdInfoDetail's equals and hashCode, and the first
     * occurrence is kept in its order, so content [A, B, A] becomes [A, B].
     */
    private List<ResponseBody_AdConfig.AdConfigResult> formatAdConfigs(List<ResponseBody_AdConfig.AdConfigResult> results) {
        for (int i = 0;i < results.size();i++) {
            ResponseBody_AdConfig.AdConfigResult adConfigResult = results.get(i);
            if (adConfigResult != null) {
                List<ResponseBody_AdConfig.AdInfoDetail> infoDetails = adConfigResult.getContent();
                List<ResponseBody_AdConfig.AdInfoDetail> distinctList = getContents(infoDetails);
                if (distinctList != null) {
                    adConfigResult.setContent(distinctList);
                }
            }
        }
        return results;
    }

    /**
     * Returns null for a null input and also for an empty one, because the output list is created
     * only when the first element is added. formatAdConfigs then leaves that content list as it
     * was.
     */
    private List<ResponseBody_AdConfig.AdInfoDetail> getContents(List<ResponseBody_AdConfig.AdInfoDetail> infoDetails) {
        if (infoDetails == null) {
            return null;
        }
        HashSet<ResponseBody_AdConfig.AdInfoDetail> hashSet = new HashSet<>();
        List<ResponseBody_AdConfig.AdInfoDetail> distinctList = null;
        for (ResponseBody_AdConfig.AdInfoDetail adInfoDetail : infoDetails) {
            if (hashSet.add(adInfoDetail)) {
                if (distinctList == null) {
                    distinctList = new ArrayList<>();
                }
                distinctList.add(adInfoDetail);
            }
        }
        return distinctList;
    }

    /**
     * Passes only the first config whose page id equals pageId to AdAppUtils.preLoadNativeAds.
     * Null entries are skipped, and when no page id matches, nothing is preloaded.
     */
    private void loadPrepareAd(BaseActivity activity,int pageId, List<ResponseBody_AdConfig.AdConfigResult> configResults) {
        if (configResults == null) {
            return;
        }
        for (int i = 0;i < configResults.size();i++) {
            ResponseBody_AdConfig.AdConfigResult adConfigResult = configResults.get(i);
            if (adConfigResult == null) continue;
            if (pageId == adConfigResult.getPageId()) {
                LogHelper.d("AdAppUtils", "-----------广告配置返回预加载 pageId："+pageId);
                AdAppUtils.getInstance(App.sApp).preLoadNativeAds(activity, adConfigResult);
                break;
            }
        }
    }

    private void onLoadComplete(List<ResponseBody_AdConfig.AdConfigResult> configResults,AdConfigLoadListener listener, boolean needPreLoad,boolean isFromLocal) {
        if (listener != null) {
            listener.onAdLoadConfigSuccess(configResults, needPreLoad, isFromLocal);
        }
    }

    private void onLoadFailed(AdConfigLoadListener listener, int code ,String errMsg,boolean isFromLocal) {
        if (listener != null) {
            listener.onAdLoadConfigFailed(code, errMsg, isFromLocal);
        }
    }

    /**
     * Sends the same outcome to every stored listener in insertion order. needPreLoad is false for
     * a listener whose requestPageId equals the loaded pageId, the page loadPrepareAd is pointed
     * at, and true for the others. After a load for page 3, a page-3 listener gets false and a
     * page-1 listener gets true.
     */
    private void onAdConfigLoadedResult(int code, List<ResponseBody_AdConfig.AdConfigResult> configResults, String errMsg,int pageId,boolean isFromLocal) {
        Iterator<Map.Entry<Object, AdConfigLoadListener>> iter = listeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Object, AdConfigLoadListener> objAdConfigLoadListenerEntry = iter.next();
            AdConfigLoadListener value = objAdConfigLoadListenerEntry.getValue();
            boolean needPreLoad = value.requestPageId() != pageId;
            if (code == REQUEST_RESULT_SUCCESS) {
                onLoadComplete(configResults, value, needPreLoad, isFromLocal);
            } else {
                onLoadFailed(value, code, errMsg, isFromLocal);
            }
        }
    }

    /**
     * Marks the page as preloading, then answers listeners from the stored copy with isFromLocal
     * true when that copy has results. Either way a server request follows; it drives the
     * listeners only when no stored copy exists.
     */
    public void loadAdConfigRequestWithLocal(final BaseActivity context, final int pageId) {
        //本地数据,读不到数据时，需要访问去请求服务端
        if (isLoadingAdRequest) {
            return;
        }
        LogHelper.d("上报","-----Adplugins init---- ："+GlobalValue.INSTANCE.getPid());
        AdAppUtils.getInstance(App.sApp).setPagePreloadStatus(pageId, true);
        final long startTime = System.currentTimeMillis();
        String localCache = PreferenceUtils.getPreferences(App.sApp).getString(getSpKeyPid(), "");
        if (!TextUtils.isEmpty(localCache)) {
            ResponseBody_AdConfig adConfig = JsonUtil.fromJson(localCache, ResponseBody_AdConfig.class);
            if (adConfig.getResult() != null && adConfig.getResult().size() > 0) {
                mConfigResults = formatAdConfigs(adConfig.getResult());
                LogHelper.d("CLOD_START_TAG", "AdConfig----------->loadAdConfigRequestWithLocal getResult :" + System.currentTimeMillis() +",耗时：" + (System.currentTimeMillis() - startTime));
                if (pageId > 0) {
                    loadPrepareAd(context, pageId, mConfigResults);
                }
                onAdConfigLoadedResult(REQUEST_RESULT_SUCCESS, mConfigResults, "sucess", pageId, true);
            } else {
                //返回为空,统一状态处理
                LogHelper.d("CLOD_START_TAG", "AdConfig----------->loadAdConfigRequestWithLocal getResult 为空:" + System.currentTimeMillis() +",耗时：" + (System.currentTimeMillis() - startTime));
                onAdConfigLoadedResult(REQUEST_RESULT_ERROR, null, "error", pageId, true);
            }
            // The refresh runs even after a local answer so that a later call reads the server's
            // newest reply from preferences. Passing false keeps it from notifying listeners a
            // second time or replacing mConfigResults.
            loadAdConfigRequest(context, pageId, false);
        } else {
            loadAdConfigRequest(context, pageId, true);
        }
    }

    /**
     * When configs are in memory, the listener gets them at once with isFromLocal true and is not
     * stored. Otherwise it fails at once with REQUEST_RESULT_EMPTY after an empty server answer,
     * or it is stored under fragment and a load starts. With a null fragment the listener is not
     * stored, so it gets no result from that load.
     */
    public void registerAdConfigListener(Object fragment,BaseActivity context,AdConfigLoadListener listener) {
        if (listener == null) {
            return;
        }

        int pageId = listener.requestPageId();
        if (mConfigResults != null) {
            //已有广告配置缓存
            boolean needPreLoad = false;
            boolean needAdPrepare = false;
            boolean isPreloadStart = AdAppUtils.getInstance(App.sApp).getPagePreloadStatus(pageId);//是否预加载过
            ResponseBody_AdConfig.AdConfigResult adResult = getAdResult(pageId);
            if (adResult != null && adResult.getContent() != null && adResult.getContent().size() > 0) {
                for (int i = 0;i < adResult.getContent().size();i++) {
                    ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adResult.getContent().get(i);
                    // needAdPrepare ends true only when every content entry passes
                    // isNeedAdPrepare, since the loop stops at the first false: entries [pass,
                    // fail, pass] give false. With no config, or empty content for the page, it
                    // stays false.
                    needAdPrepare = AdAppUtils.getInstance(App.sApp).isNeedAdPrepare(pageId, adInfoDetail);//当前广告是否能预加载
                    if (!needAdPrepare) {
                        break;
                    }
                }
            }

            // Preloading is asked for only when this page's preload has not started and all of its
            // ads allow it.
            if (!isPreloadStart && needAdPrepare) {
                needPreLoad = true;
            }

            onLoadComplete(mConfigResults, listener, needPreLoad, true);
        } else {
            //请求为空
            if (isResultEmpty) {
                onLoadFailed(listener, REQUEST_RESULT_EMPTY, "empty", true);
            } else {
                if (fragment != null) {
                    listeners.put(fragment, listener);
                }
                loadAdConfigRequestWithLocal(context, pageId);
            }
        }
    }

    /**
     * Returns the first cached config whose page id equals pageId, or null when the cache is
     * unset, empty or has no such page.
     */
    private ResponseBody_AdConfig.AdConfigResult getAdResult(int pageId) {
        if (mConfigResults != null && mConfigResults.size() > 0) {
            for (int i = 0;i < mConfigResults.size();i++) {
                if (pageId == mConfigResults.get(i).getPageId()) {
                    return mConfigResults.get(i);
                }
            }
        }
        return null;
    }

    //当前页面被销毁,remove监听器
    public void unRegisterListener(Object fragment) {
        // Removes by the same owner key used in registerAdConfigListener; an unknown owner changes
        // nothing.
        if (listeners != null && fragment != null) {
            com.cyberia.gartelin.foundation.logsys.LogHelper.d("AdAppUtils", "unRegisterListener AdPluginsConfigUtils :" + fragment.toString());
            listeners.remove(fragment);
        }
    }
}
