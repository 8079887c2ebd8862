/*
 * Loads one page of the user's address-book contacts through the inherited doHttp_v2, running on
 * io with delivery on the main thread. Only the person list from the response body is handed to
 * the caller's listener. An empty or missing list is reported as empty rather than as a failure.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactsModel extends BaseApi {

    // 获取通讯录数据
    public void getAddressBookData(Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> callback) {
        // A null callback or context ends the call before onBegin, so the caller hears nothing in
        // that case.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        // The page size is fixed at 500 per request; only userId is taken from the session, and
        // pageIndex is passed through.
        map.put("pageSize", 500);
        map.put("pageIndex", pageIndex);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).getContactList(map);

        doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_RecommPerson>>() {
            @Override
            public BaseBean<ResponseBody_RecommPerson> convert(BaseBean<ResponseBody_RecommPerson> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_RecommPerson> res) {
                // A non-zero header code reports resMsg. With a zero code, a missing body, a null
                // list or a list of 0 items all go to onDataEmpty. Body status is not examined
                // here.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() == null || res.getBody().list == null || res.getBody().list.size() <= 0) {
                        callback.onDataEmpty();
                    } else {
                        // The caller receives the list itself, not the ResponseBody_RecommPerson
                        // wrapper.
                        callback.onDataSucess(res.getBody().list);
                    }
                } else
                    callback.onDataFailed(res.getHeader().resMsg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                callback.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors reach the caller as onDataFailed with the exception message, not
                // as onNetError.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
