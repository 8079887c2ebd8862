/*
 * Builds tracking events fluently and routes them to an in-memory cache, to an immediate upload,
 * or to SharedPreferences for later. Setters fill the public fields and return this. A terminal
 * call then turns those fields into an EventTrackingBean for user events or an EventTrackingAdBean
 * for ad events, reading user, device and app data at that moment. The add methods queue the bean
 * in LogDataCacheUtils, and the send methods upload it at once through EventTrackingModel.
 * sendAllDataLog flushes both caches, save2Local writes them as JSON under "user_event_data" and
 * "user_event_ad_data", and openUpload replays and blanks those entries.
 */
package com.cyberia.gartelin.eventtracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.HttpStatusManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.PreferenceUtils;
import unnamed.UserManager;

/**
 * 上报事件数据组件
 */
public class EventTrackLogBuilder {
    public static final String TAG = "EventTrackLogBuilder";
    public String action;
    public String view_id;//页面id
    public String group_id;
    public String recipient_id;
    public int filter_id;
    public int image_count;
    public String gaid;
    public String targetUserId;//用户行为发生时的目标用户
    /**
     * Selects which id field receives group_id when building: 2 fills the wallpaper id, 1 the
     * story id, any other value neither.
     */
    public int workType;
    public String tagId;
    public long stay_time;//页面停留时间
    public int oldversion;
    public int newversion;
    public int adType;
    public String adId;
    public String recExt;
    public int location;


    public long time;

    public EventTrackLogBuilder() {

    }
    public EventTrackLogBuilder location(int location){
        this.location=location;
        return this;
    }
    public EventTrackLogBuilder adType(int adType){
        this.adType=adType;
        return this;
    }
    public EventTrackLogBuilder adId(String adId){
        this.adId=adId;
        return this;
    }
    public EventTrackLogBuilder recExt(String recExt){
        this.recExt=recExt;
        return this;
    }
    //newversion
    public EventTrackLogBuilder newversion(int newversion){
        this.newversion=newversion;
        return this;
    }
    //oldversion
    public EventTrackLogBuilder oldversion(int oldversion){
        this.oldversion=oldversion;
        return this;
    }
    public EventTrackLogBuilder stayTime(long stayTime) {
        this.stay_time = stayTime;
        // Logs whatever action is set so far, which is null if action() has not been called yet.
        Logger.debug("EventTrackLog", "setStay_time:" + this.stay_time + ",action:" + action);
        return this;
    }


    public EventTrackLogBuilder tagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public EventTrackLogBuilder workType(int workType) {
        this.workType = workType;
        return this;
    }

    /**
     * targetUserId and toUserId write the same field; whichever is called last wins.
     */
    public EventTrackLogBuilder targetUserId(String user_id) {
        this.targetUserId = user_id;
        return this;
    }

    public EventTrackLogBuilder toUserId(String toUserId) {
        this.targetUserId = toUserId;
        return this;
    }

    public EventTrackLogBuilder action(String action) {
        this.action = action;
        return this;
    }

    public EventTrackLogBuilder viewId(String view_id) {
        this.view_id = view_id;
        return this;
    }

    public EventTrackLogBuilder groupId(String groupId) {
        this.group_id = groupId;
        return this;
    }

    public EventTrackLogBuilder gaid(String gaid) {
        this.gaid = gaid;
        return this;
    }

    public EventTrackLogBuilder imgCount(int image_count) {
        this.image_count = image_count;
        return this;
    }

    public EventTrackLogBuilder filterId(int filter_id) {
        this.filter_id = filter_id;
        return this;
    }


