/*
 * Loads paged home-feed sections from the getHome2Data endpoint in two ways. getHome2Datas builds
 * its request through createHome2DataObservable, which adds credentials only when
 * LoginChecker.check returns false and asks for five entries per page. That helper wraps the call
 * with doHttp_zip_map, whose error handler substitutes a response with result code -1. The result
 * list goes to the listener, or to onDataEmpty when it is empty. getHome2ItemDatasForStory sends
 * credentials on every call and asks for ten per page. It flattens the images of sections with
 * sType 3 into one list, runs it through processDetailBeanData and then delivers it.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import unnamed.ZipMapCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Home2Model {

    /**
     * Builds, but does not subscribe to, the request; getHome2Datas runs the returned observable
     * through doHttp_v2.
     */
    private static Observable<BaseBean<Home2ResponseBean>> createHome2DataObservable(Context mContext, int sId, int page){
        Map<String, Object> body = new HashMap<>();
        {
            try {
                // Credentials are added only when check returns false. If userId does not parse as
                // an integer, the exception is caught here and the request goes out with neither
                // userId nor token, since token is put after the parse.
                if(!LoginChecker.check(LoginChecker.BusinessType.BusinessType_Normal)){
                    body.put("userId", Integer.parseInt(UserManager.getInstance().userId));
                    body.put("token", UserManager.getInstance().token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        body.put("sId", sId);
        body.put("pageIndex", page);
        // Five sections per page here, against ten in getHome2ItemDatasForStory.
        body.put("pageSize", 5);

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().create(ApiService.class).getHome2Data(body);

        Observable<BaseBean<Home2ResponseBean>> observableAll = BaseApi.getInstance().doHttp_zip_map(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new ZipMapCallback<BaseBean<Home2ResponseBean>, BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> body) {
                // The mapping step is the identity.
                return body;
            }

            // Errors become a response with result code -1 so the request chain still completes
            @Override
            public Observable<BaseBean<Home2ResponseBean>> onError(Throwable throwable) {
                BaseBean<Home2ResponseBean> body = new BaseBean<>();
                BaseBean.ResultHeader resultHeader = new BaseBean.ResultHeader();
                // The empty Home2ResponseBean keeps getBody non-null. If this fallback reaches
                // onSuccess in getHome2Datas, code -1 sends it to onDataFailed with the
                // throwable's message.
                resultHeader.setResCode(-1);
                resultHeader.setResMsg(throwable.getMessage());
                body.setHeader(resultHeader);
                Home2ResponseBean bean = new Home2ResponseBean();
                body.setBody(bean);
                return Observable.just(body);
            }
        });
        return observableAll;
    }

    public static void getHome2Datas(Context mContext, int sId, int page, final onDataResponseListener<List<Home2Bean>> callback){
        // A null callback or context ends the call silently, before onBegin.
        if (callback != null && mContext != null) {
            callback.onBegin();
        } else {
            return;
        }

        Observable<BaseBean<Home2ResponseBean>> observable = createHome2DataObservable(mContext, sId, page);
        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> convert(BaseBean<Home2ResponseBean> body) {
                return body;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> body) {
                // Unlike the other handlers, the body status is not checked here. Header code 0
                // with a non-empty result is success, and a null body or empty result is reported
                // as empty.
                if(body != null && body.getHeader() != null && body.getHeader().getResCode() == 0 ){
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        callback.onDataSucess(body.getBody().result);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors, data failures and network errors are forwarded to the listener as they
                // arrive.
                if (callback != null) {
                    callback.onDataFailed(e.getMessage());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unlike getHome2Datas, this method does not consult LoginChecker, and it builds its own
     * request without the error-substituting wrapper.
     */
    public static void getHome2ItemDatasForStory(Context mContext, int sId, int page, final onDataResponseListener<List<DetailPageBean>> callback){
        if (callback != null && mContext != null) {
            callback.onBegin();
        } else {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        // A userId that does not parse as an integer ends the call with onDataFailed after
        // onBegin, and no request is made.
        try {
            body.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            body.put("token", UserManager.getInstance().token);
            body.put("sId", sId);
            body.put("pageIndex", page);
            body.put("pageSize", 10);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().create(ApiService.class).getHome2Data(body);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> convert(BaseBean<Home2ResponseBean> body) {
                return body;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> body) {
                if (body.getHeader().getResCode() == 0 ) {
                    // A nonzero body status is reported as empty, not as a failure.
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        if (body.getBody().result != null && body.getBody().result.size() > 0) {
                            // Collect the images of all items with sType 3
                            List<DetailPageBean> list = new ArrayList<>();
                            // Images keep section and item order; sections with sTypes 1, 3 and 3,
                            // the last two holding 2 and 1 items, give three entries, and null
                            // sections are skipped.
                            for(Home2Bean bean : body.getBody().result) {
                                if(bean != null && bean.sType == 3) {
                                    for (Home2Bean.ItemInfo itemInfo : bean.list) {
                                        list.add(itemInfo.imageInfo);
                                    }
                                }
                            }
                            // If no section has sType 3, the empty list still goes to
                            // onDataSucess, not to onDataEmpty.
                            HomePage_FollowModel.processDetailBeanData(list);
                            callback.onDataSucess(list);
                        } else {
                            callback.onDataEmpty();
                        }
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors, data failures and network errors are forwarded to the listener as they
                // arrive.
                if (callback != null) {
                    callback.onDataFailed(e.getMessage());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
