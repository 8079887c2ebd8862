/*
 * Fetches one page of recommended users, each with a few recent images, and reports the result
 * through an onDataResponseListener. getResult sends one RequestBody as both the header payload
 * and the body. The call runs on an io thread and is delivered on the Android main thread, where
 * each response leads to exactly one of the success, empty or failed callbacks, and each error to
 * failed or network-error. When the listener and context are present, onBegin fires synchronously
 * before the request goes out, so flags a caller sets there are already in place when getResult
 * returns.
 */
package com.gartelin.haokanugc.homepage.followed;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmptyResultModel {

    public void getResult(Context context, int pageIndex, onDataResponseListener<List<ResultBean>> listener) {
        // Without a listener or context nothing is sent and no callback fires, not even onBegin.
        if (listener == null || context == null)
            return;
        listener.onBegin();

        RequestEntity<RequestBody> entity = new RequestEntity<>();

        RequestBody body = new RequestBody();
        body.userId = HkAccount.getInstance().mUID;
        body.pageIndex = pageIndex;
        // Page size is fixed at 20 per request; pageIndex is passed on from the caller unchanged.
        body.pageSize = 20;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().getEmptyResultData("https://social.host.example/social/recomm/person/withImages", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // When HttpStatusManager.checkNetWorkConnect reports a connection, the
                        // error goes to onDataFailed with the exception message; otherwise
                        // onNetError is used, so the caller can show a different prompt.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> responseBodyResponseEntity) {
                        // A non-zero header resCode fails with the header's resMsg before the body
                        // is looked at; a null body counts the same as status 0.
                        if (responseBodyResponseEntity.getHeader().resCode == 0) {
                            if (responseBodyResponseEntity.getBody() == null || responseBodyResponseEntity.getBody().status == 0) {
                                // A null body, a null list or an empty list all end in
                                // onDataEmpty, so onDataSucess only ever receives a list with at
                                // least one item.
                                if (responseBodyResponseEntity.getBody() == null ||
                                        responseBodyResponseEntity.getBody().list == null ||
                                        responseBodyResponseEntity.getBody().list.size() <= 0) {
                                    listener.onDataEmpty();
                                } else {
                                    listener.onDataSucess(responseBodyResponseEntity.getBody().list);
                                }
                            } else {
                                // A non-zero body status is passed on as text, e.g. status 3
                                // reaches onDataFailed as "3".
                                listener.onDataFailed(responseBodyResponseEntity.getBody().status + "");
                            }
                        } else {
                            listener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * The same instance is sent as header payload and as body; userId is read from the current
     * account at call time.
     */
    public class RequestBody {
        public String userId;
        public int pageIndex;
        public int pageSize;
    }

    public class ResponseBody {
        public int status;
        public List<ResultBean> list;
    }

    public static class ResultBean {
        public String userId;
        public String userUrl;
        public String userName;
        public String userMobile;
        public String vType;
        public int vipLevel; // 会员等级
        public String recommSource;
        /**
         * EmptyResult_VPAdapter shows at most the first three of these images.
         */
        public List<ResultImage> latestImages;
        public String num;
        public int isFollowed;//是否已关注过，1：是，0：否
        public String flag;
    }

    public static class ResultImage {
        public String groupId;
        public String smallUrl;
    }
}
