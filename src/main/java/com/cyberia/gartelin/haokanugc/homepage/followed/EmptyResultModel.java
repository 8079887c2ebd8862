package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.GroupShowBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EmptyResult;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EmptyResult;
import com.cyberia.gartelin.http.HttpStatusManager;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

/**
 * People to follow when the follow feed is empty (with their latest images), and the "this post
 * was shown" report. Pages are 20 people, 1-based.
 */
public class EmptyResultModel {
    private final Context mContext;

    public EmptyResultModel() {
        this(App.sApp);
    }

    public EmptyResultModel(Context context) {
        mContext = context;
    }

    public void getResult(int pageIndex, onDataResponseListener<List<BasePersonBean>> listener) {
        getResult(mContext, pageIndex, listener);
    }

    /**
     * With no listener or context it returns before onBegin. A null or empty list ends in
     * onDataEmpty, so onDataSucess always gets people.
     */
    public void getResult(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_EmptyResult> entity = new RequestEntity<>();
        RequestBody_EmptyResult body = new RequestBody_EmptyResult();
        body.userId = UserManager.getInstance().userId;
        body.pageIndex = pageIndex;
        body.pageSize = 20;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getEmptyResultData(UrlsUtil.URL_HOST + "/social/recomm/person/withImages", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<ResponseBody_EmptyResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_EmptyResult> res) {
                        if (res.getHeader() != null && res.getHeader().resCode != 0) {
                            listener.onDataFailed(res.getHeader().resMsg);
                        } else if (res.getBody() == null) {
                            listener.onDataEmpty();
                        } else if (res.getBody().status != 0) {
                            listener.onDataFailed(res.getBody().status + "");
                        } else if (res.getBody().list == null || res.getBody().list.isEmpty()) {
                            listener.onDataEmpty();
                        } else {
                            listener.onDataSucess(res.getBody().list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Reports that the post (group) was shown to the user; the answer is not used. */
    public void groupshow(String groupId) {
        RequestEntity<GroupShowBean> entity = new RequestEntity<>();
        GroupShowBean body = new GroupShowBean();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.groupId = groupId;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService().groupshow(entity)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseEntity<ResponseBody_EmptyResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_EmptyResult> res) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
