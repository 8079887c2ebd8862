/*
 * Loads a group's comments page by page into one flat list that backs a CommentView, and keeps
 * that list in step with inserts and deletes. Each comment row (myReply null) is followed by its
 * reply rows, which are wrappers with only myReply set. Only the first reply of each comment goes
 * into the flat list; the others are stored in that comment's own ReplyListController. Inserts and
 * removals rely on this layout: they find a reply's parent by walking back to the nearest row
 * whose myReply is null.
 */
package com.gartelin.mvc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.comment.CommentView;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.mvc.model.CommentListModel;
import com.gartelin.mvc.model.DeleteCommentReplyModel;

import java.util.ArrayList;
import java.util.List;

public class CommentListController {
    private Context mContext;

    private String mGroupId;
    private String mTopCommentId;
    private CommentView mView;
    /**
     * Set in onBegin and cleared in every result callback; while it is true, loadData returns at
     * once and canLoadMore is false.
     */
    private boolean mIsLoading;

    private List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();
    private boolean mHasMoreData = true;
    /**
     * Next page to request, starting at 1. It advances only after a successful page, so after a
     * failure the next loadData asks for the same page again.
     */
    private int mPage = 1;

    /**
     * True until the first successful page, so scrollForFirst is posted at most once for each
     * controller.
     */
    private boolean mFirstLoad;

    public CommentListController(Context context, String groupId, String topCommentId, CommentView view) {
        mContext = context;
        mGroupId = groupId;
        mTopCommentId = topCommentId;
        mView = view;

        mFirstLoad = true;
    }

    /**
     * Returns the live list itself; changes made through it reach the adapter data without the
     * notifications this class sends.
     */
    public List<ResponseBody_CommentList.Comment> getData() {
        return mData;
    }

    public boolean canLoadMore() {
        return mHasMoreData && !mIsLoading;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * A refresh only resets the page to 1; the old rows stay until page 1 arrives and onDataSucess
     * clears them.
     */
    public void loadData(boolean isRefersh) {
        if (mIsLoading || mView == null) {
            return;
        }
        if (isRefersh) {
            mPage = 1;
        }
        LogHelper.d("wangzixu", "comment loadData mTopCommentId = " + mTopCommentId);
        CommentListModel.getCommentList(mContext, mPage, mGroupId, "2", mTopCommentId, new onDataResponseListener<List<ResponseBody_CommentList.Comment>>() {

            @Override
            public void onBegin() {
                mView.showLoadingLayout();
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<ResponseBody_CommentList.Comment> detailPageBeans) {
                LogHelper.d("wangzixu", "comment loadData onDataSucess detailPageBeans.size = " + detailPageBeans.size());

                List<ResponseBody_CommentList.Comment> tmpData = new ArrayList<>();
                for (int i=0; i<detailPageBeans.size(); i++) {
                    ResponseBody_CommentList.Comment comment = detailPageBeans.get(i);
                    comment.mReplyListController = new ReplyListController();
                    tmpData.add(comment);

                    if (comment.replyList != null && comment.replyList.size() > 0) {
                        // If replyCount is greater than the number of replies returned, more
                        // replies exist. For example, replyCount 5 with 3 returned marks more to
                        // load, while replyCount 3 with 3 returned marks none.
                        if (comment.replyCount <= comment.replyList.size()) {
                            comment.mReplyListController.setHasMoreData(false);
                        } else {
                            comment.mReplyListController.setHasMoreData(true);
                        }

                        // 取出置顶数据
                        ResponseBody_CommentList.Comment topReplyUi = new ResponseBody_CommentList.Comment();
                        // Taking index 0 out of replyList means the loop below copies only the
                        // remaining replies into the controller, so the first reply is not held in
                        // both places.
                        topReplyUi.myReply = comment.replyList.remove(0);
                        tmpData.add(topReplyUi);

                        for (int j=0; j<comment.replyList.size(); j++) {
                            ResponseBody_CommentList.Comment replyUi = new ResponseBody_CommentList.Comment();
                            replyUi.myReply = comment.replyList.get(j);
                            comment.mReplyListController.getData().add(replyUi);
                        }

                    } else {
                        comment.mReplyListController.setHasMoreData(false);
                    }

                }

                mIsLoading = false;
                mHasMoreData = true;

                mView.dismissAllPromptLayout();

                if (mPage == 1) {
                    mData.clear();
                }
                int oldSize = mData.size();
                mData.addAll(tmpData);
                // When the list was empty before this page, a full refresh is used; otherwise only
                // the appended range is reported. For example, 12 old rows plus 8 new rows give
                // refreshRangeData(12, 8).
                if (oldSize == 0) { // 第一次用全局刷新
                    mView.refreshAllData();
                } else {
                    mView.refreshRangeData(oldSize, tmpData.size());
                }
                mPage++;

                if (mFirstLoad) {
                    mFirstLoad = false;
                    // The scroll is posted to the main handler so it runs after the refresh above
                    // has been handled.
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.scrollForFirst();
                        }
                    });
                }

                // The row whose commentId matches gets "..." as its status, which is cleared 800
                // ms later. The id is then set to null whether or not it was found, so the check
                // runs only on the first successful page.
                if (!TextUtils.isEmpty(mTopCommentId)) {
                    int pos = -1;
                    for (int i=0; i<mData.size(); i++) {
                        if (mTopCommentId.equals(mData.get(i).commentId)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos >= 0) {
                        mData.get(pos).mIsReplying = "...";
                        mView.notifyUpdateItem(pos);

                        int index = pos;
                        App.sMainHanlder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mData.get(index).mIsReplying = null;
                                mView.notifyUpdateItem(index);
                            }
                        }, 800);
                    }

                    mTopCommentId = null;
                }

