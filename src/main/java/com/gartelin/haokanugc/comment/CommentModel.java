/*
 * Static wrappers that send the comment list, reply list, detail, post, reply and delete requests
 * through the shared Retrofit service and report back through an onDataResponseListener. Each
 * method checks its arguments, calls onBegin, fills a request body, wraps it in a RequestEntity
 * whose header is built from that same body, and subscribes on the io scheduler with results
 * observed on the Android main thread. Every response passes the same two-level check, header
 * resCode then body status, before success, empty or failure is reported. Network loss is told
 * apart from other errors by a connectivity check made when the error arrives.
 */
package com.gartelin.haokanugc.comment;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentDetail;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state. Most methods read the HkAccount singleton's UID and token at call time, so they
 * use whoever is logged in when the call is made.
 */
public class CommentModel {

    /**
     * 获取评论列表内容
     *
     * @param context    上下文
     * @param pageIndex  页码
     * @param groupId    动态ID
     * @param orderFlag  排序方式：0：按热点，1：按时序
     * @param commentId  分页标志ID（当orderFlag=0时为评论的热值，orderFlag=1时为的评论ID，默认值为0，orderFlag=1表示最新排序）
     * @param listener   数据响应回调
     */
    public static void getCommentList(final Context context, int pageIndex, String groupId, String orderFlag, String commentId,
                                      final onDataResponseListener<List<ResponseBody_CommentList.Comment>> listener){
        // A null listener or context ends the call before onBegin, so the caller gets no callback
        // at all. The context is needed later for the connectivity check in onError.
        if(null == listener || null == context) return;
        // onBegin fires synchronously on the calling thread, ahead of the request and of any
        // result callback.
        listener.onBegin();

        RequestEntity<RequestBody_CommentList> entity = new RequestEntity<>();
        RequestBody_CommentList body = new RequestBody_CommentList();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageIndex = pageIndex;
        // Page size is fixed at 30. Paging is driven by pageIndex and, per the parameter notes, by
        // commentId acting as a cursor whose meaning depends on orderFlag.
        body.pageSize = 30;
        body.groupId = groupId;
        body.orderFlag = orderFlag;
        body.commentId = commentId;

        // The header is created from the fully filled body, and the same body instance also goes
        // in as the entity body.
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        // The request runs on the io scheduler and results are observed on the main thread, so
        // listener methods can update views directly.
        HttpRetrofitManager.getInstance().getRetrofitService().commentList("https://social.example/social/getCommentList/v2", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CommentList>>() {

                    // Nothing happens here. Outcomes are reported only from onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection present, the throwable's message, which may be null,
                        // becomes a data failure. Without a connection only onNetError fires, with
                        // no message.
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CommentList> response) {
                        // Two levels of status. A non-zero header resCode fails with the header's
                        // resMsg. A zero resCode with a missing body or a non-zero body status
                        // fails with body.err, or with resMsg when the body is null. Example:
                        // resCode 0, status 0 and an empty comments list give onDataEmpty.
                        if(response.getHeader().resCode == 0){
                            if(null != response.getBody() && response.getBody().status == 0){
                                // A null list and an empty list are treated alike, so onDataSucess
                                // always receives at least one comment.
                                if(response.getBody().comments != null && response.getBody().comments.size() > 0){
                                    listener.onDataSucess(response.getBody().comments);
                                }else{
                                    listener.onDataEmpty();
                                }
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }

    /**
     * 获取评论回复列表内容
     *
     * @param context    上下文
     * @param groupId    动态ID
     * @param commentId  评论消息ID
     * @param pageIndex  页码
     * @param listener   数据响应回调
     */
    public static void getReplyList(final Context context, String groupId, String commentId, int pageIndex,
                                    final onDataResponseListener<List<ResponseBody_ReplyList.Reply>> listener){
        // Same guard as the comment list: no request and no callback without both listener and
        // context.
        if(null == listener || null == context) return;
        listener.onBegin();

        RequestEntity<RequestBody_ReplyList> entity = new RequestEntity<>();
        RequestBody_ReplyList body = new RequestBody_ReplyList();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageIndex = pageIndex;
        // Same fixed page size of 30. No order flag is sent, so reply paging rests on pageIndex
        // alone.
        body.pageSize = 30;
        body.groupId = groupId;
        body.commentId = commentId;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        // A separate service method from the comment list, with the same threading and the same
        // error mapping.
        HttpRetrofitManager.getInstance().getRetrofitService().replyList("https://social.example/social/getReplyList", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReplyList>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReplyList> response) {
                        if(response.getHeader().resCode == 0){
                            if(null != response.getBody() && response.getBody().status == 0){
                                // The result comes from replyList instead of comments. A null or
                                // empty list again maps to onDataEmpty.
                                if(response.getBody().replyList != null && response.getBody().replyList.size() > 0){
                                    listener.onDataSucess(response.getBody().replyList);
                                }else{
                                    listener.onDataEmpty();
                                }
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }

    /**
     * 获取评论(回复)详情
     *
     * @param context   上下文
     * @param groupId   动态ID
     * @param commentId 评论ID
     * @param replayId  回复Id（如果为空时，返回查询评论详情，否则返回该回复详情）
     * @param messageType 消息类型
     * @param listener  数据响应回调
     */
    public static void getCommentDetail(final Context context, String groupId, String commentId, String replayId, String messageType,
                                        final onDataResponseListener<ResponseBody_CommentList.Comment> listener){
        // As with the lists, a null listener or context means nothing is sent and nothing is
        // reported.
        if(null == listener || null == context) return;
        listener.onBegin();

        RequestEntity<RequestBody_CommentDetail> entity = new RequestEntity<>();
        RequestBody_CommentDetail body = new RequestBody_CommentDetail();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.groupId = groupId;
        body.commentId = commentId;
        // Per the parameter note, replayId picks between the comment itself and one of its
        // replies. messageType is passed through unchanged.
        body.replayId = replayId;
        body.messageType = messageType;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        // The detail response uses the comment-list body type, and its comments list carries the
        // single result.
        HttpRetrofitManager.getInstance().getRetrofitService().commentDetail("https://social.example/social/getCommentDetail", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CommentList>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CommentList> response) {
                        if(response.getHeader().resCode == 0){
                            if(null != response.getBody() && response.getBody().status == 0){
                                if(null != response.getBody().comments && response.getBody().comments.size() > 0){
                                    // Only the first element is delivered and any others are
                                    // ignored. Example: a list of two comments yields onDataSucess
                                    // with the comment at index 0.
                                    listener.onDataSucess(response.getBody().comments.get(0));
                                }else{
                                    listener.onDataEmpty();
                                }
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }


    /**
     * @param context 上下文，某些情况下需要使用
     * @param userId  本人的账号ID
     * @param targetId     动态ID
     * @param targetUid   动态所属用户ID
     * @param content 评论消息内容
     * @param listener   数据响应回调
     */
    public static void releaseComment(final Context context, String userId, String token, String targetId, String targetUid, String content,
                                      final onDataResponseListener<ResponseBody_ReleaseComment> listener){
        // Guarded the same way as the other calls; context is kept only for the connectivity check
        // on error.
        if(null == listener || null == context) return;
        listener.onBegin();

        RequestEntity<RequestBody_ReleaseComment> entity = new RequestEntity<>();
        RequestBody_ReleaseComment body = new RequestBody_ReleaseComment();
        // Unlike the other methods, identity comes from the caller's userId and token arguments
        // rather than from HkAccount, so the caller must supply the values to post as.
        body.userId = userId;
        body.token = token;
        body.flag = 0; // 0 消息评论 1 回复的回复
        body.targetId = targetId; // 动态（groupid）/梦境（songid） -》groupid
        body.targetUid = targetUid; // 动态（用户id）/梦境（用户id） -》userid
        body.content = content; // 发送的内容

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService().releaseComment("https://social.example/social/saveComment", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseComment>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseComment> response) {
                        if(response.getHeader().resCode == 0){
                            // A zero body status means the post was saved, and the whole body, not
                            // a list, is delivered. There is no empty case here.
                            if(null != response.getBody() && response.getBody().status == 0){
                                listener.onDataSucess(response.getBody());
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }

    /**
     * @param context 上下文，某些情况下需要使用
     * @param groupId  动态ID
     * @param targetUid  被回复的人
     * @param commentId  回复的评论的ID
     * @param targetReplyId 被回复的回复ID
     * @param content 评论消息内容
     * @param replyType 0 消息评论 1 消息回复
     * @param listener   数据响应回调
     */
    public static void releaseCommentReply(final Context context, String groupId, String targetUid, String commentId,
                                           String targetReplyId, String content, int replyType,
                                      final onDataResponseListener<ResponseBody_ReleaseReply> listener){
        if(null == listener || null == context) return;
        listener.onBegin();

        RequestEntity<RequestBody_ReleaseReply> entity = new RequestEntity<>();
        RequestBody_ReleaseReply body = new RequestBody_ReleaseReply();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.groupId = groupId;
        body.commentId = commentId;
        // fromUid is always the current account's UID, the same value as userId, so the reply is
        // attributed to the logged-in user.
        body.fromUid = HkAccount.getInstance().mUID;
        body.targetUid = targetUid;
        // targetReplyId and replyType are sent exactly as given. Per the parameter notes,
        // replyType 0 and 1 distinguish a comment reply from a reply to a reply.
        body.targetReplyId = targetReplyId;
        body.replyType = replyType;
        body.content = content;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService().releaseReply("https://social.example/social/saveCommentReply", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseReply>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseReply> response) {
                        // Same two-level check as the other calls; on success the full reply body
                        // goes to the listener.
                        if(response.getHeader().resCode == 0){
                            if(null != response.getBody() && response.getBody().status == 0){
                                listener.onDataSucess(response.getBody());
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }


    /**
     * @param context   上下文
     * @param groupId   动态ID
     * @param commentId 评论ID
     * @param replyId   回复ID 0表示评论消息
     * @param flag      动作标志：0：评论，1：回复
     * @param listener  数据响应回调
     */
    public static void delteComment(final Context context, String groupId, String flag,
                                    String commentId, String replyId, final onDataResponseListener<ResponseBody_Base> listener){
        if(null == listener || null == context) return;
        listener.onBegin();

        RequestEntity<RequestBody_DelComment> entity = new RequestEntity<>();
        RequestBody_DelComment body = new RequestBody_DelComment();
        // The account UID alone identifies the requester in this body. Flag, comment ID and reply
        // ID are sent as the caller's strings; per the parameter notes, flag 0 or 1 selects
        // comment or reply, and a replyId of 0 means the comment itself.
        body.userId = HkAccount.getInstance().mUID;
        body.groupId = groupId;
        body.flag = flag;
        body.commentId = commentId;
        body.replyId = replyId;

        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService().delComment("https://social.example/social/delComment", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(HttpStatusManager.checkNetWorkConnect(context)){
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }else{
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> response) {
                        if(response.getHeader().resCode == 0){
                            if(null != response.getBody() && response.getBody().status == 0){
                                // Success carries only the base body, so the listener learns no
                                // more than that the server returned status 0.
                                listener.onDataSucess(response.getBody());
                            }else{
                                listener.onDataFailed(null != response.getBody() ? response.getBody().err : response.getHeader().resMsg);
                            }
                        }else{
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });

    }

}
