/*
 * Turns a long press on a comment or a reply into an action menu. Each handler first records the
 * pressed item on the shared CommentView. It then uses the current user id to decide which buttons
 * the menu may show, and opens the dialog with a menu listener that later reads the recorded state
 * back from the view.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.view.View;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;

import unnamed.UserManager;

/* 评论list的Item Listener */
public class CommentActionListener implements CommentAdapter.onLongItemClickListener {
    /**
     * Shared with the menu listeners and scroll tasks, which reach the view's reply state through
     * it.
     */
    public final CommentView commentView;

    public CommentActionListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onLongClickComment(View view, ResponseBody_CommentList.Comment comment) {
        commentView.setReplyingComment(comment);
        // The flag passed for the reply button is true only when the pressed comment was written
        // by the current user.
        boolean isShowReplyBtn = comment.fromUid.equals(UserManager.getInstance().userId);
        // Delete is offered to the comment's author and to the group's owner (groupUserId).
        boolean isShowDeleteBtn = (comment.fromUid.equals(UserManager.getInstance().userId) || commentView.getGroupUserId().equals(UserManager.getInstance().userId));
        AlertDialogDeleteReply panel = new AlertDialogDeleteReply(commentView.getActivityOf(commentView), isShowReplyBtn, isShowDeleteBtn, new CommentMenuClickListener(this, view));
        panel.show();

    }

    @Override
    public void onLongClickReply(View view, ResponseBody_CommentList.Comment comment) {
        // The pressed reply arrives as its parent comment bean; getMyReply yields the reply
        // itself, which the menu listener keeps for report and block.
        commentView.setReplyParentComment(comment);
        ResponseBody_ReplyList.Reply reply = commentView.getReplyParentComment().getMyReply();
        boolean isShowReplyBtn = reply.fromUid.equals(UserManager.getInstance().userId);
        boolean isShowDeleteBtn = (commentView.getReplyParentComment().getMyReply().fromUid.equals(UserManager.getInstance().userId) || commentView.getGroupUserId().equals(UserManager.getInstance().userId));
        AlertDialogDeleteReply panel = new AlertDialogDeleteReply(commentView.getActivityOf(commentView), isShowReplyBtn, isShowDeleteBtn, new ReplyMenuClickListener(this, view, reply));
        panel.show();
    }
}
