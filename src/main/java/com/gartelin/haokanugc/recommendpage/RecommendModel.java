/*
 * Fetches one page of the recommendation feed from the server and reports it to a listener.
 * getRecommendDate builds the request from the page index, the signed-in user id, the screen size
 * and noSeeNum. An Rx chain then reshapes the response on an IO thread and delivers results on the
 * main thread. Before delivery, each returned item gets its own cover image inserted as its first
 * child image, so consumers can treat the childs list as the item's full image set.
 */
package com.gartelin.haokanugc.recommendpage;

import android.content.Context;

import com.gartelin.commonmodel.ModelDataBase;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.gartelin.pubic.App;
import com.gartelin.pubic.http.HttpRetrofitManager;
import com.gartelin.pubic.http.HttpStatusManager;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.http.request.RequestEntity;
import com.gartelin.pubic.http.request.RequestHeader;
import com.gartelin.pubic.http.response.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecommendModel {

    /**
     * Returns without calling anything when listener or context is null. Otherwise onBegin fires
     * first, followed by one of onDataSucess, onDataEmpty, onDataFailed or onNetError.
     */
    public static void getRecommendDate(final Context context, int page, final int noSeeNum, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_Recommend> reqeust = new RequestEntity<>();
        RequestBody_Recommend body = new RequestBody_Recommend();
        body.pageIndex = page;
		// Page size is fixed at 10 items per request, whatever the caller asks for.
		body.pageSize = 10;

        body.userId = HkAccount.getInstance().mUID;
        body.width = App.sScreenW;
        body.high = App.sScreenH;
        body.noSeeNum = noSeeNum;

        RequestHeader<RequestBody_Recommend> header = new RequestHeader<>(body);
        reqeust.setHeader(header);
        reqeust.setBody(body);

        Observable<ResponseEntity<ResponseBody_Recommend>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getRecommendData("https://social.api-host.example/social/recommendlist",
                reqeust);
        // This map runs on the IO scheduler because subscribeOn applies upstream, so the database
        // checks and list rewriting stay off the main thread. Only responses with resCode 0 and a
        // non-empty list are changed.
        observable.map(new Func1<ResponseEntity<ResponseBody_Recommend>, ResponseEntity<ResponseBody_Recommend>>() {
            @Override
            public ResponseEntity<ResponseBody_Recommend> call(ResponseEntity<ResponseBody_Recommend> resfollow) {
                if (resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().list != null && resfollow.getBody().list.size() > 0) {
                    ModelDataBase.checkLikeImage(context, resfollow.getBody().list);
                    ModelDataBase.checkIsFollow(context, resfollow.getBody().list);

                    // 追加第一张
                    for (int i = 0; i < resfollow.getBody().list.size(); i++) {
                        DetailPageBean bean = resfollow.getBody().list.get(i);
                        if (bean.childs == null) {
                            bean.childs = new ArrayList<>();
                        }
                        DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                        childImage.url = bean.url;
                        childImage.smallUrl = bean.smallUrl;
                        childImage.clickurl = bean.clickurl;
                        childImage.title = bean.title;
                        childImage.content = bean.content;
                        childImage.height = bean.height;
                        childImage.width = bean.width;
                        childImage.imgId = bean.groupId;
                        bean.childs.add(0, childImage);
                    }
                }

                return resfollow;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Recommend>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the device is connected, the request itself failed, so the
                        // exception message goes to onDataFailed. With no connection the listener
                        // gets onNetError instead.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Recommend> res) {
                        // resCode 0 with a non-empty list is success, and resCode 0 with a null or
                        // empty list is reported as empty. Any other resCode passes the server's
                        // resMsg to onDataFailed.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                                listener.onDataSucess(res.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }
                });
    }

}
