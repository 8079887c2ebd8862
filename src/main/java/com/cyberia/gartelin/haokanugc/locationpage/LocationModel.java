/*
 * Fetches one page of images near a lat/lon string from the findLbsImgs endpoint and reports the
 * outcome through an onDataResponseListener. onBegin comes first, then success, empty, failure or
 * net error. A has-next flag is kept across calls: a call for page 1 resets it, and a reply with
 * fewer than 15 images clears it, so later calls report empty without a request. dealResponse
 * normalizes the list and runs it through HomePage_FollowModel.processDetailBeanData.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_LocationImageList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

public class LocationModel extends BaseApi {


    private int mPageIndex = 1;
    /**
     * Cleared when a page returns fewer than 15 images, and reset only by a call for page 1.
     */
    private boolean isHasNext = true;

    public LocationModel(Context context) {
        super(context);
    }


    /**
     * pageIndex is sent exactly as given; this model does not advance it, so the caller must
     * supply the next page. If the listener or context is null, it returns without calling
     * onBegin.
     */
    public void getLocationImageList(int pageIndex, String lanlon, final onDataResponseListener<List<DetailPageBean>> dataListener) {

       if(dataListener == null || mContext == null) return;

        // Page 1 starts a fresh listing, so an end-of-data flag left by an earlier listing must
        // not block it.
        if(pageIndex == 1){
            mPageIndex = pageIndex;
            isHasNext = true;
        }

        if(!isHasNext){
            //不再有下一页
            dataListener.onDataEmpty();
            return;
        }

        // onBegin is reached only when a request is actually about to be made.
        dataListener.onBegin();


        final RequestEntity<RequestBody_LocationImageList> entity = new RequestEntity<>();
        RequestBody_LocationImageList requestBody = new RequestBody_LocationImageList();
        requestBody.pageIndex = pageIndex;
        // The page size of 15 pairs with the imageCount < 15 end test below. Changing one without
        // the other misjudges the last page.
        requestBody.pageSize = 15;
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.high = GarteLinApplication.screenLongSide;
        requestBody.lanlon = lanlon;
        requestBody.userId = UserManager.getInstance().userId;
        entity.setHeader(new RequestHeader<RequestBody_LocationImageList>(requestBody));
        entity.setBody(requestBody);

        // The request runs on the io scheduler and callbacks are observed on the Android main
        // thread, so listener code can update views.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getLocationImageList(UrlsUtil.URL_HOST + "/v1/image/findLbsImgs", entity);
            }

        },  Schedulers.io(),  AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowList>() {

            @Override
            public void onNetError() {
                dataListener.onNetError();
            }

            @Override
            public void onError(Throwable e) {
                dataListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String errorMsg) {
                dataListener.onDataFailed(errorMsg);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowList> resEntity) {
                if (resEntity.getHeader().resCode == 0) {

                    // A null body, a null list or an empty list all report onDataEmpty instead of
                    // success.
                    if (resEntity.getBody() != null && resEntity.getBody().list != null && resEntity.getBody().list.size() > 0) {
                        dataListener.onDataSucess(resEntity.getBody().list);


                    } else {
                        dataListener.onDataEmpty();
                    }
                    // This runs whether or not the list was empty. Example: imageCount 15 keeps
                    // paging; imageCount 9 marks the last page, so the next call for page 2 or
                    // later gets onDataEmpty with no request. A null body leaves the flag as it
                    // was.
                    if(resEntity.getBody() != null && resEntity.getBody().imageCount < 15){
                        isHasNext = false;
                    }
                } else {
                    // A nonzero resCode reaches the listener as a failure carrying the server's
                    // message.
                    dataListener.onDataFailed(resEntity.getHeader().resMsg);
                }
            }


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public ResponseEntity<ResponseBody_FollowList> dealResponse(ResponseEntity<ResponseBody_FollowList> entity) {


                // Only when resCode and body status are both 0 is a null list replaced with an
                // empty one and passed to processDetailBeanData. Any return value of that call is
                // not used, and the same entity is returned.
                if(entity.getHeader().resCode == 0 && entity.getBody() != null ){
                    if(entity.getBody().status == 0) {
                        if (entity.getBody().list == null) {
                            entity.getBody().list = new ArrayList<>();
                        }
                        HomePage_FollowModel followModel = new HomePage_FollowModel(mContext);
                        followModel.processDetailBeanData(entity.getBody().list);
                    }
                }
                return entity;
            }
        });
    }



}
