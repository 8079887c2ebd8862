/*
 * Fetches detail-page data for a set of group ids in one batch request and reports the outcome
 * through onDataResponseListener. getGroups calls onBegin and builds a request carrying the
 * current user's id and token. It then lets doHttp_v1 run the request with the io scheduler and
 * deliver results on the Android main thread. dealResponse post-processes a non-empty list through
 * HomePage_FollowModel before onSuccess maps the header and body status codes to the listener's
 * success, empty or failed callbacks.
 */
package com.cyberia.gartelin.haokanugc.message_v2;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupList;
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
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class GroupListModel extends BaseApi {

    public GroupListModel(Context context) {
        super(context);
    }

    /**
     * Returns without any callback, not even onBegin, when the listener or context is missing.
     */
    public void getGroups(String groupIds, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_GroupList> requestEntity = new RequestEntity();
        RequestBody_GroupList body = new RequestBody_GroupList();
        body.userId = UserManager.getInstance().userId;
        body.token  = UserManager.getInstance().token;
        body.groupIds = groupIds;
        requestEntity.setHeader(new RequestHeader(body));
        requestEntity.setBody(body);

        doHttp_v1(this.mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                // The id string is passed through unchanged, so its format is whatever the caller
                // built.
                return apiService.getGroups(UrlsUtil.URL_HOST + "/social/imageDetail/batch", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_GroupList>() {

            //        普通的回调
            @Override
            public ResponseEntity<ResponseBody_GroupList> dealResponse(ResponseEntity<ResponseBody_GroupList> res) {
                // 处理关注数据
                if (res.getHeader().resCode == 0 && res.getBody() !=null && res.getBody().list != null && res.getBody().list.size() > 0) {
                    // This runs on the raw response before onSuccess, so the list handed to the
                    // listener has already been processed.
                    new HomePage_FollowModel(mContext).processDetailBeanData(res.getBody().list);
                }
                return res;
            }

            @Override
            public void onDataFailed(String errmsg) {
                listener.onDataFailed(errmsg);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions are reported as ordinary failures carrying the exception message, not
                // as onNetError.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_GroupList> s) {
                // A nonzero header code fails with its message. A null body or status 0 succeeds
                // if the list is non-empty and otherwise reports empty. Status 900009 goes to
                // tokenError with no listener callback, and any other status fails with the status
                // number as text.
                if (s.getHeader().resCode == 0) {
                    if(s.getBody() == null || s.getBody().status == 0){
                        if(s.getBody() != null && s.getBody().list != null && s.getBody().list.size() > 0){
                            listener.onDataSucess(s.getBody().list);
                        }else{
                            listener.onDataEmpty();
                        }
                    }else if (s.getBody().status == 900009) {
                        GroupListModel.this.tokenError(s.getBody().err);
                    } else {
                        listener.onDataFailed("" + s.getBody().status);
                    }
                } else {
                    listener.onDataFailed(s.getHeader().resMsg);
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
}
