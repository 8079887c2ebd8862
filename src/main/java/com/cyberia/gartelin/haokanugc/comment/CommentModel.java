/*
 * Sends comment requests to the social API and reports each outcome to a listener supplied by the
 * caller: paged comment lists, paged reply lists, posting, deleting and fetching a single comment.
 * Every public method follows the same path: return early if the listener or the inherited
 * mContext is null, call onBegin, fill a request body, wrap it in a RequestEntity, then give
 * doHttp_v1 a dispatcher that picks the Retrofit call and URL plus an HttpV1Callback that turns
 * the response into listener calls. The callback checks the header resCode first, then the body
 * status. Only a status of 900009 is treated differently, and only in three of the methods. The
 * class keeps no state of its own between calls.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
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

public class CommentModel extends BaseApi {
    public CommentModel(Context context) {
        super(context);
    }

    /**
     * Requests one page of comments for groupId, always 20 per page, with orderFlag and commentId
     * sent as given. The listener gets the comment list, or onDataEmpty when the list is null or
     * empty. This method has no 900009 branch, so that status reaches onDataFailed like any other
     * nonzero status.
     */
    public void getCommentList(int pageIndex, String groupId, String orderFlag, String commentId, final onDataResponseListener<List<ResponseBody_CommentList.Comment>> onDataResponseListener) {
        // When this returns early, the listener gets no callback at all, not even onBegin.
        if (onDataResponseListener == null || mContext == null) {
            return;
        }

        // onBegin runs on the calling thread before any request is built. All later listener calls
        // come from the HttpV1Callback below.
        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_CommentList> entity = new RequestEntity<>();
        final RequestBody_CommentList body = new RequestBody_CommentList();
        // The user id and token are read from UserManager when the call is made. A user who logs
        // in later does not change a request that has already been sent.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.pageIndex = pageIndex;
        body.pageSize = 20;

        body.groupId = groupId;
        body.orderFlag = orderFlag;
        body.commentId = commentId;

        // The same body instance goes both into the header constructor and into the entity body.
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        // The dispatcher captures the final entity. For example, the URL becomes URL_HOST followed
        // by "/social/getCommentList/v2".
        BaseApi.ObservableDispatcher<RetrofitService> dispatcher = new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.commentList(UrlsUtil.URL_HOST + "/social/" + "getCommentList/v2", entity);
            }
        };

        HttpV1Callback<ResponseBody_CommentList> result = new HttpV1Callback<ResponseBody_CommentList>() {

            // The response is returned unchanged, so onSuccess sees exactly what the service
            // produced.
            @Override
            public ResponseEntity<ResponseBody_CommentList> dealResponse(ResponseEntity<ResponseBody_CommentList> result) {
                return result;
            }

            @Override
            public void onComplete() {
            }

            // The Disposable is discarded, so nothing here can cancel a request once it has
            // started.
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onDataFailed(String errMsg) {
                onDataResponseListener.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message goes to onDataFailed. For a throwable without a message,
                // this is null.
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CommentList> res) {
                // The cases are checked in order. If resCode is not 0, the header resMsg is
                // reported. If resCode is 0 but the body is null, the header resMsg is reported.
                // If the body status is not 0, the body err is reported. Otherwise the comments
                // are checked. For example, resCode 0 and status 0 with 3 comments gives
                // onDataSucess with those 3.
                if (res.getHeader().resCode == 0) {//业务成功
                    if (res.getBody() == null || res.getBody().status != 0) {
                        //业务错误
                        onDataResponseListener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                    } else {
                        //返回正确数据
                        if (res.getBody().comments == null || res.getBody().comments.size() <= 0) {
                            // A page with zero comments counts as empty, not as success with an
                            // empty list. Callers paging forward can use this to stop.
                            onDataResponseListener.onDataEmpty();
                        } else {
                            onDataResponseListener.onDataSucess(res.getBody().comments);
                        }
                    }
                } else {//服务器错误
                    onDataResponseListener.onDataFailed(res.getHeader().resMsg);
                }
            }
        };
        doHttp_v1(mContext, dispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), result);
    }

    /**
     * Requests a page of replies, 20 per page, for commentId within groupId. The result handling
     * matches getCommentList, with one addition: a body status of 900009 is sent to tokenError.
     */
    public void getReplyList(String groupId, String commentId, int pageIndex, final onDataResponseListener<List<ResponseBody_ReplyList.Reply>> onDataResponseListener) {
        if (onDataResponseListener == null || mContext == null) {
            return;
        }

        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_ReplyList> entity = new RequestEntity<>();
        final RequestBody_ReplyList body = new RequestBody_ReplyList();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.pageIndex = pageIndex;
        body.pageSize = 20;

        body.groupId = groupId;
        body.commentId = commentId;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        BaseApi.ObservableDispatcher<RetrofitService> dispatcher = new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // This endpoint has no "/v2" suffix, unlike the comment list.
                return service.replyList(UrlsUtil.URL_HOST + "/social/" + "getReplyList", entity);
            }
        };

        HttpV1Callback<ResponseBody_ReplyList> result = new HttpV1Callback<ResponseBody_ReplyList>() {

            @Override
            public ResponseEntity<ResponseBody_ReplyList> dealResponse(ResponseEntity<ResponseBody_ReplyList> result) {
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onDataFailed(String errMsg) {
                onDataResponseListener.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_ReplyList> res) {
                if (res.getHeader().resCode == 0) {//业务成功
                    if (res.getBody() == null || res.getBody().status != 0) {
                        // Status 900009 goes to tokenError with the body err. The listener hears
                        // nothing more for this request after onBegin, so any loading state it
                        // started stays as it is.
                        if (res.getBody() != null && res.getBody().status == 900009) {
                            CommentModel.this.tokenError(res.getBody().err);
                        } else {
                            //业务错误
                            onDataResponseListener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                        }
                    } else {
                        //返回正确数据
                        if (res.getBody().replyList == null || res.getBody().replyList.size() <= 0) {
                            // Both a null replyList and an empty one lead to onDataEmpty.
                            onDataResponseListener.onDataEmpty();
                        } else {
                            onDataResponseListener.onDataSucess(res.getBody().replyList);
                        }
                    }
                } else {//服务器错误
                    onDataResponseListener.onDataFailed(res.getHeader().resMsg);
                }
            }
        };
        doHttp_v1(mContext, dispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), result);
    }

    /**
     * Posts content as a new entry on groupId. Unlike the other methods, the user id and token
     * come from the caller rather than UserManager, so the caller decides whose credentials are
     * sent.
     */
    public void releaseComment(String myUserId, String token, String groupId, String groupUserId, String content, final onDataResponseListener<ResponseBody_ReleaseComment> onDataResponseListener) {
        if (onDataResponseListener == null || mContext == null) {
            return;
        }

        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_ReleaseComment> entity = new RequestEntity<>();
        final RequestBody_ReleaseComment body = new RequestBody_ReleaseComment();
        body.userId = myUserId;
        body.token = token;
        // flag is always 0 here. groupId is sent as targetId and groupUserId as targetUid.
        body.flag = 0;
        body.targetId = groupId;
        body.targetUid = groupUserId;
        body.content = content;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        BaseApi.ObservableDispatcher<RetrofitService> dispatcher = new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.releaseComment(UrlsUtil.URL_HOST + "/social/" + "saveComment", entity);
            }
        };

        HttpV1Callback<ResponseBody_ReleaseComment> result = new HttpV1Callback<ResponseBody_ReleaseComment>() {

            @Override
            public ResponseEntity<ResponseBody_ReleaseComment> dealResponse(ResponseEntity<ResponseBody_ReleaseComment> result) {
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onDataFailed(String errMsg) {
                onDataResponseListener.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_ReleaseComment> res) {
                // There is no empty case here. When resCode and status are both 0, the whole
                // response body is passed on, even if its other fields are unset.
                if (res.getHeader().resCode == 0) {//业务成功
                    if (res.getBody() == null || res.getBody().status != 0) {
                        if (res.getBody() != null && res.getBody().status == 900009) {
                            // As in getReplyList, status 900009 goes only to tokenError and the
                            // listener gets no result callback.
                            CommentModel.this.tokenError(res.getBody().err);
                        } else {
                            //业务错误
                            onDataResponseListener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                        }
                    } else {
                        //返回正确数据
                        onDataResponseListener.onDataSucess((ResponseBody_ReleaseComment) res.getBody());
                    }
                } else {//服务器错误
                    onDataResponseListener.onDataFailed(res.getHeader().resMsg);
                }
            }
        };
        doHttp_v1(mContext, dispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), result);
    }

    /**
     * Deletes an entry identified by groupId, flag, commentId and replyId, all sent as given,
     * including nulls. Only the user id from UserManager is added. No token is set on this body.
     */
    public void delteComment(final String groupId, final String flag, String commentId, String replyId, final onDataResponseListener<ResponseBody_Base> onDataResponseListener) {
        if (onDataResponseListener == null || mContext == null) {
            return;
        }

        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_DelComment> entity = new RequestEntity<>();
        final RequestBody_DelComment body = new RequestBody_DelComment();
        body.userId = UserManager.getInstance().userId;
        body.groupId = groupId;
        body.flag = flag;
        body.commentId = commentId;
        body.replyId = replyId;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        BaseApi.ObservableDispatcher<RetrofitService> dispatcher = new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The final parameters groupId and flag are not read by the anonymous classes,
                // which use only entity and the listener.
                return service.delComment(UrlsUtil.URL_HOST + "/social/" + "delComment", entity);
            }
        };

        HttpV1Callback<ResponseBody_Base> result = new HttpV1Callback<ResponseBody_Base>() {

            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> result) {
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onDataFailed(String errMsg) {
                onDataResponseListener.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> res) {
                if (res.getHeader().resCode == 0) {//业务成功
                    // There is no 900009 branch, so that status reaches onDataFailed with the body
                    // err.
                    if (res.getBody() == null || res.getBody().status != 0) {
                        //业务错误
                        onDataResponseListener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                    } else {
                        //返回正确数据
                        onDataResponseListener.onDataSucess((ResponseBody_Base) res.getBody());
                    }
                } else {//服务器错误
                    onDataResponseListener.onDataFailed(res.getHeader().resMsg);
                }
            }
        };
        doHttp_v1(mContext, dispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), result);
    }

    /**
     * Fetches one comment by groupId, commentId, replyId and messageType, using the same
     * list-shaped response as getCommentList. Only one Comment is handed to the listener.
     */
    public void getCommentDetail(String groupId, String commentId, String replyId, String messageType, final onDataResponseListener<ResponseBody_CommentList.Comment> onDataResponseListener) {
        if (onDataResponseListener == null || mContext == null) {
            return;
        }
        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_CommentDetail> entity = new RequestEntity<>();
        final RequestBody_CommentDetail body = new RequestBody_CommentDetail();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.groupId = groupId;
        body.commentId = commentId;
        // The replyId parameter is stored in the body field replayId.
        body.replayId = replyId;
        body.messageType = messageType;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        BaseApi.ObservableDispatcher<RetrofitService> dispatcher = new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.commentDetail(UrlsUtil.URL_HOST + "/social/" + "getCommentDetail", entity);
            }
        };

        HttpV1Callback<ResponseBody_CommentList> result = new HttpV1Callback<ResponseBody_CommentList>() {

            @Override
            public ResponseEntity<ResponseBody_CommentList> dealResponse(ResponseEntity<ResponseBody_CommentList> result) {
                return result;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onDataFailed(String errMsg) {
                onDataResponseListener.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CommentList> res) {
                if (res.getHeader().resCode == 0) {//业务成功
                    if (res.getBody() == null || res.getBody().status != 0) {
                        if (res.getBody() != null && res.getBody().status == 900009) {
                            // Status 900009 goes only to tokenError, as in getReplyList and
                            // releaseComment.
                            CommentModel.this.tokenError(res.getBody().err);
                        } else {
                            //业务错误
                            onDataResponseListener.onDataFailed(res.getBody() == null ? res.getHeader().resMsg : res.getBody().err);
                        }
                    } else {
                        //返回正确数据
                        if (res.getBody() == null || res.getBody().comments == null || res.getBody().comments.size() <= 0) {
                            onDataResponseListener.onDataEmpty();
                        } else {
                            // Only the first element is delivered. For example, if the server
                            // returns 2 comments, the second is dropped.
                            ResponseBody_CommentList.Comment comment = res.getBody().comments.get(0);
                            onDataResponseListener.onDataSucess(comment);
                        }
                    }
                } else {//服务器错误
                    // A nonzero resCode reports the header resMsg even when a body is present.
                    onDataResponseListener.onDataFailed(res.getHeader().resMsg);
                }
            }
        };
        // Like every method here, this returns right after handing the request to doHttp_v1.
        // Results arrive later through the listener.
        doHttp_v1(mContext, dispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), result);
    }
}
