/*
 * Fetches the first page of up to 100 recommended users from the cold-user endpoint and turns the
 * result into onDataResponseListener callbacks. onBegin is called on the calling thread before the
 * request is built. The request runs on RxJava's io scheduler, and its result is delivered on the
 * Android main thread.
 */
package com.cyberia.gartelin.haokanugc.guidefollowuser;

import android.content.Context;

import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.HttpStatusManager;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GuideFollowUserModel {
    public void getGuideFollowUserData(Context context, onDataResponseListener<List<BasePersonBean>> listener){
        // With a null listener or context the method returns without any callback, so even onBegin
        // is not called.
        if(listener==null || context==null){
            return;
        }

        listener.onBegin();
        RequestEntity requestEntity=new RequestEntity();
        RequestBody_RecommendPerson body=new RequestBody_RecommendPerson();
        // Only this first page is requested, so at most 100 users come back.
        body.pageIndex=1;
        body.pageSize=100;
        // The same request-body object is wrapped as the header payload and also set as the body.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);


        Observable<ResponseEntity<ResponseBody_RecommPerson>> observable =
                HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(
                        UrlsUtil.URL_HOST + "/social/colduser" ,
                        requestEntity);

        // Callbacks arrive on the main thread, so listeners may update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<ResponseBody_RecommPerson>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while the device is connected is reported as onDataFailed with
                        // the exception message; otherwise it is reported as onNetError.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> person) {
                        // A resCode of 0 with a non-empty list gives onDataSucess. A resCode of 0
                        // with a null body, a null list or an empty list gives onDataEmpty. Any
                        // other code passes resMsg to onDataFailed.
                        if (person.getHeader().resCode == 0) {
                            if(person.getBody()!=null
                                    && person.getBody().list!=null
                                    && person.getBody().list.size()>0){
                                listener.onDataSucess(person.getBody().list);
                            }else{
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(person.getHeader().resMsg);
                        }
                    }
                });
    }
}
