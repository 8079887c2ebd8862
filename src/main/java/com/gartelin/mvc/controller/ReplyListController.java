/*
 * Pages through the replies under one comment and keeps them in one growing list for a reply view.
 * loadData asks ReplyListModel for the current page, and its callbacks update the loading flag,
 * page counter and more-data flag. On success each Reply is wrapped in a Comment and the batch
 * goes to the view; an empty page or an error is reported to the view instead. Either the
 * four-argument constructor, or the empty one followed by init, must supply the view first, since
 * loadData does nothing while the view is null.
 */
package com.gartelin.mvc.controller;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.mvc.model.ReplyListModel;
import com.gartelin.mvc.viewinterface.ReplyListViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开的子评论的控制器
 */
public class ReplyListController {

    private List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();//外部请勿修改该集合，如需修改，请自行复制一个集合
    private boolean mHasMoreData = true;
    /**
     * Set in onBegin and cleared by all four result callbacks; while it is true, loadData returns
     * at once, so overlapping loads are dropped.
     */
    private boolean mIsLoading;

    /**
     * Next page to request, counted from 1. Example: 1 before the first load, 2 after one
     * successful page, and back to 1 when loadData(true) runs.
     */
    private int mPage = 1;
    private Context mContext;
    private String mGroupId;
    private String mCommentId;

    private ReplyListViewInterface mView;

    public ReplyListController() {

    }

    public ReplyListController(Context context, String groupId, String commentId, ReplyListViewInterface view) {
        mContext = context;
        mGroupId = groupId;
        mCommentId = commentId;
        mView = view;
    }

    public int getPage() {
        return mPage;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void init(Context context, String groupId, String commentId, ReplyListViewInterface view) {
        mContext = context;
        mGroupId = groupId;
        mCommentId = commentId;
        mView = view;
    }

    /**
     * Returns the live list, not a copy, so it reflects later appends and clears.
     */
    public List<ResponseBody_CommentList.Comment> getData() {
        return mData;
    }

    public void loadData(boolean onResume) {
        if (mIsLoading || mView == null) {
            return;
        }

        if (onResume) {
            mPage = 1;
        }

        ReplyListModel.getReplyList(mContext, mGroupId, mCommentId, mPage, new onDataResponseListener<List<ResponseBody_ReplyList.Reply>>() {
            @Override
            public void onBegin() {
                mView.startLoading();
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<ResponseBody_ReplyList.Reply> data) {
                mHasMoreData = true;
                mIsLoading = false;
                // A first-page result replaces the list instead of appending to it, which is how
                // loadData(true) refreshes.
                if (mPage == 1) {
                    mData.clear();
                }

                // Each Reply is wrapped in an otherwise empty Comment through myReply, so replies
                // share the element type of the comment list.
                List<ResponseBody_CommentList.Comment> tempList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ResponseBody_CommentList.Comment comment = new ResponseBody_CommentList.Comment();
                    comment.myReply = data.get(i);
                    tempList.add(comment);
                }
                mPage++;
                mData.addAll(tempList);
                // The view receives only this page's items, while mData keeps every page loaded so
                // far.
                mView.dataSuccess(tempList);
            }

            @Override
            public void onDataEmpty() {
                // An empty page leaves mData and mPage unchanged, so a later call asks for the
                // same page again.
                mHasMoreData = false;
                mIsLoading = false;
                mView.dataNoMore();
            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;
                mView.dataErrlayout(msg);
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                mView.dataErrlayout("NetError");
            }
        });
    }
}