                // Loads the next page at once while fewer than 30 rows are held. For example, 10
                // comments with one shown reply each give 20 rows, so page 2 is requested straight
                // away. mIsLoading is already false here, so the nested call is not blocked.
                if (mData.size() < 30) {
                    loadData(false);
                } else {
                    mView.showLoadingLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty page ends paging: hasMoreData and canLoadMore turn false, and the page
                // number stays the same.
                mIsLoading = false;
                mHasMoreData = false;

                mView.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                mIsLoading = false;

                mView.showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;

                mView.showNetErrorLayout();
            }
        });
    }

    /**
     * Places a new reply at the end of its comment's group by scanning from just after topReplyUi
     * to the next comment row. For example, with rows [C0, R0a, R0b, C1] and topReplyUi R0a, the
     * scan starts at 2, skips R0b and inserts at 3. If no comment row follows, the reply goes at
     * the end; if topReplyUi is not in the list, nothing happens.
     */
    public void insertReply(ResponseBody_CommentList.Comment reply, ResponseBody_CommentList.Comment topReplyUi) {
        int index = mData.indexOf(topReplyUi);
        if (index < 0) {
            return;
        }
        int start = index + 1;
        index = mData.size();

        for (int i=start; i<mData.size(); i++) {
            ResponseBody_CommentList.Comment tmp = mData.get(i);
            if (tmp.myReply == null) { // 到下一条评论为止了
                index = i;
                break;
            }
        }

        insertComment(reply, index);
    }

    /**
     * After inserting, a reply row adds one to the replyCount of the nearest comment row above it,
     * which is its parent under the flat layout. index must lie between 0 and the list size.
     */
    public void insertComment(ResponseBody_CommentList.Comment comment, int index) {
        mData.add(index, comment);
        mView.notifyInserItem(index);

        if (comment.myReply != null) { // 回复总数++
            for (int i=index-1; i>=0; i--) {
                ResponseBody_CommentList.Comment tmp = mData.get(i);
                if (tmp.myReply == null) {
                    tmp.replyCount++;
                    mView.notifyUpdateItem(i);
                    break;
                }
            }
        }
    }

    /**
     * If the row is not in the list, index is -1: the reply loop starts at -2 and does not run,
     * and the comment branch is skipped.
     */
    public void removeComment(ResponseBody_CommentList.Comment comment) {
        int index = mData.indexOf(comment);
        if (index >= 0) {
            mData.remove(comment);
            mView.notifyRemoveItem(index);
        }

        if (comment.myReply != null) { // 回复总数--
            for (int i=index-1; i>=0; i--) {
                ResponseBody_CommentList.Comment tmp = mData.get(i);
                if (tmp.myReply == null) {
                    tmp.replyCount--;
                    mView.notifyUpdateItem(i);
                    break;
                }
            }
        } else { // Item删的是评论，同时删除其下的回复
            // Once the comment row is gone, its replies have moved up to start at index, so the
            // scan begins there and stops at the next comment row. For example, removing C0 from
            // [C0, R0a, R0b, C1] collects the two replies and reports 2 rows removed at index 0.
            if (comment.replyCount > 0 && index >= 0) {
                List<ResponseBody_CommentList.Comment> list = new ArrayList<>();
                for (int i=index; i<mData.size(); i++) {
                    ResponseBody_CommentList.Comment tmp = mData.get(i);
                    if (tmp.myReply == null) { // 到下一条评论为止了
                        break;
                    }
                    list.add(tmp);
                }
                if (list.size() > 0) {
                    mData.removeAll(list);
                    mView.notifyRemoveRangeItem(index, list.size());
                }
            }
        }

    }

    /**
     * Only a successful delete removes the row, through removeComment. Every other outcome clears
     * the status, refreshes the row if it is still listed and shows a toast.
     */
    public void deleteComment(final ResponseBody_CommentList.Comment comment) {
        DeleteCommentReplyModel.delteComment(mContext, comment.targetId, comment.commentId, new onDataResponseListener<ResponseBody_Base>() {

            @Override
            public void onBegin() {
                comment.mIsReplying = "删除中...";
                // The position is looked up again in each callback because the list may change
                // while the request runs.
                int index = mData.indexOf(comment);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }
            }

            @Override
            public void onDataSucess(ResponseBody_Base data) {
                comment.mIsReplying = null;
                removeComment(comment);

                new AliLogBuilder().viewId(mView.mAliyunLogViewId).action("-3")
                        .groupId(comment.targetId).toUserId(comment.fromUid).sendLog();

            }

            @Override
            public void onDataEmpty() {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, "DataEmpty");
            }

            @Override
            public void onDataFailed(String errMsg) {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, errMsg);
            }

            @Override
            public void onNetError() {
                comment.mIsReplying = null;
                int index = mData.indexOf(comment);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, "网络错误");
            }
        });
    }

    /**
     * Follows the same flow as deleteComment, but the status lives on the wrapped Reply and the
     * request uses its commentTargetId and replayId. On success, removeComment takes the reply
     * branch and lowers the parent's replyCount.
     */
    public void deleteReply(final ResponseBody_CommentList.Comment reply) {
        final ResponseBody_ReplyList.Reply myReply = reply.myReply;

        DeleteCommentReplyModel.delteReply(mContext, myReply.commentTargetId, myReply.replayId, new onDataResponseListener<ResponseBody_Base>() {

            @Override
            public void onBegin() {
                myReply.mIsReplying = "删除中...";
                int index = mData.indexOf(reply);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }
            }

            @Override
            public void onDataSucess(ResponseBody_Base data) {
                myReply.mIsReplying = null;
                removeComment(reply);

                new AliLogBuilder().viewId(mView.mAliyunLogViewId).action("-7")
                        .groupId(reply.targetId).toUserId(reply.fromUid).sendLog();
            }

            @Override
            public void onDataEmpty() {
                myReply.mIsReplying = null;
                int index = mData.indexOf(reply);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, "DataEmpty");
            }

            @Override
            public void onDataFailed(String errMsg) {
                myReply.mIsReplying = null;
                int index = mData.indexOf(reply);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, errMsg);
            }

            @Override
            public void onNetError() {
                myReply.mIsReplying = null;
                int index = mData.indexOf(reply);
                if (index >= 0) {
                    mView.notifyUpdateItem(index);
                }

                ToastManager.showShort(mContext, "网络错误");
            }
        });
    }
}
