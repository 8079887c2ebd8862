/*
 * Opens a CommentMenuDialog for a comment or a reply and acts on the entry the user picks, working
 * through the shared CommentView. Showing a menu first stores its target in
 * CommentView.replyComment or selectedReply. The later reply, report, block and delete actions
 * read that target back, so a show method must run before its click handler. Delete shows a short
 * black Snackbar with an undo action. The network delete runs only in the attached
 * Undo*DeleteCallback, and only when the bar closes for a reason other than that action.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;

import unnamed.CommentMenuDialog;
import unnamed.LanguageUtil;
import unnamed.UserManager;

public class CommentItemListener implements CommentAdapter.MenuListener {
    /**
     * Shared view whose package fields carry the selected target, activity, page author id and
     * snackbar anchor between the menu calls.
     */
    final CommentView commentView;

    public CommentItemListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void showReplyMenu(View itemView, ResponseBody_CommentList.Comment replyComment) {
        // Stored before the dialog opens because onReplyMenuClick and
        // CommentView.replyToLikedComment read selectedReply back later.
        commentView.selectedReply = replyComment;
        ResponseBody_ReplyList.Reply reply = commentView.selectedReply.getMyReply();
        // isThisUser holds only for the reply's author. The second flag also holds when the
        // signed-in user wrote the page, so a page author viewing someone else's reply gets false
        // and then true.
        boolean isThisUser =reply.fromUid.equals(UserManager.getInstance().userId);
        boolean isLive = commentView.selectedReply.getMyReply().fromUid.equals(UserManager.getInstance().userId)||commentView.authorId.equals(UserManager.getInstance().userId);
        new CommentMenuDialog(commentView.activity, isThisUser, isLive, menuView -> onReplyMenuClick(itemView, reply, menuView)).show();
    }

    @Override
    public void showCommentMenu(View itemView, ResponseBody_CommentList.Comment comment) {
        // Stored first because every comment-menu action reads replyComment rather than the
        // comment argument.
        commentView.replyComment = comment;
        boolean isThisUser = comment.fromUid.equals(UserManager.getInstance().userId);
        // True when the signed-in user wrote the comment or owns the page.
        boolean isLive = comment.fromUid.equals(UserManager.getInstance().userId)||commentView.authorId.equals(UserManager.getInstance().userId);
        new CommentMenuDialog(commentView.activity, isThisUser, isLive, menuView -> onCommentMenuClick(itemView, menuView)).show();
    }

    private void onReplyMenuClick(View itemView, ResponseBody_ReplyList.Reply reply, View view) {
        if (view.getId() == R.id.reply) {
            commentView.replyToLikedComment(itemView);
        } else if (view.getId() == R.id.jubao) {
            Context context = commentView.getContext();
            JubaoActivity.startReplyReport(context, reply.commentTargetId,reply.targetReplyId,reply.replayId, reply.fromUid, reply.fromUserName);

        } else if (view.getId() == R.id.tv_block) {
            // Blocks the reply's author with operation 0, which submitBlackList turns into an
            // add request.
            commentView.showBlockDialog(0, reply.fromUserName, reply.fromUid);
        } else if (view.getId() == R.id.delete) {
            // Closes any open input dialog before the undo bar appears.
            commentView.hideInputDialog(false);
            //删除回复
            ResponseBody_CommentList.Comment comment = commentView.selectedReply;
            Snackbar snackbar = Snackbar.make(commentView.snackbarWrapper, LanguageUtil.getString("oneReplyDelete", R.string.oneReplyDelete), Snackbar.LENGTH_SHORT);
            // The undo handler is empty. Tapping the action dismisses the bar with
            // DISMISS_EVENT_ACTION, and that is what makes the callback skip the delete.
            snackbar.setAction(LanguageUtil.getString("undo", R.string.undo), CommentItemListener::onUndoReplyDelete)
                    .addCallback(new UndoReplyDeleteCallback(this, comment));
            Snackbar snackbarView = snackbar;
            // The bar is painted black with white text and action so it reads the same on any
            // page.
            snackbarView.getView().setBackgroundColor(Color.BLACK);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    private void onCommentMenuClick(View itemView, View view) {
        if (view.getId() == R.id.reply) {
            // Relies on replyComment having been set by showCommentMenu.
            commentView.startReplyToSelected(itemView);
        } else if (view.getId() == R.id.jubao) {
            commentView.hideInputDialog(false);
            Context context = commentView.getContext();
            // All report arguments come from replyComment, which showCommentMenu set.
            JubaoActivity.startCommentReport(context, commentView.replyComment.targetId, commentView.replyComment.commentId, commentView.replyComment.fromUid, commentView.replyComment.userName);

        } else if (view.getId() == R.id.tv_block) {
            commentView.hideInputDialog(false);
            commentView.showBlockDialog(0, commentView.replyComment.userName, commentView.replyComment.fromUid);
        } else if (view.getId() == R.id.delete) {
            commentView.hideInputDialog(false);
            //删除评论
            ResponseBody_CommentList.Comment comment = commentView.replyComment;
            Snackbar snackbar = Snackbar.make(commentView.snackbarWrapper, LanguageUtil.getString("oneCommentDelete", R.string.oneCommentDelete), Snackbar.LENGTH_SHORT);
            snackbar.setAction(LanguageUtil.getString("undo", R.string.undo), CommentItemListener::onUndoCommentDelete)
                    .addCallback(new UndoCommentDeleteCallback(this, comment));
            Snackbar snackbarView = snackbar;
            snackbarView.getView().setBackgroundColor(Color.BLACK);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Target of the undo action; the skipped delete comes from the dismiss event, not from this
     * body.
     */
    public static void onUndoCommentDelete(View view) {
    }

    public static void onUndoReplyDelete(View v) {
    }
}
