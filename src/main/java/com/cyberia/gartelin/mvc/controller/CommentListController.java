/*
 * Keeps the flat row list a CommentView shows for one group's comments, where top-level comments
 * and reply rows (rows whose getMyReply() is non-null) share one list and a reply's parent is the
 * nearest earlier top-level row. loadData pages through CommentListModel and flattens each page so
 * that every comment is followed by its first reply, while that comment's other replies go into
 * its own ReplyListController. insertComment, insertReply and removeComment edit the list in
 * place, adjust the parent's replyCount and notify the view with positions matching mData.
 * deleteComment and deleteReply call DeleteCommentReplyModel, show a status label on the row while
 * the request runs, and call removeComment on success. mIsLoading, mHasMoreData and mPage are
 * shared between loadData and its callbacks.
 */
package com.cyberia.gartelin.mvc.controller;

import com.cyberia.gartelin.eventtracking.ActionId;
import unnamed.LanguageUtil;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.cyberia.gartelin.event.EventUpdateCommentCount;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.comment.CommentView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.mvc.model.CommentListModel;
import com.cyberia.gartelin.mvc.model.DeleteCommentReplyModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 职责：评论功能逻辑的管理器
 */

public class CommentListController {
    public Context mContext;
    /**
     * When mTopCommentId is set, the first successful load scrolls the view once and briefly marks
     * that comment's row; it is then set to null so later pages do not search for it.
     */
    public String mGroupId,mTopCommentId;
    public CommentView mView;
    /**
     * Rows are ordered so that each reply row follows its parent; the backward scans in
     * insertComment and removeComment depend on this order.
     */
    public List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();
    /**
     * mIsLoading stops overlapping requests; mHasMoreData is set false only by an empty response
     * and set true again by every non-null page.
     */
    public boolean mIsLoading, mHasMoreData = true;
    /**
     * Next page to request: starts at 1, goes back to 1 on loadData(true), and is incremented
     * after every success callback.
     */
    public int mPage = 1;
    /**
     * Makes the scroll to the top comment happen at most once for this controller.
     */
    public boolean     mFirstLoad;

    public CommentListController(Context context, String groupId, String topCommentId, CommentView view) {
        mContext = context;
        mGroupId = groupId;
        mTopCommentId = topCommentId;
        mView = view;
        mFirstLoad = true;
    }

    public List<ResponseBody_CommentList.Comment> getData() {
        return mData;
    }

