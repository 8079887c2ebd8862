/*
 * Provides static helpers for the account search screen. They keep a local history of picked
 * accounts in a database table through an ORMLite DAO, send keyword and hot-account searches over
 * Retrofit, and request a hot-search ad. Database writes run on an RxJava io worker and report
 * nothing back. Reads and network calls report through an onDataResponseListener: onBegin fires on
 * the calling thread, and the result callbacks arrive on the Android main thread. Write failures
 * are only printed, while read and request failures become onDataFailed or onNetError. There are
 * no fields, so each call starts its own independent work.
 */
package com.gartelin.haokanugc.search.searchaccount;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.adsystem.gartelin.BeanAdRes;
import com.gartelin.adsystem.gartelin.ModelGarteLinAd;
import com.gartelin.adsystem.gartelin.onAdResListener;
import com.gartelin.adsystem.gartelin.request.NativeReq;
import com.gartelin.foundation.database.HistorySearchAccountModel;
import com.gartelin.foundation.database.MyDatabaseHelper;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchAccountModel {
    /**
     * Saves the tapped account as a history row on an io worker and returns at once; the caller
     * gets no result or error back.
     */
    public static void addHistoryData(final Context context, final BasePersonBean bean){
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class);
                    HistorySearchAccountModel item = new HistorySearchAccountModel();
                    item.userId = bean.userId;
                    item.userName = bean.userName;
                    item.userUrl = bean.userUrl;
                    // vipLevel is a string on the bean but an int in the row: null or empty
                    // becomes 0 and "3" becomes 3. A non-numeric value throws, which the catch
                    // below logs, so no row is written.
                    item.vipLevel = TextUtils.isEmpty(bean.vipLevel) ? 0 : Integer.valueOf(bean.vipLevel);
                    item.vType = bean.vType;
                    item.userSign = bean.userSign;
                    item.recommSource = bean.recommSource;
                    item.userMobile = bean.userMobile;
                    item.authEct = bean.authEct;
                    // updateTime is the column getHistoryKeyWordData sorts on, so the most recent
                    // save ranks first when history is read back.
                    item.updateTime = System.currentTimeMillis();
                    // createOrUpdate updates the row with the same id when one exists, instead of
                    // inserting a second one.
                    dao.createOrUpdate(item);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Unsubscribing releases this one-shot worker; it sits after the try so it also
                // runs when the write failed.
                worker.unsubscribe();
            }
        });
    }

    /**
     * Removes one history row on an io worker, passing userId as the DAO id; no matching row means
     * nothing is deleted, and failures are only logged.
     */
    public static void deleteHistoryData(final Context context, final String userId){
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class);
                    dao.deleteById(userId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                worker.unsubscribe();
            }
        });
    }

    /**
     * Reads the stored history off the main thread and reports it to listener; with a null
     * listener nothing is queried and no callback is made.
     */
    public static void getHistoryKeyWordData(final Context context, final onDataResponseListener<List<HistorySearchAccountModel>> listener){
        if(listener == null){
            return;
        }
        // onBegin runs synchronously on the caller's thread, before the query is even scheduled.
        listener.onBegin();
        Observable.create(new Observable.OnSubscribe<List<HistorySearchAccountModel>>() {
            @Override
            public void call(Subscriber<? super List<HistorySearchAccountModel>> subscriber) {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class);
                    // Newest first by updateTime and at most 15 rows, the same cap
                    // SearchAccountView keeps on its in-memory history.
                    List<HistorySearchAccountModel> list = dao.queryBuilder().orderBy("updateTime", false).limit(15l).query();
                    subscriber.onNext(list);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HistorySearchAccountModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The exception message is passed through as is, and can be null for
                        // exceptions created without one.
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<HistorySearchAccountModel> list) {
                        // A null or empty list becomes onDataEmpty rather than a success with no
                        // items.
                        if(list != null && list.size() > 0){
                            listener.onDataSucess(list);
                        } else {
                            listener.onDataEmpty();
                        }
                    }
                });
    }

    /**
     * Clears the history with a raw delete statement on an io worker; the in-memory
     * SearchAccountView.sHistoryData is left as it is.
     */
    public static void clearHistoryKeyWord(final Context context){
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class);
                    dao.executeRawNoArgs("delete from table_his_keysearch");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                worker.unsubscribe();
            }
        });
    }

    /**
     * 普通搜索
     * @param context
     * @param sKey
     * @param pageindex
     * @param listener
     */
    public static void getSearchPersonList(final Context context, final String sKey, final int pageindex, final onDataResponseListener<List<BasePersonBean>> listener){
        // A null listener or context skips the request entirely, with no onBegin or any other
        // callback.
        if(listener != null && context != null){
            listener.onBegin();
            RequestEntity<RequestBody_SearchPersonList> request = new RequestEntity<>();
            RequestBody_SearchPersonList searchBody = new RequestBody_SearchPersonList();
            searchBody.pageIndex = pageindex;
            // Pages hold 30 accounts; SearchAccountTask keeps requesting pages while fewer than 30
            // rows are shown.
            searchBody.pageSize = 30;
            searchBody.sKey = sKey;
            // The user id and token are read from the HkAccount singleton as they stand at call
            // time.
            searchBody.userId = HkAccount.getInstance().mUID;
            searchBody.token = HkAccount.getInstance().mToken;
            RequestHeader<RequestBody_SearchPersonList> header = new RequestHeader<>(searchBody);
            request.setHeader(header);
            request.setBody(searchBody);
            HttpRetrofitManager.getInstance().getRetrofitService().getSearchPersonData("https://social.example/social/search/user", request)
                    .map(new Func1<ResponseEntity<ResponseBody_SearchPersonList>, ResponseEntity<ResponseBody_SearchPersonList>>() {
                        @Override
                        public ResponseEntity<ResponseBody_SearchPersonList> call(ResponseEntity<ResponseBody_SearchPersonList> responseEntity) {
                            // This step runs on the io thread before observeOn, so the items are
                            // adjusted before any UI code sees them. It applies only when the
                            // header resCode and body status are both 0 and the list is non-empty.
                            // In that case each person's isFollowed is derived from isMutual: an
                            // isMutual of 2 gives 1, and 0 or less gives 0.
                            if(responseEntity.getHeader().resCode == 0
                                    && responseEntity.getBody() != null
                                    && responseEntity.getBody().list != null
                                    && responseEntity.getBody().status == 0
                                    && responseEntity.getBody().list.size() > 0){
                               for(int i = 0; i < responseEntity.getBody().list.size(); i++){
                                   BasePersonBean bean = responseEntity.getBody().list.get(i);
                                   if(bean.isMutual > 0){
                                       bean.isFollowed = 1;
                                   } else {
                                       bean.isFollowed = 0;
                                   }
                               }
                            }
                            return responseEntity;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseEntity<ResponseBody_SearchPersonList>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are split by connectivity. With a network, the exception is
                            // printed and its message goes to onDataFailed; without one, only
                            // onNetError is sent.
                            if(HttpStatusManager.checkNetWorkConnect(context)){
                                e.printStackTrace();
                                listener.onDataFailed(e.getMessage());
                            } else{
                                listener.onNetError();
                            }
                        }

                        @Override
                        public void onNext(ResponseEntity<ResponseBody_SearchPersonList> responseEntity) {
                            // Success needs resCode 0 and a non-empty list. A resCode of 0 with no
                            // list gives onDataEmpty, and any other resCode passes the server's
                            // resMsg to onDataFailed.
                            if(responseEntity.getHeader().resCode == 0){
                                if(responseEntity.getBody() != null
                                        && responseEntity.getBody().list != null
                                        && responseEntity.getBody().list.size() > 0){
                                    listener.onDataSucess(responseEntity.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(responseEntity.getHeader().resMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches hot accounts, 12 per page, without a keyword, user id or token in the body and
     * without the isFollowed adjustment. Its callbacks follow the same rules as
     * getSearchPersonList.
     */
    public static void getHotSearchPersonList(final Context context, int pageindex, final onDataResponseListener<List<BasePersonBean>> listener){
        if(listener != null && context != null){
            listener.onBegin();
            RequestEntity<RequestBody_SearchPersonList> request = new RequestEntity<>();
            RequestBody_SearchPersonList searchBody = new RequestBody_SearchPersonList();
            searchBody.pageIndex = pageindex;
            searchBody.pageSize = 12;
            RequestHeader<RequestBody_SearchPersonList> header = new RequestHeader<>(searchBody);
            request.setHeader(header);
            request.setBody(searchBody);
            HttpRetrofitManager.getInstance().getRetrofitService().getHotSearchPersonData("https://social.example/social/search/user/hot", request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseEntity<ResponseBody_SearchPersonList>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(HttpStatusManager.checkNetWorkConnect(context)){
                                e.printStackTrace();
                                listener.onDataFailed(e.getMessage());
                            } else{
                                listener.onNetError();
                            }
                        }

                        @Override
                        public void onNext(ResponseEntity<ResponseBody_SearchPersonList> responseEntity) {
                            if(responseEntity.getHeader().resCode == 0){
                                if(responseEntity.getBody() != null
                                        && responseEntity.getBody().list != null
                                        && responseEntity.getBody().list.size() > 0){
                                    listener.onDataSucess(responseEntity.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(responseEntity.getHeader().resMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Requests the hot-search ad only when both listener and context are non-null; unlike the list
     * requests, no onBegin is sent.
     */
    public static void getHotSearchAd(final Context context, final onAdResListener<BeanAdRes> listener){
        if(listener != null && context != null){
            //热门搜索广告请求
            NativeReq nativeReq = new NativeReq();
            // The slot is requested as a 64x64 native ad. The listener receives the ad result
            // directly from ModelGarteLinAd.
            nativeReq.w = 64;
            nativeReq.h = 64;
            nativeReq.style = 0;

            ModelGarteLinAd.getAd(ModelGarteLinAd.getBidRequest(context, "28-53-374", 10, nativeReq, null), listener);
        }
    }

}
