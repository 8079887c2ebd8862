/*
 * Sends a batch of tracking events to the app's own log endpoint. uploadData drops null or empty
 * batches and passes the rest to trackDataToAppServer. That method wraps the list under the single
 * key actionList, builds the URL from PageFactory's tracking base plus a fixed path, and fires the
 * request through BaseApi.doHttp_v1. Nothing is returned to the caller, and a failed upload is
 * only logged.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tracke;

import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;
import com.gartelin.pictorial.PageFactory;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.RetrofitManager;
import unnamed.EventBuilder;
import com.gartelin.netmodule.EntityCallback;
import unnamed.AppApiService;
import unnamed.DebugLog;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventTrackingModel extends BaseApi {

    public EventTrackingModel() {
    }

    public void uploadData(List<EventBuilder> actionList) {
        // Null and empty lists return before any request is built, so callers may pass a batch
        // without checking it first.
        if (actionList == null || actionList.size() == 0) {
            return;
        }
        trackDataToAppServer(actionList);
    }

    //上报自有服务器
    private void trackDataToAppServer(List<EventBuilder> actionList) {
        if (actionList == null || actionList.size() == 0) {
            return;
        }

        Map<String, Object> maps = new TreeMap<>();
        maps.put("actionList", actionList);

        String url = new PageFactory().getTrackBaseUrl();
        // With no tracking base URL configured, the batch is dropped silently, with no log line.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // A base of B becomes B/v1/log/upload.
        url += "/v1/log/upload";

        // Both subscribe and observe run on the io scheduler, since none of the callbacks does UI
        // work.
        doHttp_v1(RetrofitManager.getInstance().createService(AppApiService.class).uploadLog(url, maps), Schedulers.io(),
                Schedulers.io(), new EntityCallback<Object>() {
                    @Override
                    public ResponseEntity<Object> convert(ResponseEntity<Object> dataBean) {
                        return dataBean;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the only callback with an effect: the error is logged under
                        // EventTrackLogBuilder, and the events are neither retried nor kept.
                        DebugLog.log("EventTrackLogBuilder", "upload fail:" + e.toString());
                    }

                    @Override
                    public void onDataFailed(String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onResponse(ResponseEntity<Object> t) {

                    }
                });
    }

}