    /**
     * True only when no request is running and the last response was not empty.
     */
    public boolean canLoadMore() {
        return (!mIsLoading && mHasMoreData);
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /** 加载数据
     * @param isFirst 是否初始页 刷新用*/
    public void loadData(boolean isFirst) {
        // A call made while a request is running returns here, so loadData(true) during a load
        // neither resets the page nor starts a refresh.
        if (mIsLoading) {
            return;
        }
        if (mView == null) {
            return;
        }

        // A refresh only resets the page number; the old rows stay in mData until page 1 succeeds
        // and clears them.
        if (isFirst) {
            mPage = 1;
        }

        LogHelper.d("wangzixu","comment loadData mTopCommentId = "+mTopCommentId);

        new CommentListModel(mContext).getCommentList(mPage,
                mGroupId,
                "2",
                mTopCommentId,
                new onDataResponseListener<ResponseBody_CommentList>() {

                    @Override
                    public void onBegin() {
                        // The flag is set when the model reports the request has begun, not when
                        // loadData is called.
                        mView.showLoadingLayout();
                        mIsLoading = true;
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsLoading = false;
                        // An empty page ends paging; the no-content layout appears only if nothing
                        // was loaded before it.
                        mHasMoreData = false;
                        mView.dismissAllPromptLayout();
                        if (mData.size() == 0)
                            mView.showNoContentLayout();
                        else
                            mView.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String errorMessage) {
                        // Failure leaves mPage and mHasMoreData unchanged, so the next loadData
                        // asks for the same page again.
                        mIsLoading = false;
                        mView.showDataErrorLayout();
                    }

                    @Override
                    public void onNetError() {
                        mIsLoading = false;
                        mView.showNetErrorLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_CommentList commentList) {
                        if (commentList != null) {
                            // Each comment is rebuilt into rows in commentListTmp, so one server
                            // comment can add two rows to mData.
                            List<ResponseBody_CommentList.Comment> detailPageBeans = commentList.comments;
                            LogHelper.d("wangzixu", "comment loadData onDataSucess detailPageBeans.size = " + detailPageBeans.size());
                            //替换需要
                            List<ResponseBody_CommentList.Comment> commentListTmp = new ArrayList<>();

                            for (int i = 0; i < detailPageBeans.size(); i++) {
                                ResponseBody_CommentList.Comment comment = detailPageBeans.get(i);

                                // A fresh ReplyListController per comment holds the replies that
                                // are not placed in mData.
                                comment.mReplyListController = new ReplyListController();
                                //填入视图列表
                                commentListTmp.add(comment);
                                if (comment.replyList != null && comment.replyList.size() > 0) {
                                    // Compared before the first reply is removed. Example:
                                    // replyCount 5 with 3 replies returned means more replies can
                                    // be fetched; replyCount 3 with 3 returned means none remain.
                                    if (comment.replyCount <= comment.replyList.size()) {
                                        comment.mReplyListController.setHasMoreData(false);
                                    } else {
                                        comment.mReplyListController.setHasMoreData(true);
                                    }
                                    //第一个作为一级+回复内容显示
                                    ResponseBody_CommentList.Comment firstEntity = new ResponseBody_CommentList.Comment();
                                    // The first reply is taken out of comment.replyList and
                                    // becomes its own row right after the comment. Example:
                                    // replies r1, r2, r3 give rows [comment, r1], and r2 and r3 go
                                    // to the controller.
                                    firstEntity.setMyReply(comment.replyList.remove(0));
                                    commentListTmp.add(firstEntity);
                                    //回复列表填充到该评论的ReplyListController控制器里
                                    for (int j = 0; j < comment.replyList.size(); j++) {
                                        ResponseBody_CommentList.Comment replyItem = new ResponseBody_CommentList.Comment();
                                        replyItem.setMyReply(comment.replyList.get(j));
                                        comment.mReplyListController.getData().add(replyItem);
                                    }
                                } else {
                                    comment.mReplyListController.setHasMoreData(false);//没有数据了。。。
                                }

                            }
                            mIsLoading = false;
                            // Any non-null page sets this back to true, even a page with fewer
                            // rows than usual.
                            mHasMoreData = true;
                            mView.dismissAllPromptLayout();
                            // On page 1 the total is posted on EventBus only when it is positive,
                            // and the earlier rows are dropped because this page replaces them.
                            if (mPage == 1) {
                                LogHelper.d("wangzixu","comment loadData onDataSucess  commentList.commentNum= "+commentList.commentNum);
                                if(commentList.commentNum > 0){
                                    EventBus.getDefault().post(new EventUpdateCommentCount(mGroupId,commentList.commentNum));
                                }

                                mData.clear();
                            }
                            // The size before appending decides the notify: 0 gives a full
                            // refresh. Example: 12 existing rows plus 6 new ones give
                            // refreshRangeData(12, 6).
                            int fromIndex = mData.size();
                            mData.addAll(commentListTmp);
                            if (fromIndex == 0) {
                                mView.refreshAllData();
                            } else {
                                mView.refreshRangeData(fromIndex, commentListTmp.size());
                            }
                        }

                        // Incremented even when commentList is null.
                        mPage++;

                        if (mFirstLoad && !TextUtils.isEmpty(mTopCommentId)) {
                            mFirstLoad = false;
                            // Posting to the main handler defers the scroll until this callback
                            // has returned and the refresh above has been queued.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.scrollForFirst();
                                }
                            });
                        }
                        // Searches every loaded row, not only this page; a found row shows "..."
                        // as its status and is cleared after 800 ms.
                        if(!TextUtils.isEmpty(mTopCommentId)){
                            int pos = -1;
                            for (int i=0;i<mData.size();i++){
                                if(mTopCommentId.equals(mData.get(i).commentId)){
                                    pos = i;
                                    break;
                                }
                            }
                            if(pos >= 0){
                                mData.get(pos).mIsReplying = "...";
                                mView.notifyUpdateItem(pos);
                                final ResponseBody_CommentList.Comment topComment = mData.get(pos);
                                // The delayed clear looks the row up again when it runs, because
                                // rows may have moved since then.
                                App.sMainHanlder.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        topComment.mIsReplying = null;
                                        int index = mData.indexOf(topComment);
                                        if (index >= 0) {
                                            mView.notifyUpdateItem(index);
                                        }
                                    }
                                }, 800);
                            }
                            // Cleared whether or not the comment was found, so later pages do not
                            // search again.
                            mTopCommentId = null;
                        }



                        // While fewer than 20 rows are loaded, the next page is requested at once,
                        // chaining until 20 rows or an empty page. When commentList is null,
                        // mIsLoading is still true at this point, so the chained call returns at
                        // once and the flag is cleared below.
                        if (mData.size() < 20) {
                            loadData(false);
                        } else {
                            mView.showLoadingLayout();
                        }
                        if (commentList == null) {
                            mIsLoading = false;
                        }
                    }
                }
        );
    }

    /** 插入某一级评论*/
    public void insertComment(ResponseBody_CommentList.Comment comment, int idx) {
        // idx must be between 0 and mData.size(); the row is inserted before the parent's count is
        // updated.
        mData.add(idx, comment);
        mView.notifyInserItem(idx);

        // For a reply row, the nearest earlier top-level row is its parent. Example: a reply
        // inserted at 7 with the top-level row at 3 and replies at 4 to 6 raises row 3's
        // replyCount by one.
        if (comment.getMyReply() != null) {
            for (int i = idx - 1; i >= 0; i--) {
                ResponseBody_CommentList.Comment entity = mData.get(i);
                if (entity.getMyReply() == null) {
                    //找到对应的父评论  更新数量
                    entity.replyCount++;
                    mView.notifyUpdateItem(i);
                    break;
                }
            }
        }

    }

    /**
     * Places item just before the next top-level row after target. If target is not in mData,
     * nothing is inserted. If no later top-level row exists, the item goes to the end of the list.
     * For example, target at 3 with the next top-level row at 7 inserts at 7. Target at 3 with
     * reply rows at 4 and 5 as the last rows inserts at 6.
     */
    public void insertReply(ResponseBody_CommentList.Comment item, ResponseBody_CommentList.Comment target) {
        int index = mData.indexOf(target);
        if (index < 0) return;
        //寻找目标评论的最后一个回复 插入下找一个非回复。
        int start = index + 1;
        // Defaults to the list size, so the item is appended when no later top-level row exists.
        index = mData.size();
        for (int i = start; i < mData.size(); i++) {
            if (mData.get(i).getMyReply() == null) {//找到下一条评论即返回
                index = i;
                break;
            }
        }

        insertComment(item, index);
    }


    /** 删除某一级评论*/
    public void removeComment(ResponseBody_CommentList.Comment remObj) {
        // idx is -1 when remObj is not in mData; the removal at the end is then skipped.
        int idx = mData.indexOf(remObj);

        // Removing a reply row lowers its parent's replyCount by one and refreshes that row.
        if (remObj.getMyReply() != null) {
            //删除二级/三级回复时  评论数量需要更新
            for (int i = idx - 1; i >= 0; i--) {
                ResponseBody_CommentList.Comment comment = mData.get(i);
                if (comment.getMyReply() == null) {
                    //找到对应的父评论
                    comment.replyCount--;
                    mView.notifyUpdateItem(i);
                    break;
                }
            }
        } else {
            //删除一级评论
            //如果1级评论下面有二级回复数量，则一并删除
            if (remObj.replyCount > 0) {
                LogHelper.d("deleteComment","DeleteComment :");
                LogHelper.d("deleteComment","DeleteComment indexOf :"+idx);
                LogHelper.d("deleteComment","DeleteComment mData.size() :"+mData.size());


                List<ResponseBody_CommentList.Comment> mLists = new ArrayList<>();
                for (int i = idx + 1; i < mData.size(); i++) {
                    ResponseBody_CommentList.Comment comment = mData.get(i);
                    if (comment.getMyReply() != null) {//子评论
                        mLists.add(comment);
                    } else {
                        break;
                    }

                }

                if (mLists.size() > 0) {
                    LogHelper.d("deleteComment","DeleteComment groupId:"+ mLists.size());
                    mData.removeAll(mLists);
                    mView.notifyRemoveRangeItem(idx, mLists.size());
                }
            }
        }

        if (idx >= 0) {
            mData.remove(remObj);
            mView.notifyRemoveItem(idx);
        }
    }

    /**
     * allCountOfComments is the caller's current total; the event posted on success carries one
     * less, never below 0, so 1 and 0 both give 0.
     */
    public void deleteComment(final ResponseBody_CommentList.Comment comment, final int allCountOfComments) {
        new DeleteCommentReplyModel(mContext).delteComment(comment.targetId, comment.commentId, new onDataResponseListener<ResponseBody_Base>() {

            @Override
            public void onBegin() {
                // The deleting label is shown on the row while the request runs; each callback
                // looks up the index again because rows may have moved.
                comment.mIsReplying = LanguageUtil.getString("deleteing", R.string.deleteing);
                int index = mData.indexOf(comment);
                if(index>=0){
                    mView.notifyUpdateItem(index);
                }
            }

            @Override
            public void onDataEmpty() {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if(index>=0){
                    mView.notifyUpdateItem(index);
                }

                // An empty response clears the label and keeps the row, showing a toast.
                ToastManager.showShort(mContext, LanguageUtil.getString("noContentNow", R.string.noContentNow));
            }

            @Override
            public void onDataFailed(String msg) {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if(index>=0){
                    mView.notifyUpdateItem(index);
                }
            }

            @Override
            public void onNetError() {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if(index>=0){
                    mView.notifyUpdateItem(index);
                }
                ToastManager.showShort(mContext, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }

            @Override
            public void onDataSucess(ResponseBody_Base data) {
                comment.mIsReplying = null;
                // removeComment also removes the comment's reply rows when its replyCount is
                // positive.
                removeComment(comment);
                int count = Math.max(0, allCountOfComments - 1);
                EventBus.getDefault().post(new EventDeleteComment(comment.targetId, comment.commentId, count));
                // A tracking log is sent for the deleted comment's group and its author.
                new EventTrackLogBuilder().viewId(mView.mAliyunLogViewId).action(ActionId.cancelComment).groupId(comment.targetId).toUserId(comment.fromUid).sendLog();
            }
        });
    }

    /**
     * The deleting label goes on the Reply object, not on the Comment row that wraps it as in
     * deleteComment.
     */
    public void deleteReply(final ResponseBody_CommentList.Comment comment) {
        final ResponseBody_ReplyList.Reply reply = comment.getMyReply();
        new DeleteCommentReplyModel(mContext).delteReply(reply.commentTargetId,
                reply.commentId,
                reply.replayId,
                new onDataResponseListener<ResponseBody_Base>() {

                    @Override
                    public void onBegin() {
                        reply.mIsReplying = mContext.getResources().getString(R.string.deleteing);
                        int index = mData.indexOf(comment);
                        if(index>=0){
                            mView.notifyUpdateItem(index);
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        reply.mIsReplying = null;
                        int index = mData.indexOf(comment);
                        if(index>=0){
                            mView.notifyUpdateItem(index);
                        }
                        ToastManager.showShort(mContext, LanguageUtil.getString("noContentNow", R.string.noContentNow));
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        reply.mIsReplying = null;
                        int index = mData.indexOf(comment);
                        if(index>=0){
                            mView.notifyUpdateItem(index);
                        }
                    }

                    @Override
                    public void onNetError() {
                        reply.mIsReplying = null;
                        int index = mData.indexOf(comment);
                        if(index>=0){
                            mView.notifyUpdateItem(index);
                        }
                        ToastManager.showShort(mContext, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                    }

                    @Override
                    public void onDataSucess(ResponseBody_Base data) {
                        reply.mIsReplying = null;
                        // removeComment lowers the parent comment's replyCount for this reply row.
                        removeComment(comment);
                        new EventTrackLogBuilder().viewId(mView.mAliyunLogViewId).action(ActionId.ACTION_7_1).groupId(comment.targetId).toUserId(comment.fromUid).sendLog();
                    }

                });
    }
}
