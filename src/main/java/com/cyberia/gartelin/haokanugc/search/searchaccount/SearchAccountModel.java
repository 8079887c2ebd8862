/*
 * Loads account-search data: hot accounts and keyword results from the server through doHttp_v1,
 * and the most recent local history rows from the HistorySearchAccountModel table through OrmLite.
 * Each read calls the listener's onBegin first, then reports the outcome through onDataSucess,
 * onDataEmpty, onDataFailed or onNetError. The add, delete and clear writes each run once on a new
 * io worker, print any exception and report nothing back. Every public method returns without
 * effect when mContext is null; the reads also return when the listener is null, before onBegin.
 */
package com.cyberia.gartelin.haokanugc.search.searchaccount;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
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
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

/**
 * 1.获取本地历史搜索数据
 * 2.获取热门搜索数据
 * 3.搜索数据
 */
public class SearchAccountModel extends BaseApi {

    /**
     * The context goes to BaseApi, which provides the mContext that every method checks.
     */
    public SearchAccountModel(Context context) {
        super(context);
    }

    //获取热搜数据
    public void getHotSearchPersonList(int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null){
            return;
        }
        if (mContext == null){
            return;
        }
        // onBegin fires on the caller's thread, before the request is built.
        listener.onBegin();
        RequestEntity request = new RequestEntity();
        RequestBody_SearchPersonList requestBody = new RequestBody_SearchPersonList();
        requestBody.pageIndex = pageIndex;
        // The hot list asks for 12 accounts per page and sends no keyword, user id or token.
        requestBody.pageSize = 12;
        // The header is built from the same body object before that body is attached to the
        // request.
        request.setHeader(new RequestHeader(requestBody));
        request.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // The path is appended to UrlsUtil.URL_HOST.
                Observable<ResponseEntity<ResponseBody_SearchPersonList>> hot_observer = retrofitService.getHotSearchPersonData(UrlsUtil.URL_HOST + "/social/search/user/hot", request);
                return hot_observer;
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchPersonList>() {
            @Override
            public ResponseEntity<ResponseBody_SearchPersonList> dealResponse(ResponseEntity<ResponseBody_SearchPersonList> response) {
               // The hot response is passed on unchanged.
               return response;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SearchPersonList> stringResponseEntity) {
                // A resCode of 0 with a non-empty list gives onDataSucess. A resCode of 0 with a
                // null body, a null list or an empty list, such as a page past the end, gives
                // onDataEmpty. Any other resCode sends resMsg to onDataFailed.
                if (stringResponseEntity.getHeader().resCode == 0) {
                    if (stringResponseEntity.getBody() != null && stringResponseEntity.getBody().list != null && stringResponseEntity.getBody().list.size() > 0) {
                        listener.onDataSucess(stringResponseEntity.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(stringResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the exception message is forwarded, and it can be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String resultToast) {
                listener.onDataFailed(resultToast);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    //获取搜索结果
    public void getSearchPersonList(final String sKeyText, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null){
            return ;
        }
        if (mContext == null){
            return;
        }
        listener.onBegin();
        RequestEntity request = new RequestEntity();
        RequestBody_SearchPersonList requestBody = new RequestBody_SearchPersonList();
        requestBody.pageIndex = pageIndex;
        // Keyword search asks for 20 per page. The keyword is sent as given, and userId and token
        // are read from UserManager when the call is made.
        requestBody.pageSize = 20;
        requestBody.sKey = sKeyText;
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        request.setHeader(new RequestHeader(requestBody));
        request.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                Observable<ResponseEntity<ResponseBody_SearchPersonList>> search_observer = retrofitService.getSearchPersonData(UrlsUtil.URL_HOST + "/social/search/user", request);
                return search_observer;
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchPersonList>() {
            @Override
            public ResponseEntity<ResponseBody_SearchPersonList> dealResponse(ResponseEntity<ResponseBody_SearchPersonList> response) {
                // Only when resCode is 0, the body status is 0 and the list is non-empty does each
                // person's isFollowed get set from isMutual: isMutual 2 gives 1, and 0 or a
                // negative value gives 0. Any other response is returned untouched.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null) {
                        if (response.getBody().status == 0 && response.getBody().list.size() > 0) {
                            for (int i = 0; i < response.getBody().list.size(); i++) {
                                BasePersonBean basePersonBean = response.getBody().list.get(i);
                                if (basePersonBean.isMutual > 0) {
                                    basePersonBean.isFollowed = 1;
                                } else {
                                    basePersonBean.isFollowed = 0;
                                }
                            }
                        }
                    }
                }
                return response;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SearchPersonList> stringResponseEntity) {
                // The success rules match the hot list, and the body status is not checked here,
                // so a non-empty list is delivered even when the status is non-zero.
                if (stringResponseEntity.getHeader().resCode == 0) {
                    if (stringResponseEntity.getBody() != null && stringResponseEntity.getBody().list != null && stringResponseEntity.getBody().list.size() > 0) {
                        listener.onDataSucess(stringResponseEntity.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(stringResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String resultToast) {
                listener.onDataFailed(resultToast);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    //获取搜索历史关键字,从本地获取，只取前15个
    public void getHistoryKeyWordData(final onDataResponseListener<List<HistorySearchAccountModel>> listener){
        if (listener == null || mContext == null){
            return;
        }
        listener.onBegin();
        Observable.create(new ObservableOnSubscribe<List<HistorySearchAccountModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HistorySearchAccountModel>> datas) throws Exception {
                try {
                    Dao mDao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchAccountModel.class);
                    // orderBy with false sorts updateTime in descending order, so limit 15 yields
                    // the 15 most recently saved accounts.
                    List<HistorySearchAccountModel> beanHistoryKeySearches = mDao.queryBuilder().orderBy("updateTime",false).limit(15L).query();
                    datas.onNext(beanHistoryKeySearches);
                } catch (Exception e) {
                    // A query failure goes to onError and reaches the listener as onDataFailed
                    // with the exception message.
                    datas.onError(e);
                }

                datas.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<HistorySearchAccountModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<HistorySearchAccountModel> value) {
                // A null or empty result gives onDataEmpty rather than a success with no rows.
                if (value != null && value.size() > 0) {
                    listener.onDataSucess(value);
                } else {
                    listener.onDataEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //添加一条搜索历史记录
    public void addHistoryData(final BasePersonBean personBean){
        if (mContext == null){
            return;
        }
        // Each call creates its own io worker, and run disposes it when the work ends.
        Scheduler.Worker w = Schedulers.io().createWorker();
        w.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao mDao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchAccountModel.class);
                    HistorySearchAccountModel model = new HistorySearchAccountModel();
                    model.userId = personBean.userId;
                    model.userName = personBean.userName;
                    model.userUrl = personBean.userUrl;
                    // An empty vipLevel is stored as 0 and "3" as 3. A non-numeric value throws
                    // NumberFormatException, which the catch below swallows, so no row is written.
                    model.vipLevel = TextUtils.isEmpty(personBean.vipLevel) ? 0 : Integer.valueOf(personBean.vipLevel);
                    model.vType = personBean.vType;
                    model.userSign = personBean.userSign;
                    model.recommSource = personBean.recommSource;
                    model.userMobile = personBean.userMobile;
                    model.authEct = personBean.authEct;
                    // Stamping the current time moves an account that is saved again to the top of
                    // the history order. createOrUpdate updates the row with the same OrmLite id
                    // instead of adding a second one.
                    model.updateTime = System.currentTimeMillis();
                    mDao.createOrUpdate(model);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs whether or not the write succeeded, because the catch above swallows
                // failures.
                w.dispose();
            }
        });
    }
    //删除一条记录
    public void deleteHistoryData(final String pid){
        if (mContext == null){
            return;
        }
        Scheduler.Worker w = Schedulers.io().createWorker();
        w.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao mDao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchAccountModel.class);
                    // Deletes the row whose id equals pid; if no row has that id, nothing changes.
                    mDao.deleteById(pid);
                }catch (Exception e){
                    e.printStackTrace();
                }
                w.dispose();
            }
        });
    }
    //清空搜索历史关键字
    public void clearHistoryKeyWord() {
        if (mContext == null){
            return;
        }
        Scheduler.Worker w = Schedulers.io().createWorker();
        w.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao mDao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchAccountModel.class);
                    // Runs a raw delete with no bound arguments on the table_his_keysearch table,
                    // through the account-history DAO.
                    mDao.executeRawNoArgs("delete from table_his_keysearch");
                }catch (Exception e){
                    e.printStackTrace();
                }
                w.dispose();
            }
        });
    }
    //清空搜索历史名人
    public void clearHistoryDatas() {
        if (mContext == null){
            return;
        }
        Scheduler.Worker w = Schedulers.io().createWorker();
        w.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao mDao = MyDatabaseHelper.getInstance(mContext).getDaoQuickly(HistorySearchAccountModel.class);
                    // Removes every row from the historyaccount table, and no one is notified when
                    // it finishes or fails.
                    mDao.executeRawNoArgs("delete from historyaccount");
                }catch (Exception e){
                    e.printStackTrace();
                }
                w.dispose();
            }
        });
    }
}
