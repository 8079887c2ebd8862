/*
 * Stores the tag search history in a local ORMLite table and fetches tag search results from a
 * server endpoint. Each history write runs on its own IO worker and reports nothing back. The
 * history read runs as an Observable on the IO scheduler and delivers its result on the Android
 * main thread through an onDataResponseListener. The tag search builds a RequestEntity whose
 * header and body share one parameter object and sends it through doHttp_v1 from BaseApi. Every
 * public method returns without doing anything when mContext is null. The two listener-based
 * methods also return on a null listener, and otherwise call onBegin before any work starts.
 */
package com.cyberia.gartelin.haokanugc.search.searchtag;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.bean.SearchTagBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SearchTagModel extends BaseApi {

    public SearchTagModel(Context context) {
        super(context) ;
    }

    /**
     * createOrUpdate updates the row whose id matches this model instead of inserting a second
     * one. updateTime is set to the current milliseconds, which is the sort key
     * getHistoryKeyWordData uses to put the newest entries first.
     */
    public void addHistoryData(final SearchResultBean searchResult){//数据库IO操作接口，在调用接口时开启线程执行数据库IO操作
        if(mContext==null){
            return ;
        }
        // Each call creates its own worker. The task disposes that worker when it finishes so the
        // worker is not held after this single job.
        Scheduler.Worker createId = Schedulers.io().createWorker() ;
        createId.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao<HistorySearchTagModel, String> dao =  MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchTagModel.class) ;
                    HistorySearchTagModel model = new HistorySearchTagModel() ;
                    model.tagId = searchResult.targetId ;
                    model.tagName = searchResult.targetName ;
                    model.tagUrl = searchResult.targetUrl ;
                    model.imgCount  = searchResult.imageCount ;
                    model.updateTime = System.currentTimeMillis() ;
                    dao.createOrUpdate(model) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This dispose sits outside the try, so it runs whether the database call
                // succeeded or threw.
                createId.dispose() ;
            }
        });
    }

    public void clearHistoryDatas(){//数据库IO操作接口，在调用接口时开启线程执行数据库IO操作
        if(mContext==null){
            return ;
        }
        Scheduler.Worker createId = Schedulers.io().createWorker() ;
        createId.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao<HistorySearchTagModel, String> dao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchTagModel.class);
                    // Raw SQL with no arguments removes every row from the history table in one
                    // statement.
                    dao.executeRawNoArgs("delete from historytag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                createId.dispose() ;
            }
        });
    }

    public void clearHistoryKeyWord(){//数据库IO操作接口，在调用接口时开启线程执行数据库IO操作
        if(mContext==null){
            return ;
        }
        Scheduler.Worker createId = Schedulers.io().createWorker() ;
        createId.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // The DAO only serves as a handle for running raw SQL here. The statement
                    // names its own table.
                    Dao<HistorySearchTagModel, String> daoz =  MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchTagModel.class) ;
                    daoz.executeRawNoArgs("delete from table_his_keysearch");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                createId.dispose() ;
            }
        });
    }

    public void deleteHistoryData(final String tagId){//数据库IO操作接口，在调用接口时开启线程执行数据库IO操作
        if(mContext==null){
            return ;
        }
        Scheduler.Worker createId = Schedulers.io().createWorker() ;
        createId.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao<HistorySearchTagModel, String> dao =  MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchTagModel.class) ;
                    // deleteById matches on the DAO's String id. If no row has that id, nothing is
                    // deleted and no error is raised.
                    dao.deleteById(tagId) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                createId.dispose() ;
            }
        });
    }

    public void getHistoryKeyWordData(final onDataResponseListener<List<HistorySearchTagModel>> listener){
        //数据库IO操作接口，在调用接口时开启线程执行数据库IO操作
        if(listener==null|| mContext ==null){
            return ;
        } else {
            listener.onBegin() ;
        }

        // The query inside subscribe runs on the scheduler given to subscribeOn below, not on the
        // calling thread.
        Observable<List<HistorySearchTagModel>> createId = Observable.create(new ObservableOnSubscribe<List<HistorySearchTagModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HistorySearchTagModel>> emitter) throws Exception {
                try {
                    Dao<HistorySearchTagModel, String> daoz =  MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchTagModel.class) ;
                    QueryBuilder<HistorySearchTagModel, String> queryBuilder = daoz.queryBuilder();
                    // Sorting by updateTime descending with a limit of 15 emits at most the 15
                    // most recently chosen tags, newest first.
                    queryBuilder.orderBy("updateTime", false);
                    queryBuilder.limit((long) 15);//最近十五次
                    List<HistorySearchTagModel> models = queryBuilder.query();
                    emitter.onNext(models) ;
                } catch (Exception e) {
                    // Query failures go to onError and become onDataFailed on the main thread.
                    emitter.onError(e);
                }
                emitter.onComplete() ;
            }
        }) ;

        // subscribeOn(io) keeps the database query off the main thread. observeOn(mainThread) lets
        // the listener update views directly.
        createId.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<HistorySearchTagModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<HistorySearchTagModel> historySearchTagModels) {
                // An empty result list goes to onDataEmpty rather than onDataSucess, so callers
                // never receive an empty success list.
                if(historySearchTagModels!=null&&
                        historySearchTagModels.size()>0){
                    listener.onDataSucess(historySearchTagModels) ;
                }else{
                    listener.onDataEmpty() ;
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace(); ;
                // The listener receives the exception message, which can be null for exceptions
                // created without one.
                listener.onDataFailed(e.getMessage()) ;
            }

            @Override
            public void onComplete() {
            }
        }) ;
    }

    /**
     * pageIndex is passed through unchanged and the page size is fixed at 20, so the caller does
     * the paging arithmetic.
     */
    public void getSearchTagList(String sKeyTag, int pageIndex, final onDataResponseListener<List<SearchTagBean>> listener) {
        if(listener==null|| mContext ==null){
            return ;
        } else {
            listener.onBegin() ;
        }

        RequestEntity<RequestBody_searchTagList> body = new RequestEntity<>();
        RequestBody_searchTagList bodyParam = new RequestBody_searchTagList();
        bodyParam.pageIndex = pageIndex ;
        bodyParam.pageSize = 20 ;
        bodyParam.sTag = sKeyTag ;

        // The header is built from the same parameter object that is set as the body.
        RequestHeader<RequestBody_searchTagList> header = new RequestHeader<>(bodyParam);
        body.setHeader(header);
        body.setBody(bodyParam);


        // The io and mainThread schedulers passed below make the request run in the background and
        // the callbacks run on the UI thread.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                String url =  UrlsUtil.URL_HOST + "/social/search/tags";
                return retrofitService.getSearchTagData(url, body);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchTagList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_SearchTagList> dealResponse(ResponseEntity<ResponseBody_SearchTagList> t) {
                return t;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SearchTagList> result) {
                // Only resCode 0 counts as success. For example, resCode 0 with an empty or
                // missing list gives onDataEmpty, and any other code passes resMsg to
                // onDataFailed.
                int errCode = result.getHeader().resCode;
                if (errCode == 0) {
                    if (result.getBody() != null &&
                            result.getBody().list != null &&
                            result.getBody().list.size() > 0) {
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
