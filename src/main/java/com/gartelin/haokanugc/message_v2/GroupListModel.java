/*
 * Fetches the detail items for a given group id string in one request and reports the outcome to
 * an onDataResponseListener. getGroups builds the request from the signed-in account's id and
 * token, the ids and the screen size, and subscribes on the io scheduler. In the map step,
 * HomePage_FollowModel.processDetailBeanData runs on a successful non-empty list. On the main
 * thread, the reply is then sorted into success, empty, failure or network-error callbacks, all
 * after onBegin.
 */
package com.gartelin.haokanugc.message_v2;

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

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupListModel {
    public void getGroups(final Context context, String ids, final onDataResponseListener<List<DetailPageBean>> listener) {
        // A null listener or context returns at once without calling onBegin, so the caller gets
        // no callback at all.
        if (listener == null || context == null) return;

        listener.onBegin();
        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody body = new RequestBody();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.groupIds = ids;
        // The same body object serves as the header's payload and as the request body, so header
        // and body carry identical fields.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        StringBuilder url = new StringBuilder("https://social.backend.example/social/imageDetail/batch");

        Observable<ResponseEntity<ResponseBody>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService().getGroups(url.toString(), requestEntity)
                .map(new Func1<ResponseEntity<ResponseBody>, ResponseEntity<ResponseBody>>() {
                    @Override
                    public ResponseEntity<ResponseBody> call(ResponseEntity<ResponseBody> responseEntity) {
                        // This step runs upstream of observeOn, so the listener receives beans
                        // that processDetailBeanData has already handled. A non-zero resCode, a
                        // missing body or an empty list passes through untouched.
                        if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null
                                && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                            HomePage_FollowModel.processDetailBeanData(responseEntity.getBody().list);
                        }
                        return responseEntity;
                    }
                });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are split by connectivity. With a connection, the exception is
                        // printed and its message goes to onDataFailed. Without one, only
                        // onNetError is called.
                        boolean isConnect = HttpStatusManager.checkNetWorkConnect(context);
                        if (isConnect) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> actionResponseEntity) {
                        // There are two status levels. The header's resCode must be 0, then the
                        // body's status must be 0. A non-zero body status reaches onDataFailed as
                        // its decimal string, so status 3 gives "3". A non-zero resCode passes the
                        // header's resMsg instead.
                        if (actionResponseEntity.getHeader().resCode == 0) {
                            if (actionResponseEntity.getBody().status == 0) {
                                if (actionResponseEntity.getBody().list != null && actionResponseEntity.getBody().list.size() > 0) {
                                    listener.onDataSucess(actionResponseEntity.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed("" + actionResponseEntity.getBody().status);
                            }
                        } else {
                            listener.onDataFailed(actionResponseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    public static class RequestBody {
        public String userId;
        public String token;
        public String groupIds;
        /**
         * The screen size is read each time a RequestBody is constructed, so it reflects
         * App.sScreenW and App.sScreenH at request time.
         */
        public int width = App.sScreenW;
        public int high = App.sScreenH;
    }

    /**
     * This is the response payload. getGroups reads only status and list.
     */
    public static class ResponseBody {
        public int status;
        public List<DetailPageBean> list;
        public int imageCount;
        public ResponseBody() {
        }

    }
}
