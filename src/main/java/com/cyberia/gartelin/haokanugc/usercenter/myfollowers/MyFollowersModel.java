/*
 * Wraps the follow-list endpoints for the followers screen. Each request method returns at once,
 * with no callback, if the listener or context is missing. Otherwise it calls onBegin
 * synchronously, builds a body from the logged-in user's id and token plus the author, with 20 per
 * page, and sends it through doHttp_v1 on the io scheduler with results delivered on the main
 * thread. It then maps the header resCode and the body status onto the listener. The two static
 * helpers copy profile fields between fan rows and person beans.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every method reads the context that BaseApi stores as mContext.
 */
public class MyFollowersModel extends BaseApi{
    public MyFollowersModel(Context context){
        super(context);
    }

    /*获取关注用户列表*/
    public void getFollowerList(long index, final String author, final onDataResponseListener<ResponseBody_MyFans> listener){
        // Without a listener or context nothing is sent, and no callback, not even onBegin, is
        // made.
        if(null == listener || mContext==null){
            return;
        }

        // Called before the request is built, on the caller's thread, so the caller can show
        // loading state at once.
        listener.onBegin();
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_MyFans requestBodyMyFans = new RequestBody_MyFans();
        requestBodyMyFans.userId = UserManager.getInstance().userId;
        requestBodyMyFans.token = UserManager.getInstance().token;
        requestBodyMyFans.author = author;
        // An index of 1 is sent as 0, so 0 and 1 both request the first page, while an index of 40
        // is sent unchanged.
        requestBodyMyFans.index = (index==1)?0:index;
        requestBodyMyFans.pageSize = 20;
        // The header is built from the same body object, after every field has been set.
        requestEntity.setHeader(new RequestHeader(requestBodyMyFans));
        requestEntity.setBody(requestBodyMyFans);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getMyFans(UrlsUtil.URL_HOST + "/social/v2/followUserList", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyFans>() {
            @Override
            public ResponseEntity<ResponseBody_MyFans> dealResponse(ResponseEntity<ResponseBody_MyFans> result) {
                // Runs only on a successful, non-empty response and derives isFollowed from
                // isMutual for each fan: isMutual 2 gives 1, and 0 or less gives 0.
                if(result.getHeader().resCode==0
                        &&result.getBody()!=null&&result.getBody().status==0
                        &&result.getBody().list!=null&&result.getBody().list.size()>0){
                    for (int i= 0;i<result.getBody().list.size();i++){
                        ResponseBody_MyFans.Fans fans= result.getBody().list.get(i);
                        if(fans.isMutual>0){
                            fans.isFollowed=1;
                        }else {
                            fans.isFollowed = 0;
                        }
                    }
                }
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions are reported as data failures with the exception's message, which may
                // be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // A header resCode other than 0 reports resMsg, and a body status other than 0 reports
            // err. On success the whole body is passed on even when its list is empty; only a
            // missing body calls onDataEmpty. The caller reads list and hasMore itself.
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyFans> re) {
                if(re.getHeader().resCode==0){
                    if(re.getBody()==null){
                        listener.onDataEmpty();
                    }else if(re.getBody().status==0){
                        listener.onDataSucess(re.getBody());
                    }else{
                        listener.onDataFailed(re.getBody().err);
                    }
                }else{
                    listener.onDataFailed(re.getHeader().resMsg);
                }
            }
        });
    }


