/*
 * Runs the account side of search: it writes, clears, deletes and reads rows of the
 * HistorySearchAccountModel table, and it sends the hot-user and keyword-user requests. The
 * database methods each use a one-off io-scheduler worker or an Observable subscribed on io, so no
 * disk work runs on the caller's thread. The read and request methods return their results on the
 * Android main thread. Each reporting method calls onBegin before its work starts. The add, clear
 * and delete methods report no outcome, and their failures are only printed.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchPersonList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DbDao;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import unnamed.HttpObserver;
import io.reactivex.Observer;
import unnamed.RetrofitManager;
import unnamed.SearchApi;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Static helpers for the account search history kept in the local database and for the account
 * search requests. Results go through onDataResponseListener on the main thread.
 */
public class SearchAccountModel {

    /**
     * Copies a BasePersonBean into a new history row and saves it with createOrUpdate on an io
     * worker. updateTime is set to the current clock so that the reads, which order by updateTime,
     * can rank this search among the others.
     */
    public static void addHistoryData(Context context, BasePersonBean bean) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                DbDao<HistorySearchAccountModel> dao = new DbDao(context, HistorySearchAccountModel.class);
                HistorySearchAccountModel account = new HistorySearchAccountModel();
                account.userId = bean.userId;
                account.userName = bean.userName;
                account.userUrl = bean.userUrl;
                // An empty or null vipLevel string becomes 0. Text that is not a number, such as
                // "v3", makes parseInt throw; the catch below swallows it, so that row is not
                // saved.
                account.vipLevel = TextUtils.isEmpty(bean.vipLevel)? 0:Integer.parseInt(bean.vipLevel);
                account.vType = bean.vType;
                account.userSign = bean.userSign;
                account.recommSource = bean.recommSource;
                account.userMobile = bean.userMobile;
                account.authEct = bean.authEct;

                account.updateTime = System.currentTimeMillis();

                dao.createOrUpdate(account);
            } catch (Exception e) {
                // Any failure is only printed, and the caller is never told.
                e.printStackTrace();
            }
            // Runs after the try/catch on both paths. It disposes the worker that was created for
            // this single task, so each call releases its own io worker.
            worker.dispose();
        });
    }

    // 清空搜索历史
    public static void clearHistoryDatas(Context context) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                DbDao<HistorySearchAccountModel> dao = new DbDao(context, HistorySearchAccountModel.class);
                // The table is named by a literal here. If the table behind HistorySearchAccountModel is
                // renamed, this string has to change with it.
                dao.clearTable("historyaccount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            worker.dispose();
        });
    }

    /**
     * Deletes the history row for the given id on a one-off io worker. No result is reported, and
     * a failure is only printed.
     */
    public static void deleteHistoryData(Context context, String id) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                DbDao<HistorySearchAccountModel> dao = new DbDao(context, HistorySearchAccountModel.class);
                dao.deleteById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            worker.dispose();
        });
    }

    /**
     * Reads up to 15 account history rows off the main thread and reports them on the main thread.
     * A null callback makes the method return before any work, since every outcome goes through
     * the callback.
     */
    public static void getHistoryKeyWordData(Context context, onDataResponseListener<List<HistorySearchAccountModel>> callback) {
        if (callback == null) {
            return;
        }
        callback.onBegin();

        Observable.<List<HistorySearchAccountModel>>create(emitter -> {
            try {
                DbDao<HistorySearchAccountModel> dao = new DbDao(context, HistorySearchAccountModel.class);
                // 最多15条历史记录
                List<HistorySearchAccountModel> datas = dao.queryOrdered("updateTime", false, 15L);
                emitter.onNext(datas);
            } catch (Exception e) {
                emitter.onError(e);
            }
            // Reached on both paths. After an onError, the RxJava emitter drops this signal, so a
            // failed read ends with onDataFailed alone.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HistorySearchAccountModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull List<HistorySearchAccountModel> bean) {
                        // A query that finds no rows reports onDataEmpty instead of a success with
                        // an empty list.
                        if (bean.size() > 0) {
                            callback.onDataSucess(bean);
                        } else {
                            callback.onDataEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /** 获取热搜用户 */
    public static void getHotSearchPersonList(Context context, int startIndex, onDataResponseListener<List<BasePersonBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", startIndex);
        // Asks for one page of 12 hot-search users. startIndex is sent unchanged as pageIndex, and
        // no user id or token is sent.
        map.put("pageSize", 12);
        Observable<BaseBean<ResponseBody_SearchPersonList>> observable = RetrofitManager.getInstance()
                .create(SearchApi.class).getHotSearchPersonList(map);
        // doHttp_v2 is given the io scheduler for the request and the main-thread scheduler for
        // the results, which arrive in this observer.
        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_SearchPersonList>>() {
            @Override
            public BaseBean<ResponseBody_SearchPersonList> convert(BaseBean<ResponseBody_SearchPersonList> bean) {
                // The response is passed on unchanged.
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_SearchPersonList> bean) {
                // A resCode of 0 counts as success, and then a null body, a null list or an empty
                // list means onDataEmpty. Any other resCode sends the header's resMsg to
                // onDataFailed.
                if (bean.getHeader().getResCode() == 0) {
                    if (bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        callback.onDataSucess(bean.getBody().list);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onError(Throwable e) {
                // Throwables and HttpObserver's own failure text both end in onDataFailed, so only
                // onNetError stays a separate event for the caller.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /** 搜索用户 */
    public static void getSearchPersonList(Context context, String keywords, int startIndex, onDataResponseListener<List<BasePersonBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        // Sends the signed-in user's id and token from UserManager, a page size of 20 and the
        // keywords as sKey.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", startIndex);
        map.put("pageSize", 20);
        map.put("sKey", keywords);
        Observable<BaseBean<ResponseBody_SearchPersonList>> observable = RetrofitManager.getInstance()
                .create(SearchApi.class).getSearchPersonList(map);
        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_SearchPersonList>>() {
            @Override
            public BaseBean<ResponseBody_SearchPersonList> convert(BaseBean<ResponseBody_SearchPersonList> bean) {
                // Rewrites isFollowed from isMutual in the response before returning it. Any
                // isMutual above 0 gives 1, so isMutual 2 yields isFollowed 1 and isMutual 0
                // yields 0. The rewrite happens only when resCode is 0, body status is 0 and the
                // list is non-empty.
                if(bean.getHeader().getResCode()==0) {
                    if(bean.getBody()!=null&&bean.getBody().list!=null) {
                        if(bean.getBody().getStatus()==0&&bean.getBody().list.size()>0) {
                            for (int i = 0; i < bean.getBody().list.size(); i++) {
                                BasePersonBean bean1 = bean.getBody().list.get(i);
                                if(bean1.isMutual>0){
                                    bean1.isFollowed = 1;
                                }else {
                                    bean1.isFollowed = 0;
                                }
                            }
                        }
                    }
                }
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_SearchPersonList> bean) {
                // Uses the same outcome rules as the hot-search list; the body status is not
                // checked on this path.
                if (bean.getHeader().getResCode() == 0) {
                    if (bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        callback.onDataSucess(bean.getBody().list);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String data) {
                callback.onDataFailed(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
}
