/*
 * Fetches pages of recommended people for the signed-in user and marks a highlighted user as read,
 * each through one server request reported to a listener the caller supplies. Every method checks
 * its arguments, calls onBegin and fills a fresh request body with the UserManager singleton's
 * user id. All of them except the related-people request also add the token. Each method wraps the
 * body in a RequestEntity and passes doHttp_v1 a dispatcher for its endpoint, the IO scheduler and
 * the Android main-thread scheduler. An HttpV1Callback then turns the reply into onDataSucess,
 * onDataEmpty, onDataFailed, onNetError or a BaseApi tokenError call. The five list methods differ
 * mainly in endpoint, page size and whether a status of 900009 is singled out.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RedCilcleUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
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

/**
 * Keeps no fields of its own. Each call builds its own body, entity and callback as locals, so
 * overlapping calls share no request data.
 */
public class RecommendPersonModel extends BaseApi {

    /**
     * Only forwards the context to BaseApi; each request method still takes its own context
     * argument.
     */
    public RecommendPersonModel(Context context) {
        super(context);
    }


    /**
     * 推荐达人
     * 返回：ResponseBody_RecommPerson
     */
    public void getRecommPersonData(final Context context, final int page, final onDataResponseListener<List<BasePersonBean>> listener) {
        // A null listener or context returns before onBegin, so the caller hears nothing from this
        // call.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // The v2 endpoint is asked for 15 people per page. The page argument is sent as pageIndex
        // unchecked, so 0 or a negative value goes out as given.
        body.pageSize = 15;
        body.pageIndex = page;
        // One body instance is given to the header and also set as the request body.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // The dispatcher only supplies the Observable for this path; doHttp_v1 handles
                // subscribing, together with the two schedulers passed after it.
                return retrofitService.getRecommPersonData(UrlsUtil.URL_HOST + "/social/recomm/person/v2", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {

            @Override
            public void onError(Throwable e) {
                // The throwable is reduced to its message, which Java allows to be null, and
                // reported as a data failure rather than a network error.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                // Returns the reply unchanged, so onSuccess sees the entity exactly as the service
                // produced it.
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> response) {

                // With resCode 0, a list holding at least one person is delivered as it stands. A
                // null body, null list or zero entries all become onDataEmpty. For example, 3
                // entries reach onDataSucess, while 0 entries reach onDataEmpty.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                        listener.onDataSucess(response.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // A non-zero resCode whose body status is 900009 goes to tokenError with
                        // the body's err and skips the listener. Any other non-zero resCode
                        // reports the header's resMsg.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            // onComplete and onSubscribe are empty, so the Disposable is dropped and nothing
            // signals the end of the request to the listener.
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * 推荐达人，每页10个
     *
     * @param page
     * @param listener
     */
    public void getRecommPersonDataRandom(final Context context, final int page, final onDataResponseListener<List<BasePersonBean>> listener) {

        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // Same body as getRecommPersonData, but 10 people per page and the path without the v2
        // suffix.
        body.pageSize = 10;
        body.pageIndex = page;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Uses the same service method as getRecommPersonData, so both paths are parsed as
                // ResponseBody_RecommPerson.
                return retrofitService.getRecommPersonData(UrlsUtil.URL_HOST + "/social/recomm/person", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported by its message through onDataFailed, not through
                // onNetError.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> response) {
                // The branching matches getRecommPersonData: resCode 0 with a non-empty list
                // succeeds, and resCode 0 with anything else counts as empty.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                        listener.onDataSucess(response.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // Body status 900009 under a non-zero resCode goes to tokenError, and the
                        // listener gets no further callback.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            // Empty, so the request cannot be cancelled through this class.
            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * 新达人
     *
     * @param page
     * @param listener
     */
    public void getRecommPersonNew(final Context context, final int page, final onDataResponseListener<List<BasePersonBean>> listener) {

        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // 10 people per page, sent to the newPerson path. Building the request and handling the
        // reply match getRecommPersonDataRandom.
        body.pageSize = 10;
        body.pageIndex = page;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommPersonData(UrlsUtil.URL_HOST + "/social/recomm/newPerson", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {

            @Override
            public void onError(Throwable e) {
                // A thrown error becomes onDataFailed with its message; only onNetError from the
                // callback reaches the listener's onNetError.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> response) {
                // resCode 0 yields onDataSucess for a list with at least one entry, and
                // onDataEmpty for a null body, a null list or an empty list.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                        listener.onDataSucess(response.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // Status 900009 is routed to tokenError instead of the listener.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * 相关达人
     *
     * @param authorid
     * @param page
     * @param listener
     */
    public void getRecommPersonRelated(final Context context, final String authorid, final int page, final onDataResponseListener<List<BasePersonBean>> listener) {

        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        // The authorid argument is copied into authorId. No token is set on this body, unlike
        // every other request in this class.
        body.authorId = authorid;
        body.pageSize = 10;
        body.pageIndex = page;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Same service method as the other list requests, aimed at the related path.
                return retrofitService.getRecommPersonData(UrlsUtil.URL_HOST + "/social/recomm/person/related", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> response) {
                // resCode 0 is handled as in the other list requests: entries go to onDataSucess,
                // no entries to onDataEmpty.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                        listener.onDataSucess(response.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    // This handler has no 900009 branch. Any non-zero resCode, whatever the body
                    // status, reports the header's resMsg, and tokenError is never called here.
                    listener.onDataFailed(response.getHeader().resMsg);
                }
            }

            @Override
            public void onComplete() {
            }

            // Empty, like onComplete, so the Disposable is not kept.
            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * 新图片推荐关注的达人
     */
    public void getNewPicFollowedData(final Context context, final int pageSize, final int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // Unlike the other list requests, both page size and page index come from the caller;
        // neither is checked before sending.
        body.pageSize = pageSize;
        body.pageIndex = pageIndex;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Calls the service's getNewPicFollowedData method on its own path, yet the reply
                // is still read as ResponseBody_RecommPerson.
                return retrofitService.getNewPicFollowedData(UrlsUtil.URL_HOST + "/social/releas/folUser", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> response) {

                // With resCode 0, a non-empty list is delivered, and a null body, null list or
                // zero entries become onDataEmpty.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                        listener.onDataSucess(response.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // Status 900009 under a non-zero resCode goes to tokenError with the
                        // body's err; other failures report the header's resMsg.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * 点击红圈用户已读
     */
    public void readRedUserCilcle(final Context context, String redUserId, final onDataResponseListener<Object> listener) {
        // Besides a null listener or context, a null or empty redUserId (TextUtils.isEmpty) also
        // ends the call before onBegin.
        if (listener == null || context == null || TextUtils.isEmpty(redUserId)) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RedCilcleUser> requestEntity = new RequestEntity<>();
        RequestBody_RedCilcleUser body = new RequestBody_RedCilcleUser();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // The given id is the only request-specific field; no paging values are set on this body
        // type.
        body.redUserId = redUserId;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Uses the service's readRedUser method, and the reply is read as
                // ResponseBody_Base, not as a person list.
                return retrofitService.readRedUser(UrlsUtil.URL_HOST + "/social/report/redUser", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> response) {
                // This handler never calls onDataEmpty: with resCode 0 the outcome is either
                // success or failure.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().status == 0) {
                        // The listener is typed Object and receives the whole ResponseEntity,
                        // header included, not just the body as in the list requests.
                        listener.onDataSucess(response);
                    } else {
                        // With resCode 0 but a non-zero status, the body's err is reported. If the
                        // body is null, the header's resMsg is used instead.
                        listener.onDataFailed(response.getBody() != null ? response.getBody().err : response.getHeader().resMsg);
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // Status 900009 under a non-zero resCode goes to tokenError, and the
                        // listener gets no further callback.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            // onComplete and onSubscribe are empty, so no end-of-request callback reaches the
            // listener.
            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }
}
