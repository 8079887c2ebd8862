/*
 * Fetches one page of images near a lat/long through Retrofit and RxJava and reports back through
 * onDataResponseListener. The request is built and onBegin is called on the caller's thread. The
 * response is normalised in map on an IO thread, and the listener methods run on the main thread.
 * A header resCode of 0 with items gives onDataSucess, and 0 with no items gives onDataEmpty. Any
 * other code gives onDataFailed with the header message, and a thrown error becomes onDataFailed
 * or onNetError depending on connectivity.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Context;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_LocationImageList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationModel {

    /**
     * 获取位置的图片列表
     *
     * @param context
     * @param pageIndex
     * @param latLong
     * @param listener
     */
    public void getLocationImageList(final Context context, int pageIndex, String latLong, final onDataResponseListener<List<DetailPageBean>> listener) {
        // With a null listener or context the method returns without any callback, not even
        // onBegin.
        if (listener == null || context == null)
            return;

        listener.onBegin();

        RequestEntity<RequestBody_LocationImageList> requestEntity = new RequestEntity<>();

        RequestBody_LocationImageList requestBean = new RequestBody_LocationImageList();
        requestBean.pageIndex = pageIndex;
        // The page size is fixed at 20, so pageIndex picks which block of 20 comes back.
        requestBean.pageSize = 20;
        requestBean.width = App.sScreenW;
        requestBean.high = App.sScreenH;
        requestBean.lanlon = latLong;
        requestBean.userId = HkAccount.getInstance().mUID;
        // The same body object goes into both the header and the entity body.
        RequestHeader<RequestBody_LocationImageList> header = new RequestHeader<>(requestBean);

        requestEntity.setHeader(header);
        requestEntity.setBody(requestBean);

        HttpRetrofitManager.getInstance().getRetrofitService().getLocationImageList("https://social.example/social/findLbsImgs", requestEntity)
                .map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> entity) {
                        // Only a response whose header resCode and body status are both 0 is
                        // processed. A null list becomes an empty one, so processDetailBeanData
                        // always gets a list.
                        if (entity.getHeader().resCode == 0 && entity.getBody() != null) {
                            if (entity.getBody().status == 0) {
                                if (entity.getBody().list == null)
                                    entity.getBody().list = new ArrayList<>();
                                HomePage_FollowModel.processDetailBeanData(entity.getBody().list);
                            }
                        }
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error becomes onDataFailed with its message while the device
                        // has a connection, and onNetError otherwise.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> bodyEntity) {
                        // This branch reads only the header code. With resCode 0, a body whose
                        // status is not 0 still reaches onDataSucess if it has items, and
                        // onDataEmpty if it does not.
                        if (bodyEntity.getHeader().resCode == 0) {
                            // For example, a page of 20 items goes to onDataSucess, while a
                            // missing body, a missing list or an empty array goes to onDataEmpty.
                            if (bodyEntity.getBody() != null && bodyEntity.getBody().list != null && bodyEntity.getBody().list.size() > 0) {
                                listener.onDataSucess(bodyEntity.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(bodyEntity.getHeader().resMsg);
                        }
                    }
                });

    }

}
