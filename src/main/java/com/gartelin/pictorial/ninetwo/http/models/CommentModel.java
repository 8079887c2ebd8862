/*
 * Static helpers that post a comment, reply to a comment or to a reply, load a page of comments,
 * and delete a comment or a reply. Each public method either does the work itself or hands it to a
 * private worker. That code checks callback and context, calls callback.onBegin, builds a
 * parameter map from the UserManager session, and runs the Retrofit call through the shared
 * BaseApi instance's doHttp_v2 on io, with delivery on the main thread. convert returns every
 * response unchanged, so all status checks happen in onSuccess. Failures reaching onError are
 * reported through onDataFailed with the throwable's message, not through onNetError.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;

import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommentModel {

    // 添加评论
    public static void commentGroup(Context context, String picindex, String feedindex, String content, final onDataResponseListener<ResponseBody_ReleaseComment> callback) {
        // onBegin is called only after both null checks pass, so a null context or callback gets
        // no notification at all.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // The flag value 0 is fixed for top-level comments; picindex is sent as targetId and
        // feedindex as targetUid.
        map.put("flag", 0);
        map.put("targetId", picindex);
        map.put("targetUid", feedindex);
        map.put("content", content);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).releaseComment(map);

        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<ResponseBody_ReleaseComment>>() {

                    @Override
                    public BaseBean<ResponseBody_ReleaseComment> convert(BaseBean<ResponseBody_ReleaseComment> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_ReleaseComment> res) {
                        // The checks run in this order. A non-zero header code reports the header
                        // resMsg. A null body also reports the header resMsg. A body with non-zero
                        // status reports the body's err. For example, resCode 0 with body status 1
                        // yields body.err.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() == null || res.getBody().status != 0) {
                                callback.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                            } else {
                                callback.onDataSucess(res.getBody());
                                // The analytics event fires only after onDataSucess, on a response
                                // that passed both the header check and the body check.
                                Analytics.getInstance().onCommentSent();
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
                        // e.getMessage() can be null for exceptions built without a message, and
                        // that null is passed to onDataFailed as is.
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A direct reply to a comment sends feedindex as both commentId and targetReplyId, with
     * replyType 1.
     */
    public static void replyComment(Context context, String picindex, String feedindex, String targetuid, String content, final onDataResponseListener<ResponseBody_ReleaseComment> callback) {
        realReplyComment(context, picindex, feedindex, feedindex, targetuid, 1, content, callback);
    }

    public static void replyReply(Context context, String picindex, String feedindex, String targetreplyid, String targetuid, String content, final onDataResponseListener<ResponseBody_ReleaseComment> callback) {
        // A reply to a reply keeps the parent comment id in commentId and sends the reply being
        // answered as targetReplyId, with replyType 2.
        realReplyComment(context, picindex, feedindex, targetreplyid, targetuid, 2, content, callback);
    }

    // replyType :1-回复评论 2-回复回复
    // targetReplyId：被回复评论id(回复评论时-回复评论id,回复回复时-回复回复id)
    private static void realReplyComment(Context context, String groupId, String commentId, String targetReplyId, String targetUid, int replyType, String content,
                                         final onDataResponseListener<ResponseBody_ReleaseComment> callback) {
        // Shared worker for both reply kinds; it follows the same null-check, onBegin and result
        // mapping as commentGroup.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // fromUid is always the signed-in userId, so a reply is always sent as coming from the
        // current session's user.
        map.put("fromUid", UserManager.getInstance().userId);
        map.put("groupId", groupId);
        map.put("commentId", commentId);
        map.put("targetReplyId", targetReplyId);
        map.put("targetUid", targetUid);
        map.put("replyType", replyType);
        map.put("content", content);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).replyComment(map);

        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<ResponseBody_ReleaseComment>>() {
                    @Override
                    public BaseBean<ResponseBody_ReleaseComment> convert(BaseBean<ResponseBody_ReleaseComment> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_ReleaseComment> res) {
                        // Same mapping as commentGroup: header failure or null body gives resMsg,
                        // non-zero body status gives err, and full success fires onCommentSent
                        // after onDataSucess.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() == null || res.getBody().status != 0) {
                                callback.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                            } else {
                                callback.onDataSucess(res.getBody());
                                Analytics.getInstance().onCommentSent();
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
                        // As in commentGroup, an error here is turned into a data failure carrying
                        // the exception message.
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 获取评论列表
    public static void getCommentList(Context context, int pageindex, String picindex, String orderby, String feedindex, final onDataResponseListener<ResponseBody_CommentList> callback) {
        // Returns silently on a null callback or context; otherwise onBegin is signalled before
        // the request is built.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", pageindex);
        // The page size is fixed at 20 and pageindex is passed through unchanged. picindex is sent
        // as groupId, feedindex as commentId, and orderby as the orderFlag string.
        map.put("pageSize", 20);
        map.put("groupId", picindex);
        map.put("orderFlag", orderby);
        map.put("commentId", feedindex);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).getCommentList(map);

        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<ResponseBody_CommentList>>() {

                    @Override
                    public BaseBean<ResponseBody_CommentList> convert(BaseBean<ResponseBody_CommentList> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_CommentList> res) {
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() == null || res.getBody().status != 0) {
                                callback.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                            } else if (res.getBody().comments == null || res.getBody().comments.size() <= 0) {
                                callback.onDataEmpty();
                            } else {
                                callback.onDataSucess(res.getBody());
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
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    // 删除评论
    public static void delteComment(Context context, String groupid, String commentid, final onDataResponseListener<BaseResultBody> callback) {
        // Passing an empty replyid makes realDelteComment choose flag "1", deletion by commentId.
        realDelteComment(context, groupid, commentid, "", callback);
    }

    public static void delteReply(Context context, String groupid, String commentid, String replyid, final onDataResponseListener<BaseResultBody> callback) {
        realDelteComment(context, groupid, commentid, replyid, callback);
    }

    // flag 1-删除评论(根据commentId删除评论 replyId为空) 2-删除回复(根据replyId删除回复)
    // 删除评论、回复
    private static void realDelteComment(Context context, String groupid, String commentid, String replyid, final onDataResponseListener<BaseResultBody> callback) {
        // Builds the delete request for either kind. The choice between comment and reply rests
        // only on whether replyid is empty.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("groupId", groupid);
        map.put("commentId", commentid);
        // TextUtils.isEmpty treats null and "" the same. So delteReply with a null replyid sends
        // flag "1" and replyId "", and a value such as "57" sends flag "2" with that replyId. The
        // flag goes out as a string here, while commentGroup sends an int.
        if (TextUtils.isEmpty(replyid)) {
            map.put("flag", "1");
            map.put("replyId", "");
        } else {
            map.put("flag", "2");
            map.put("replyId", replyid);
        }

        Observable request = RetrofitManager.getInstance().createService(ApiService.class).deleteComment(map);

        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<BaseResultBody>>() {

                    @Override
                    public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> res) {
                        // Only header and body status are checked; a successful delete hands the
                        // BaseResultBody straight to onDataSucess.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() == null || res.getBody().status != 0) {
                                callback.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                            } else {
                                callback.onDataSucess(res.getBody());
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
                        // Errors from the stream become onDataFailed with the exception message,
                        // as elsewhere in this class.
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
