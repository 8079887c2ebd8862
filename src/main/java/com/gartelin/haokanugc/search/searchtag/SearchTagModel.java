/*
 * Keeps tag search history in a local ORMLite table and fetches tag search results from the
 * server. Add, delete and clear each run as one job on an RxJava io worker that unsubscribes
 * itself afterwards; callers get no result and errors are only printed. Reading history and
 * searching both run on the io scheduler and report on the main thread through
 * onDataResponseListener. Each calls onBegin first and then success, empty or failure, and the
 * network search can also report onNetError.
 */
package com.gartelin.haokanugc.search.searchtag;

import android.content.Context;

import com.gartelin.foundation.database.HistorySearchTagModel;
import com.gartelin.foundation.database.MyDatabaseHelper;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SearchTagModel {

    /**
     * Saves the tag into history and stamps updateTime with the current time so it sorts first in
     * getHistoryKeyWordData. createOrUpdate updates a row with the same id field instead of adding
     * a second one.
     */
    public static void addHistoryData(final Context context, final SearchModelV2.ResultBean bean) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class);
                    HistorySearchTagModel historymodel = new HistorySearchTagModel();
                    historymodel.tagId = bean.targetId;
                    historymodel.tagName = bean.targetName;
                    historymodel.tagUrl = bean.targetUrl;
                    historymodel.imgCount = bean.imageCount;
                    historymodel.updateTime = System.currentTimeMillis();
                    dao.createOrUpdate(historymodel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when the database call throws, so the worker is always released
                // after its single job.
                worker.unsubscribe();
            }
        });
    }

    /**
     * Deletes the history row whose id equals the given string; the adapter passes the tag id
     * here.
     */
    public static void deleteHistoryData(final Context context, final String keyWord) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class);
                    dao.deleteById(keyWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                worker.unsubscribe();
            }
        });
    }

    public static void getHistoryKeyWordData(final Context context,
                                             final onDataResponseListener<List<HistorySearchTagModel>> listener) {
        // With no listener there is nowhere to deliver a result, so nothing runs, not even
        // onBegin.
        if (listener == null) {
            return;
        }
        listener.onBegin();

        Observable<List<HistorySearchTagModel>> observable = Observable.create(new Observable.OnSubscribe<List<HistorySearchTagModel>>() {
            @Override
            public void call(Subscriber<? super List<HistorySearchTagModel>> subscriber) {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class);
                    // Newest first by updateTime, limited to 15 rows.
                    subscriber.onNext(dao.queryBuilder().orderBy("updateTime", false).limit(15L).query());
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HistorySearchTagModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<HistorySearchTagModel> relist) {
                        // A null or empty result is reported as empty rather than as success.
                        if (relist != null && relist.size() > 0) {
                            listener.onDataSucess(relist);
                        } else {
                            listener.onDataEmpty();
                        }
                    }
                });
    }

    public static void clearHistoryKeyWord(final Context context) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    Dao dao = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class);
                    // One raw statement removes every row of the table, instead of deleting rows
                    // one by one.
                    dao.executeRawNoArgs("delete from table_his_keysearch");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                worker.unsubscribe();
            }
        });
    }

    /**
     * Requests one page of tags matching sTag, with a fixed page size of 30. The caller supplies
     * the page number; SearchTagTask starts at 1.
     */
    public static void getSearchTagList(final Context context, String sTag, int pageIndex,
                                        final onDataResponseListener<List<SearchTagBean>> listener) {
        // Context is required as well, because onError uses it to check connectivity.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_searchTagList> requestEntity = new RequestEntity<>();
        RequestBody_searchTagList requestBody = new RequestBody_searchTagList();
        requestBody.pageIndex = pageIndex;
        requestBody.pageSize = 30;
        requestBody.sTag = sTag;
        RequestHeader<RequestBody_searchTagList> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody_SearchTagList>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService()
                .getSearchTagData("https://social.example/social/search/tags", requestEntity);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_SearchTagList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When there is no connection the failure is reported as onNetError;
                        // otherwise it goes to onDataFailed with the exception message.
                        boolean isConnect = HttpStatusManager.checkNetWorkConnect(context);
                        if (isConnect) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_SearchTagList> result) {
                        // A resCode of 0 means success, and a missing body or empty list then
                        // counts as empty rather than failure. Any other code passes the server's
                        // resMsg to onDataFailed.
                        if (result.getHeader().resCode == 0) {
                            if (result.getBody() != null
                                    && result.getBody().list != null
                                    && result.getBody().list.size() > 0) {
                                listener.onDataSucess(result.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(result.getHeader().resMsg);
                        }
                    }
                });
    }
}
