/*
 * Sends tracking events to the log host. uploadData posts a list of EventTrackingBean to
 * /v1/log/upload and then reports the first remaining event to PageStatsTracker. uploadAdData
 * posts a list of EventTrackingAdBean to /v1/log/ad. Both call BaseApi.doHttp_v1 with
 * RetrofitService.postLog, passing Schedulers.io() for both scheduler arguments. For event uploads
 * the response decides local storage: a resCode of 0 deletes the list through DBEventBeanManager,
 * and any other outcome keeps its action-94 events there. Ad uploads only log the result.
 */
package com.cyberia.gartelin.eventtracking;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.Logger;
import unnamed.PageStatsTracker;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventTrackingModel extends BaseApi {


    public static final int APP_OPEN_FOLLOW_PAGE = 1;
    public static final int APP_OPEN_FIND_STORY_PAGE = 2;
    public static final int APP_OPEN_USER_CENTER_PAGE = 3;
    public static final int APP_OPEN_TAG_PAGE = 4;
    public static final int APP_OPEN_WEBVIEW_PAGE = 5;
    public static final int APP_OPEN_STORY_DETAIL_PAGE = 6;
    public static final int APP_OPEN_WALLPAPER_DETAIL_PAGE = 7;
    public static final int APP_OPEN_GROUP_DETAIL_PAGE = 8;
    public static final int APP_OPEN_MESSAGE_PAGE = 9;
    public static final int APP_OPEN_UPLOAD_PAGE = 10;



    public EventTrackingModel(Context mContext) {
        super(mContext);
    }

    /**
     * Deletes the uploaded events from the local store, using the application instance as the
     * context. Any exception is printed and ignored, so a failed delete leaves the rows in place.
     */
    private static void clearDBEventLog(List<EventTrackingBean> list) {
        try {
            DBEventBeanManager.getInstance().deleteEventLogBeanList(GarteLinApplication.instance, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the list once and stores each event whose action equals ActionId.ACTION_94 parsed as
     * an int. A null action is checked first, so it is skipped rather than unboxed. One try wraps
     * the whole loop, so an exception from parsing or from the store stops the remaining events
     * from being saved.
     */
    private static void saveFailedEventLog(List<EventTrackingBean> list) {

        try {
            Iterator<EventTrackingBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                EventTrackingBean next = iterator.next();
                //只存储 action 为 94 的事件
                if (next.getAction() != null && next.getAction() == Integer.parseInt(ActionId.ACTION_94)) {
                    DBEventBeanManager.getInstance().addEventLogBeanDB(GarteLinApplication.instance, next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //上传埋点数据
    private void trackDataToAppServer(List<EventTrackingBean> array) {
        // A null or empty list sends nothing and triggers none of the callbacks.
        if (array == null || array.size() == 0) {
            return;
        }

        //移除 viewId 为 0 的事件
        for (int i = 0; i < array.size(); i++) {
            EventTrackingBean eventBean = array.get(i);
            // The removal changes the caller's list in place, and i-- stops the element that
            // shifts into slot i from being skipped. Example: for [A(viewId 0), B(viewId 0),
            // C(viewId 5)], A is removed at i=0 and i drops to -1, then back to 0. B is removed
            // the same way, and only C is left.
            if (eventBean.getViewId() != null && eventBean.getViewId() == 0) {
                array.remove(eventBean);
                i--;
            }
        }

        String url = UrlsUtil.LOG_URL_HOST + "/v1/log/upload";
        RequestEntity reqEntity = new RequestEntity();
        // A TreeMap keeps its keys sorted, so "actionList" comes before "ext" in the map given to
        // RequestHeader and to postLog.
        TreeMap<String, Object> map = new TreeMap<>();

        map.put("actionList", array);

        // The ext key is added only when the application's logExt is non-empty; otherwise it is
        // left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(GarteLinApplication.logExt)) {
            map.put("ext", GarteLinApplication.logExt);
        }

        RequestHeader reqHead = new RequestHeader(map);
        reqEntity.setBody(map);
        reqEntity.setHeader(reqHead);

        // This check comes after filtering, so with no context the caller's list has still been
        // changed, but nothing is sent or stored.
        if (mContext == null) {
            return;
        }

        // The callbacks below capture the filtered list. Whether the upload succeeds or fails,
        // they act on exactly the events that were posted.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService rService) {
                return rService.postLog(url, map);
            }
        }, Schedulers.io(), Schedulers.io(), new HttpV1Callback<Object>() {
            @Override
            public void onSuccess(ResponseEntity<Object> responseEntity) {


                int resCode = responseEntity.getHeader().resCode;
                // Only resCode 0 counts as success. Any other code is handled like a network or
                // data failure, which keeps the action-94 events locally.
                if (resCode == 0) {
                    Logger.log("EventTrackLogBuilder", "upload success");
                    clearDBEventLog(array);
                } else {
                    saveFailedEventLog(array);
                }
            }

            @Override
            public void onDataFailed(String message) {
                saveFailedEventLog(array);

            }

            @Override
            public void onError(Throwable e) {
                Logger.log("EventTrackLogBuilder", "upload fail:" + e.toString());
                saveFailedEventLog(array);

            }

            @Override
            public void onNetError() {
                saveFailedEventLog(array);
            }

            @Override
            public ResponseEntity<Object> dealResponse(ResponseEntity<Object> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });


    }

    /**
     * Flattens one event into a string map for PageStatsTracker, using the action text as the
     * event name. Boxed ids go through String.valueOf, so an unset action, userId, viewId,
     * groupId, wallpaperId, storyId or tagId is sent as the text "null". pId, cId and eId are left
     * out when null.
     */
    private void trackDataToMobClickAgent(EventTrackingBean eventTrackingBean) {
        Map<String, String> map = new HashMap<>();
        String action = String.valueOf(eventTrackingBean.getAction());
        map.put("action", action);
        String userId = String.valueOf(eventTrackingBean.getUserId());
        map.put("userId", userId);
        String viewId = String.valueOf(eventTrackingBean.getViewId());
        map.put("viewId", viewId);

        // String.valueOf of a long never returns null, so stay_time is always added, as "0" when
        // it was never set.
        String dayTime = String.valueOf(eventTrackingBean.getStay_time());
        if (dayTime != null) {
            map.put("stay_time", dayTime);
        }
        String groupId = String.valueOf(eventTrackingBean.getGroupId());
        map.put("groupId", groupId);
        String wallpaperId = String.valueOf(eventTrackingBean.getWallpaperId());
        map.put("wallpaperId", wallpaperId);
        String storyId = String.valueOf(eventTrackingBean.getStoryId());
        map.put("storyId", storyId);
        String tagId = String.valueOf(eventTrackingBean.getTagId());
        map.put("tagId", tagId);
        String pId = eventTrackingBean.getPid();
        if (pId != null) {
            map.put("pId", pId);
        }
        String cid = eventTrackingBean.getCid();
        if (cid != null) {
            map.put("cId", cid);
        }
        String eid = eventTrackingBean.getEid();
        if (eid != null) {
            map.put("eId", eid);
        }

        PageStatsTracker.track(mContext, action, map);
    }

    //投放信息直接上传
    public void uploadAdData(List<EventTrackingAdBean> array) {

        // Unlike the event upload, the list is sent as given: there is no empty check, no viewId
        // filter and no ext key. On any outcome nothing is stored for a later attempt.
        String url = UrlsUtil.LOG_URL_HOST + "/v1/log/ad";
        RequestEntity reqEntity = new RequestEntity();
        TreeMap<String, Object> map = new TreeMap<>();

        map.put("actionList", array);

        RequestHeader reqHead = new RequestHeader(map);
        reqEntity.setBody(map);
        reqEntity.setHeader(reqHead);

        if (mContext == null) {
            return;
        }
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService rService) {
                return rService.postLog(url, map);
            }
        }, Schedulers.io(), Schedulers.io(), new HttpV1Callback<Object>() {
            @Override
            public void onSuccess(ResponseEntity<Object> responseEntity) {
                Logger.log("handleExposureAdLog", "upload success");
                int resCode = responseEntity.getHeader().resCode;
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("EventTrackLogBuilder", "upload fail:" + e.toString());
            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {
            }

            @Override
            public ResponseEntity<Object> dealResponse(ResponseEntity<Object> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

        });
    }

    /**
     * Ad type values for EventTrackingAdBean.adType.
     */
    public static final int ADTYPE_MATERIAL = 1;
    public static final int ADTYPE_WORKPOST = 2;
    public static final int ADTYPE_ADMOB = 3;
    public static final int ADTYPE_FACEBOOK = 4;


    /**
     * Ad action codes kept as strings, while EventTrackingAdBean.action is an Integer, so they
     * must be parsed before use there.
     */
    public static final String AD_ACTION_AD_CLICK = "1";
    public static final String AD_ACTION_EXPOSURE = "2";
    public static final String AD_ACTION_HIDE_CLICK = "3";
    public static final String AD_ACTION_REQUSET = "4";
    public static final String AD_ACTION_RESPONSE = "5";
    public static final String AD_ACTION_INSERT_CHANCE = "6";
    public static final String AD_ACTION_INSERT_SUCCESS = "7";
    public static final String AD_ACTION_ENTER_FOLLOW_PAGE = "8";

    public void uploadData(List<EventTrackingBean> array) {
        if (array == null || array.size() == 0) {
            return;
        }
        trackDataToAppServer(array);
        // The upload step may have emptied the list by removing viewId-0 events. Example: for
        // [A(viewId 0), B(viewId 3)], A is removed, B is uploaded, and B is then passed on below.
        // If every event had viewId 0, an empty actionList is posted and the tracker step is
        // skipped here.
        if (array.isEmpty()) {
            return;
        }
        // Only the first remaining event goes to PageStatsTracker; the others reach the app server
        // only.
        EventTrackingBean eventTrackingBean = array.get(0);
        trackDataToMobClickAgent(eventTrackingBean);

    }


}
