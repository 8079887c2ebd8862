/*
 * Static helpers that fetch the find section's data over HTTP through the shared Retrofit service
 * and report back through an onDataResponseListener. Each fetch first checks its arguments and
 * calls onBegin; the network fetches then build a request whose header and body both come from one
 * body object filled with paging values and the signed-in account's id. Work runs on an io thread
 * and callbacks arrive on the main thread. Recommend lists pass through
 * HomePage_FollowModel.processDetailBeanData before delivery, and each subscriber sorts the
 * outcome into success, empty, server failure, request failure or no network.
 */
package com.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagTypeList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagType;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FindModel {
    /**
     * Loads one page of recommendations for groupId; unlike getRecommendData it also sends the
     * account token and passes groupId unchanged, even when it is empty or null.
     */
    public static void getRecommendDataForDetailPage(final Context context, int pageIndex, String groupId, final onDataResponseListener<List<DetailPageBean>> listener) {
        // A missing listener or context ends the call silently, before onBegin, so the caller
        // receives no callback at all.
        if (null == listener || null == context) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_Recommend> request = new RequestEntity<>();
        RequestBody_Recommend body = new RequestBody_Recommend();
        body.pageIndex = pageIndex;
        // The page size is fixed at 20, so paging is driven only by pageIndex.
        body.pageSize = 20;
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        // The screen size kept in App is sent with the request, as width and high.
        body.width = App.sScreenW;
        body.high = App.sScreenH;

        body.groupId = groupId;

        // The header is built from the same body object that is then set as the body.
        request.setHeader(new RequestHeader<>(body));
        request.setBody(body);

        String url = "https://social.api.example/social/imgdetail/recommendlist";
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getRecommendData(url, request)
                .map(new Func1<ResponseEntity<ResponseBody_Recommend>, ResponseEntity<ResponseBody_Recommend>>() {
                    @Override
                    public ResponseEntity<ResponseBody_Recommend> call(ResponseEntity<ResponseBody_Recommend> response) {
                        // Because subscribeOn applies upstream, this step runs on the io thread,
                        // so processDetailBeanData prepares the beans off the main thread; the
                        // same response object is passed on whatever its code.
                        if (response.getHeader().resCode == 0 && null != response.getBody()) {
                            ResponseBody_Recommend body = response.getBody();
                            if (null != body && null !=body.list && body.list.size() > 0) {
                                List<DetailPageBean> beans = body.list;
                                HomePage_FollowModel.processDetailBeanData(beans);
                            }
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Recommend>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is reported as onDataFailed with its message only while a
                        // network connection is present; without one it becomes onNetError
                        // instead.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Recommend> responseEntity) {
                        // resCode 0 with a null body, a null list or an empty list goes to
                        // onDataEmpty, and any other resCode goes to onDataFailed with the
                        // server's resMsg; for example code 0 with 20 items delivers those 20
                        // processed beans through onDataSucess.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() == null || responseEntity.getBody().list == null || responseEntity.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseEntity.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }


    /**
     * Same flow as getRecommendDataForDetailPage, but the list is keyed by typeId and no token is
     * sent.
     */
    public static void getRecommendData(final Context context, int pageIndex, String typeId, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (null == listener || null == context) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_Recommend> request = new RequestEntity<>();
        RequestBody_Recommend body = new RequestBody_Recommend();
        body.pageIndex = pageIndex;
        body.pageSize = 20;
        body.userId = HkAccount.getInstance().mUID;
        body.width = App.sScreenW;
        body.high = App.sScreenH;

        // An empty or null typeId is sent as "0", so every request carries some typeId.
        if (TextUtils.isEmpty(typeId)) {
            body.typeId = "0";
        } else {
            body.typeId = typeId;
        }

        request.setHeader(new RequestHeader<>(body));
        request.setBody(body);

        String url = "https://social.api.example/social/recommendlist";
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getRecommendData(url, request)
                .map(new Func1<ResponseEntity<ResponseBody_Recommend>, ResponseEntity<ResponseBody_Recommend>>() {
                    @Override
                    public ResponseEntity<ResponseBody_Recommend> call(ResponseEntity<ResponseBody_Recommend> response) {
                        // Same in-place preparation as the detail-page fetch, also running on the
                        // io thread.
                        if (response.getHeader().resCode == 0 && null != response.getBody()) {
                            ResponseBody_Recommend body = response.getBody();
                            if (null != body && null !=body.list && body.list.size() > 0) {
                                List<DetailPageBean> beans = body.list;
                                HomePage_FollowModel.processDetailBeanData(beans);
                            }
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Recommend>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the detail-page fetch, only a connected device gets onDataFailed;
                        // otherwise onNetError.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Recommend> responseEntity) {
                        // Same outcome rules as the detail-page fetch: success needs resCode 0 and
                        // a non-empty list.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() == null || responseEntity.getBody().list == null || responseEntity.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseEntity.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * 获取发现页的广告
     * @param context
     * @param listener
     */
    public static void getFindPageAd(Context context, final onDataResponseListener<DetailPageBeanForAd> listener) {
        // Same guard as the other fetches: without both arguments no listener method is called.
        if (null == listener || null == context) {
            return;
        }
        listener.onBegin();

    }


    /**
     * 获取发现页的分类
     * @param context
     * @param pageIndex
     * @param listener
     */
    public static void getFindTagType(final Context context, int pageIndex,
                                      final onDataResponseListener<List<FindTypeBean>> listener) {
        if (null == listener || null == context) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_TagTypeList> request = new RequestEntity<>();
        RequestBody_TagTypeList body = new RequestBody_TagTypeList();
        body.pageIndex = pageIndex;
        // Page size 100 here, against 20 for the recommend lists.
        body.pageSize = 100;
        body.userId = HkAccount.getInstance().mUID;
        request.setHeader(new RequestHeader<>(body));
        request.setBody(body);

        String url = "https://social.api.example/social/find/firstLevelType";
        // There is no map step here, so the type list reaches the listener as the server sent it.
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getFindTagTypeData(url, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_TagType>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network check decides between onDataFailed and onNetError, as in the
                        // recommend fetches.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_TagType> responseEntity) {
                        // Success needs resCode 0 and a non-empty typeInfoList; a null body or an
                        // empty list goes to onDataEmpty, and any other code to onDataFailed with
                        // resMsg.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() == null || responseEntity.getBody().typeInfoList == null || responseEntity.getBody().typeInfoList.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseEntity.getBody().typeInfoList);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }
}