    /**
     * 组装上传数据
     */
    private EventTrackingBean buildEventTrackBean() {
        EventTrackingBean bean = new EventTrackingBean();
        // Time is set here and set again by addLogData and addLogDataFromRecommend, so cached
        // events carry the moment they were queued.
        bean.setTime(System.currentTimeMillis());

        // An empty action leaves the bean's action unset instead of sending -1.
        if (!TextUtils.isEmpty(action)) {
            bean.setAction(str2Integer(action));
        }

        // The acting user's id is read from UserManager at build time, not when the setters are
        // called.
        if (!TextUtils.isEmpty(UserManager.getInstance().userId)) {
            bean.setUserId(str2Integer(UserManager.getInstance().userId));
        }
        if (!TextUtils.isEmpty(targetUserId)) {//事件发生的目标用户
            bean.setTargetUserId(str2Integer(targetUserId));
        }
        // Set even when view_id is empty; str2Integer then returns null, so such events carry no
        // view id and still pass the zero check in sendLog.
        bean.setViewId(str2Integer(view_id));
        if (!TextUtils.isEmpty(group_id)) {
            bean.setGroupId(str2Integer(group_id));
        }
        if (!TextUtils.isEmpty(tagId)) {
            bean.setTagId(str2Integer(tagId));
        }

        // 2: wallpaper, 1: story
        if (workType == 2) {
            bean.setWallpaperId(str2Integer(group_id));
        } else if (workType == 1) {
            bean.setStoryId(str2Integer(group_id));
        }

        // Zero or negative stay times are not copied, leaving the bean's own default.
        if (stay_time > 0) {
            bean.setStay_time(stay_time);
        }

        // Version numbers are copied only when positive.
        if (newversion > 0) {
            bean.setNewversion(newversion);
        }
        if (oldversion > 0) {
            bean.setOldversion(oldversion);
        }

        if (!TextUtils.isEmpty(recExt)) {
            bean.setRecExt(recExt);
        }


        return bean;
    }
    private EventTrackingAdBean buildAdEventTrackBean() {


        EventTrackingAdBean bean = new EventTrackingAdBean();

        if (!TextUtils.isEmpty(gaid)) {
            bean.setGaid(gaid);
        }

        if (!TextUtils.isEmpty(action)) {
            bean.setAction(str2Integer(action));
        }
        // adType and location are copied without checks, so unset values go out as 0.
        bean.setAdType(this.adType);
        bean.setLocation(this.location);
        bean.setViewId(str2Integer(view_id));
        if (!TextUtils.isEmpty(adId)) {
            // adId goes through str2Long, which does not strip decimals: "12.5" becomes -1,
            // whereas str2Integer would give 12.
            bean.setAdId(str2Long(adId));
        }
        bean.setDeviceBrand(Build.BRAND);
        bean.setDeviceModel(Build.MODEL);
        // Resolution is width*height as text, e.g. 1080 and 1920 give "1080*1920"; sw and sh carry
        // the same numbers separately.
        bean.setResolution(GarteLinApplication.screenWidth+"*"+GarteLinApplication.screenHeight);
        bean.setSw(GarteLinApplication.screenWidth);
        bean.setSh(GarteLinApplication.screenHeight);
        bean.setPpi((int) DensityUtils.getScreenDensity(GarteLinApplication.appContext));
        bean.setNetwork(HttpStatusManager.getNetworkType(GarteLinApplication.appContext)+"");
        bean.setOsv(Build.VERSION.SDK_INT+"");
        bean.setTime(System.currentTimeMillis());

        bean.setCountryCode(GarteLinApplication.countryCode);
        bean.setLanguageCode(GarteLinApplication.languageCode);

        AppConfig appConfig = AppConfig.instance;
        bean.setCid(str2Integer(appConfig.getCid()));
        bean.setEid(str2Integer(appConfig.getEid()));
        bean.setPid(str2Integer(appConfig.getPid()));
        bean.setAppid(1);
        bean.setOs(1);
        bean.setAppv(ClickUtils.getVersionCode(GarteLinApplication.appContext));

        return bean;
    }
    /**
     * Empty or null gives 0; text that Long.parseLong rejects gives -1.
     */
    private long str2Long(String s) {
        if (TextUtils.isEmpty(s)){
            return 0;
        }
        long ret = -1;
        try {
            ret = Long.parseLong(s);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Null or empty gives null; otherwise everything from the first dot on is dropped before
     * parsing, so "12.7" gives 12 and "-3.9" gives -3. Anything parseInt rejects, such as "abc",
     * ".5" (which becomes empty) or "3000000000", which overflows int, gives -1.
     */
    private Integer str2Integer(String s) {
        if (TextUtils.isEmpty(s)){
            return null;
        }
        if (s.contains("."))
            s = s.substring(0, s.indexOf("."));
        int ret = -1;
        try {
            ret = Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Wraps one bean in a list so it can use the same batch upload as cached events.
     */
    private void upload(EventTrackingBean bean) {
        List<EventTrackingBean> list = new ArrayList<>();
        list.add(bean);
        EventTrackingModel model = new EventTrackingModel(GarteLinApplication.appContext);
        model.uploadData(list);
    }

    private void uploadAdBean(EventTrackingAdBean bean) {
        List<EventTrackingAdBean> list = new ArrayList<>();
        list.add(bean);
        EventTrackingModel model = new EventTrackingModel(GarteLinApplication.appContext);
        model.uploadAdData(list);
    }

    /**
     * 写入埋点数据到缓存列表数组
     */
    public void addLogData() {
        EventTrackingBean bean = buildEventTrackBean();
        Logger.debug(TAG, "addLogData:" + bean.toString());
        // Refreshes the time set in buildEventTrackBean, after the debug log, so the stored time
        // is when the bean is queued.
        bean.setTime(System.currentTimeMillis());

        LogDataCacheUtils.getInstance().addLogCache(bean);
    }

    /**
     * 写入埋点数据到缓存列表数组
     */
    public void addLogDataFromRecommend() {
        EventTrackingBean bean = buildEventTrackBean();
        // sourceNid is copied from the application only when non-empty; otherwise the bean keeps
        // its own value.
        if (!TextUtils.isEmpty(GarteLinApplication.sourceNid) ) {
            bean.sourceNid=GarteLinApplication.sourceNid;
        }
        Logger.debug(TAG, "addLogDataFromRecommend:" + bean.toString());

        bean.setTime(System.currentTimeMillis());

        LogDataCacheUtils.getInstance().addLogCache(bean);
    }

    /**
     * 写入埋点数据到广告缓存列表数组
     */
    public void addAdLogData() {
        EventTrackingAdBean bean = buildAdEventTrackBean();
        Logger.debug(TAG, "addAdLogData:" + bean.toString());
        LogDataCacheUtils.getInstance().addAdLogCache(bean);

        Logger.debug("handleExposureAdLog", "-------》 addAdLogData LogDataCacheUtils.getInstance().getAdCacheList():"+LogDataCacheUtils.getInstance().getAdCacheList().size());
    }

    /**
     * 上报一次埋点数据
     */
    public void sendLog() {
        EventTrackingBean bean = buildEventTrackBean();
        Logger.debug(TAG, "sendLog:" + bean.toString());
        // Skips the upload only when view_id parsed to 0, e.g. "0" or "0.4"; the null check keeps
        // unboxing from throwing when view_id was empty.
        if (bean.getViewId()!=null && bean.getViewId()==0){
            return;
        }
        upload(bean);
    }

    /**
     * 上报一次埋点数据
     */
    public void sendLogFromRecommend() {
        EventTrackingBean bean = buildEventTrackBean();
        if (!TextUtils.isEmpty(GarteLinApplication.sourceNid) ) {
            bean.sourceNid=GarteLinApplication.sourceNid;
        }
        Logger.debug(TAG, "sendLogFromRecommend:" + bean.toString());
        if (bean.getViewId()!=null && bean.getViewId()==0){
            return;
        }

        upload(bean);
    }

    /**
     * 上报一次广告埋点数据
     */
    public void sendAdLog() {

        // Unlike sendLog, ad events are uploaded with no view id check.
        EventTrackingAdBean bean = buildAdEventTrackBean();
        Logger.debug(TAG, "sendAdLog:" + bean.toString());
        uploadAdBean(bean);
    }

    public void sendAppInitLog(final Context context) {

    }
    /**
     * 保存日志到本地
     */
    public void save2Local() {
        // putString replaces whatever was stored under the key, so only the current cache contents
        // are kept on disk.
        List<EventTrackingBean> list = LogDataCacheUtils.getInstance().getCacheList();
        if (list != null && list.size() > 0) {
            //保存数据
            Context context = GarteLinApplication.appContext;
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();

            String eventJson = new Gson().toJson(list);
            editor.putString("user_event_data", eventJson);

            // apply() writes to disk in the background; the cache is cleared right after, without
            // waiting for that write.
            editor.apply();
            Logger.debug(TAG, "save2Local:" + JsonUtil.toJson(list));
            LogDataCacheUtils.getInstance().clearLogCache();
        }

        // Ad events are saved the same way under their own key, independently of the user events
        // above.
        List<EventTrackingAdBean> adList = LogDataCacheUtils.getInstance().getAdCacheList();
        if (adList != null && adList.size() > 0) {
            //保存数据
            Context context = GarteLinApplication.appContext;
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();

            String eventJson = new Gson().toJson(adList);

            editor.putString("user_event_ad_data", eventJson);

            editor.apply();
            Logger.debug(TAG, "save2LocalAd:" + JsonUtil.toJson(adList));
            LogDataCacheUtils.getInstance().clearAdLogCache();
        }

    }

    /**
     * 发送缓存中未发出的埋点数据
     */
    public void sendAllDataLog() {
        if (LogDataCacheUtils.getInstance().getCacheList() != null && LogDataCacheUtils.getInstance().getCacheList().size() > 0) {
            // The cached events are copied into a new list before clearing, so the list passed to
            // uploadData is separate from the cache.
            ArrayList<EventTrackingBean> list = new ArrayList<>();
            list.addAll(LogDataCacheUtils.getInstance().getCacheList());
            EventTrackingModel model = new EventTrackingModel(GarteLinApplication.appContext);

            Logger.debug(TAG, "sendAllDataLog:" + JsonUtil.toJson(list));

            model.uploadData(list);
            // Cleared as soon as uploadData returns.
            LogDataCacheUtils.getInstance().clearLogCache();

        }

        if (LogDataCacheUtils.getInstance().getAdCacheList() != null && LogDataCacheUtils.getInstance().getAdCacheList().size() > 0) {
            ArrayList<EventTrackingAdBean> list = new ArrayList<>();
            list.addAll(LogDataCacheUtils.getInstance().getAdCacheList());
            Logger.debug(TAG, "sendAllAdDataLog:" + JsonUtil.toJson(list));
            if (LogDataCacheUtils.getInstance().getAdCacheList() != null && LogDataCacheUtils.getInstance().getAdCacheList().size() > 0) {
                Logger.debug("handleExposureAdLog", " sendAllDataLog  uploadData" +
                        " before  LogDataCacheUtils.getInstance().getAdCacheList():" + LogDataCacheUtils.getInstance().getAdCacheList().size());


                EventTrackingModel adModel = new EventTrackingModel(GarteLinApplication.appContext);
                adModel.uploadAdData(list);
                LogDataCacheUtils.getInstance().clearAdLogCache();


                Logger.debug("handleExposureAdLog", " sendAllDataLog   uploadData" +
                        " clearLogCache LogDataCacheUtils.getInstance().getAdCacheList():" + LogDataCacheUtils.getInstance().getAdCacheList().size());


            }

        }


    }



    /**
     * 重新发送本地存留的埋点数据
     */
    public void openUpload() {
        //发送之前失败的日志数据
        Context context = GarteLinApplication.appContext;
        SharedPreferences pref = PreferenceUtils.getPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // A null default tells a missing key apart; a key blanked to "" by an earlier replay makes
        // Gson.fromJson return null, so nothing is sent.
        String eventJson = pref.getString("user_event_data", null);

        List<EventTrackingBean> list = null;

        if (eventJson != null) {
            Gson gson = new Gson();
            // The TypeToken carries the generic element type so Gson builds EventTrackingBean
            // objects rather than maps.
            list = gson.fromJson(eventJson, new TypeToken<List<EventTrackingBean>>() {
            }.getType());

            if (list != null && list.size() > 0) {
                EventTrackingModel model = new EventTrackingModel(context);
                model.uploadData(list);

                // Blanked to "" rather than removed; on the next call fromJson turns "" into null
                // and the size check skips it.
                editor.putString("user_event_data", "").apply();
                Logger.debug(TAG, "openUpload Ad:" + JsonUtil.toJson(list));
            }
        }

        // Ad events stored by save2Local are replayed the same way from their own key.
        String adEventJson = pref.getString("user_event_ad_data", null);

        List<EventTrackingAdBean> adList = null;

        if (adEventJson != null) {
            Gson gson = new Gson();
            adList = gson.fromJson(adEventJson, new TypeToken<List<EventTrackingAdBean>>() {
            }.getType());

            if (adList != null && adList.size() > 0) {
                EventTrackingModel model = new EventTrackingModel(context);
                model.uploadAdData(adList);

                editor.putString("user_event_ad_data", "").apply();
                Logger.debug(TAG, "openUpload:" + JsonUtil.toJson(adList));
            }
        }

    }
}
