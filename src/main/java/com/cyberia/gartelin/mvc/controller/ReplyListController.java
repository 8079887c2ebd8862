/*
 * Pages through the replies under one comment and feeds them to a list view. The caller sets the
 * context, group id, comment id and view through the constructor or init, then calls loadData. The
 * model reports back through listener callbacks, which update the loading flag, the page counter
 * and the running list before notifying the view. Each reply is wrapped in a Comment, so the list
 * holds a single element type.
 */
package com.cyberia.gartelin.mvc.controller;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.mvc.model.ReplyListModel;
import com.cyberia.gartelin.mvc.viewinterface.ReplyListViewInterface;

import java.util.ArrayList;
import java.util.List;

public class ReplyListController {

    public Context mContext;
    /**
     * Every row loaded so far, across all pages. getData returns this same list object, not a
     * copy.
     */
    public List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();
    /**
     * Set in onBegin and cleared by every end callback, so loadData skips calls made while a
     * request is open.
     */
    public boolean mIsLoading;
    public boolean mHasMoreData = true;
    /**
     * Next page to request, starting at 1. Only a success raises it, so after pages 1 and 2 load
     * it is 3, and a failure asks for the same page again.
     */
    public int mPage = 1;
    public String mGroupId;
    public String mCommentId;

    public ReplyListViewInterface mView;

    public List<ResponseBody_CommentList.Comment> getData() {
        return mData;
    }

    public ReplyListController() {

    }

    public ReplyListController(Context context , String groupId , String commentId , ReplyListViewInterface viewInterface){
        mContext = context;
        mGroupId = groupId;
        mCommentId = commentId;
        mView = viewInterface;
    }

    /**
     * Sets the same four fields as the four-argument constructor, for instances built with the
     * no-argument one. Until a view is set, loadData returns early.
     */
    public void init(Context context,String groupId , String commentId,ReplyListViewInterface viewInterface){
        mContext = context;
        mGroupId = groupId;
        mCommentId = commentId;
        mView = viewInterface;
    }

    public int getPage(){
        return mPage;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean has) {
        this.mHasMoreData = has;
    }

    /**
     * Does nothing while a request is loading or when no view is attached. A refresh restarts at
     * page 1, but mData is cleared only when that page succeeds or comes back empty, so the old
     * rows stay until then.
     */
    public void loadData(boolean isRefresh){
        if (mIsLoading || mView == null){
            return;
        }
        if (isRefresh)
            mPage = 1;
        // Each call builds a new model and listener, and the listener writes straight into this
        // controller's fields.
        new ReplyListModel(mContext).getReplyList(mGroupId , mCommentId , mPage , new onDataResponseListener<List<ResponseBody_ReplyList.Reply>>() {
            @Override
            public void onBegin() {
                mView.startLoading();
                mIsLoading = true;
            }

            @Override
            public void onDataEmpty() {
                // An empty page ends paging; hasMoreData stays false until a later success or
                // setHasMoreData turns it back on.
                mHasMoreData = false;
                mIsLoading = false;
                if (mPage == 1)
                    mData.clear();
                mView.dataNoMore();
            }

            @Override
            public void onDataFailed(String msg) {
                // mPage and mData are left as they were, so the next call retries the same page.
                mIsLoading = false;
                mView.dataErrlayout(msg);
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                mView.dataErrlayout("NetError");
            }

            @Override
            public void onDataSucess(List<ResponseBody_ReplyList.Reply> data) {
                mHasMoreData = true;
                mIsLoading = false;
                if (mPage == 1)
                    mData.clear();
                List<ResponseBody_CommentList.Comment> tempList = new ArrayList<>();
                // Each reply is wrapped in a new Comment through setMyReply, keeping the server
                // order.
                for (int i = 0 ; i < data.size() ; i++){
                    ResponseBody_CommentList.Comment comment = new ResponseBody_CommentList.Comment();
                    comment.setMyReply(data.get(i));
                    tempList.add(comment);
                }
                mPage++;
                mData.addAll(tempList);
                // The view gets only this page's rows; mData keeps the full total.
                mView.dataSuccess(tempList);
            }
        });
    }

}