    /*获取关注用户列表*/
    public void getFollowerListV2(long index, final String author, final onDataResponseListener<List<BasePersonBean>> listener){
        // Same request as getFollowerList, but the fans are returned as BasePersonBean. The index
        // and hasMore fields of the body are not passed on.
        if(null == listener || mContext==null){
            return;
        }

        listener.onBegin();
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_MyFans requestBodyMyFans = new RequestBody_MyFans();
        requestBodyMyFans.userId = UserManager.getInstance().userId;
        requestBodyMyFans.token = UserManager.getInstance().token;
        requestBodyMyFans.author = author;
        // Same mapping as in getFollowerList: 1 becomes 0.
        requestBodyMyFans.index = (index==1)?0:index;
        requestBodyMyFans.pageSize = 20;
        requestEntity.setHeader(new RequestHeader(requestBodyMyFans));
        requestEntity.setBody(requestBodyMyFans);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getMyFans(UrlsUtil.URL_HOST + "/social/v2/followUserList", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyFans>() {
            @Override
            public ResponseEntity<ResponseBody_MyFans> dealResponse(ResponseEntity<ResponseBody_MyFans> result) {
                // Same isMutual-to-isFollowed rule as in getFollowerList, applied before onSuccess
                // converts the fans.
                if(result.getHeader().resCode==0
                        &&result.getBody()!=null&&result.getBody().status==0
                        &&result.getBody().list!=null&&result.getBody().list.size()>0){
                    for (int i= 0;i<result.getBody().list.size();i++){
                        ResponseBody_MyFans.Fans fans= result.getBody().list.get(i);
                        if(fans.isMutual>0){
                            fans.isFollowed=1;
                        }else {
                            fans.isFollowed = 0;
                        }
                    }
                }
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyFans> re) {
                // A missing body and a body with an empty or null list both report onDataEmpty.
                // Only a non-zero status reaches err, because the null-body case is handled before
                // the status check.
                if(re.getHeader().resCode==0){
                    if(re.getBody()==null||re.getBody().status==0){
                        if(re.getBody()!=null&&re.getBody().list!=null&&re.getBody().list.size()>0){
                            List<ResponseBody_MyFans.Fans> fansList =re.getBody().list;
                            List<BasePersonBean> personList = new ArrayList<>();
                            for (int i=0;i<fansList.size();i++){
                                // The conversion carries over the isFollowed value that
                                // dealResponse set.
                                BasePersonBean person = fanToPerson(fansList.get(i));
                                personList.add(person);
                            }
                            listener.onDataSucess(personList);
                        }else {
                            listener.onDataEmpty();
                        }
                    }else{
                        listener.onDataFailed(re.getBody().err);
                    }
                }else{
                    listener.onDataFailed(re.getHeader().resMsg);
                }
            }
        });
    }

    /**
     * Copies seven profile fields. isMutual and time are not carried over.
     */
    public static BasePersonBean fanToPerson(com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans.Fans fans){
        BasePersonBean person = new BasePersonBean();
        person.userId = fans.userId;
        person.userName = fans.userName;
        person.userUrl = fans.userUrl;
        person.vipLevel = fans.vipLevel;
        person.vType = fans.vType;
        person.userSign = fans.userSign;

        person.isFollowed = fans.isFollowed;

        return person;
    }

    /**
     * Copies the same seven fields plus time. isMutual and viewType are left at their defaults, so
     * callers set viewType themselves.
     */
    public static com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans.Fans personToFan(BasePersonBean basePersonBean){
        ResponseBody_MyFans.Fans fan = new ResponseBody_MyFans.Fans();
        fan.userId = basePersonBean.userId;
        fan.userName = basePersonBean.userName;
        fan.userUrl = basePersonBean.userUrl;
        fan.userSign = basePersonBean.userSign;
        fan.vipLevel = basePersonBean.vipLevel;
        fan.vType = basePersonBean.vType;
        fan.isFollowed = basePersonBean.isFollowed;
        fan.time = basePersonBean.time;


        return fan;
    }

    /*获取关注标签*/
    public void getTagFollowerList(int index, final String author, final onDataResponseListener<List<ResponseBody_MyTagFans.Tags>> listener){
        // Unlike the follower requests, the index is sent as pageIndex unchanged, and the author
        // goes into authorId.
        if(null == listener || mContext==null){
            return;
        }

        listener.onBegin();
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_GetFollowTagsList requestBody_getFollowTagsList = new RequestBody_GetFollowTagsList();
        requestBody_getFollowTagsList.userId = UserManager.getInstance().userId;
        requestBody_getFollowTagsList.token = UserManager.getInstance().token;
        requestBody_getFollowTagsList.authorId = author;
        requestBody_getFollowTagsList.pageIndex = index;
        requestBody_getFollowTagsList.pageSize = 20;
        requestEntity.setHeader(new RequestHeader(requestBody_getFollowTagsList));
        requestEntity.setBody(requestBody_getFollowTagsList);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The tag follow list uses its own endpoint and response type.
                return service.getMyFanTags(UrlsUtil.URL_HOST + "/social/tags/getFollowList",requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyTagFans>() {
            @Override
            public ResponseEntity<ResponseBody_MyTagFans> dealResponse(ResponseEntity<ResponseBody_MyTagFans> result) {
                // Tag responses are passed on unchanged, with no per-item fix-up.
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // The same shape as in getFollowerListV2: a missing body or an empty tagFollowList
            // reports onDataEmpty, and the list itself is passed on as received.
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyTagFans> re) {
                if(re.getHeader().resCode==0){
                    if(re.getBody()==null||re.getBody().status==0){
                        if(re.getBody()!=null&&re.getBody().tagFollowList!=null&&re.getBody().tagFollowList.size()>0){
                            listener.onDataSucess(re.getBody().tagFollowList);
                        }else{
                            listener.onDataEmpty();
                        }
                    }else{
                        listener.onDataFailed(re.getBody().err);
                    }
                }else{
                    listener.onDataFailed(re.getHeader().resMsg);
                }
            }
        });
    }
}
