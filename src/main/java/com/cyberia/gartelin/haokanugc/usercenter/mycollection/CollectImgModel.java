/*
 * Fetches paged lists of posts for the user-center collection screens from the HTTP API. Each of
 * the two request methods builds a body from the logged-in user's id and token, the target author
 * id, the page and the screen size. It then sends the body through doHttp_v1 with the io and
 * Android main-thread schedulers. In dealResponse, a valid reply has its post list set to empty if
 * null and passed to HomePage_FollowModel.processDetailBeanData. The onSuccess callback then
 * reports to the caller's listener as data, empty or failure. Network errors and failure messages
 * are passed straight to the listener.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CollectList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CollectList;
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

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state of its own. Each call creates its own request entity and callback, so several
 * requests can be in flight at once.
 */
public class CollectImgModel extends BaseApi {

    public CollectImgModel(Context context) {
        super(context);
    }

    /**
     * A null listener or context returns without any callback. onBegin fires before the ids are
     * parsed, so a non-numeric user id or uid reports onDataFailed after onBegin and returns.
     * Pages hold 10 items.
     */
    public void getCollectList(final Context context, String uid, int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_CollectList> entity = new RequestEntity<>();
        RequestBody_CollectList body = new RequestBody_CollectList();

        try {
            body.userId = Integer.parseInt(UserManager.getInstance().userId);
            body.authorId = Integer.parseInt(uid);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onDataFailed(e.toString());
            return;
        }
        // Token and ids are read from UserManager at call time, so a request made after logout
        // carries whatever the manager holds then.
        body.token = UserManager.getInstance().token;
        body.pageIndex = page;
        body.pageSize = 10;
        // Width gets the screen's short side and high gets its long side, whatever the current
        // orientation.
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;


        //设置body
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Posts the entity to the collect-list path under URL_HOST.
                return retrofitService.getCollectList(UrlsUtil.URL_HOST + "/v1/collect/list", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CollectList>() {
            @Override
            public ResponseEntity<ResponseBody_CollectList> dealResponse(ResponseEntity<ResponseBody_CollectList> responseEntity) {
                // The list is normalized and processed only when the header code is 0, the body
                // exists and the body status is 0. Any other reply is returned unchanged.
                if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                    if (responseEntity.getBody().result == null) {
                        responseEntity.getBody().result = new ArrayList<>();
                    }
                    // A fresh HomePage_FollowModel is built on this model's mContext for each
                    // response, and the list is handed to processDetailBeanData before the entity
                    // goes on.
                    HomePage_FollowModel model = new HomePage_FollowModel(CollectImgModel.this.mContext);
                    model.processDetailBeanData(responseEntity.getBody().result);
                }
                return responseEntity;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CollectList> responseEntity) {
                // Checks only the header code. A null body, a null list or a list of size 0 gives
                // onDataEmpty, and a non-zero code passes the header's resMsg to onDataFailed.
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() == null || responseEntity.getBody().result == null || responseEntity.getBody().result.size() <= 0)
                        listener.onDataEmpty();
                    else
                        listener.onDataSucess(responseEntity.getBody().result);
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * 获取喜欢的文章列表
     */
    public void getLikeList(final Context context, String uid, int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // As in getCollectList, onBegin fires only after the null checks pass.
        listener.onBegin();

        RequestEntity<RequestBody_FollowList> entity = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();

        // Ids are sent as strings without parsing, so unlike getCollectList this method has no
        // early failure path after onBegin.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.authorId = uid;
        body.pageIndex = page;
        // Pages here hold 20 items, twice the size used by getCollectList.
        body.pageSize = 20;
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;


        //设置body
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Uses the follow-list service method and its body and response types, but sends
                // to the social collect-list path.
                return retrofitService.getFollowList(UrlsUtil.URL_HOST + "/social/collectlist", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowList>() {
            @Override
            public ResponseEntity<ResponseBody_FollowList> dealResponse(ResponseEntity<ResponseBody_FollowList> responseEntity) {
                // Same rule as in getCollectList, but the posts are in the response's list field
                // rather than result.
                if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                    if (responseEntity.getBody().list == null) {
                        responseEntity.getBody().list = new ArrayList<>();
                    }
                    HomePage_FollowModel model = new HomePage_FollowModel(CollectImgModel.this.mContext);
                    model.processDetailBeanData(responseEntity.getBody().list);
                }
                return responseEntity;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowList> responseEntity) {
                // A null body, a null list or an empty list reports onDataEmpty. A non-zero header
                // code passes resMsg to onDataFailed.
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() == null || responseEntity.getBody().list == null || responseEntity.getBody().list.size() <= 0)
                        listener.onDataEmpty();
                    else
                        listener.onDataSucess(responseEntity.getBody().list);
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

}
