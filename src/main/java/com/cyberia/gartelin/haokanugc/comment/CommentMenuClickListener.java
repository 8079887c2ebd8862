/*
 * Handles the four menu buttons for a long-pressed top-level comment, each reading the comment
 * that CommentActionListener stored as the view's replying comment. Reply switches the view into
 * target-reply mode and schedules a scroll. Report and block pass the author's ids onward. Delete
 * is deferred behind a snackbar, and the way that snackbar is dismissed decides whether the
 * deletion really runs.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.detailpage.JubaoActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

import unnamed.LanguageUtil;

/* Comment菜单点击事件监听器 */
public class CommentMenuClickListener implements View.OnClickListener {
    public final CommentActionListener actionListener;
    /**
     * The long-pressed item view; ScrollToCommentTask measures from it when it fires.
     */
    public final View view;

    public CommentMenuClickListener(CommentActionListener actionListener, View view) {
        this.actionListener = actionListener;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply) {
            // The scroll runs 300 ms later, after the mode and hint below are set, and reads the
            // replying comment only when it fires.
            GarteLinApplication.mainHandler.postDelayed(new ScrollToCommentTask(this), 300);
            actionListener.commentView.setReplyMode(CommentView.ReplyMode.modeReplyTarget);
            actionListener.commentView.replyBar.setVisibility(View.VISIBLE);
            actionListener.commentView.replyHintView.setText(LanguageUtil.getString("replying", R.string.replying) + actionListener.commentView.getReplyingComment().userName);
            if (actionListener.commentView.getEditDialog() != null) {
                // Mirrors the hint into the edit dialog only if one exists, so the dialog shows
                // the same replying label as the bar.
                if (actionListener.commentView.replyHintView.getText() != null)
                    actionListener.commentView.getEditDialog().showReplayView(actionListener.commentView.replyHintView.getText().toString());
            }
        } else if (v.getId() == R.id.jubao) {
            actionListener.commentView.dismissEditDialog(false);
            JubaoActivity.startCommentReport(actionListener.commentView.getContext(), actionListener.commentView.getReplyingComment().targetId, actionListener.commentView.getReplyingComment().commentId, actionListener.commentView.getReplyingComment().fromUid, actionListener.commentView.getReplyingComment().userName);

        } else if (v.getId() == R.id.tv_block) {
            actionListener.commentView.dismissEditDialog(false);
            // Passing 0 makes toggleBlackList choose operateType 1, so the author is added to the
            // block list.
            actionListener.commentView.showOptionDialog(0, actionListener.commentView.getReplyingComment().userName, actionListener.commentView.getReplyingComment().fromUid);

        } else if (v.getId() == R.id.delete) {
            actionListener.commentView.dismissEditDialog(false);
            final ResponseBody_CommentList.Comment comment = actionListener.commentView.getReplyingComment();
            final Snackbar snackbar = Snackbar.make(actionListener.commentView.getSnackbarWrapper(), LanguageUtil.getString("oneCommentDelete", R.string.oneCommentDelete), Snackbar.LENGTH_SHORT);
            // Nothing is deleted yet: DeleteCommentCallback deletes when the snackbar closes for
            // any reason except a tap on undo.
            snackbar.setAction(LanguageUtil.getString("undo", R.string.undo), new UndoCommentClickListener(this)).addCallback(new DeleteCommentCallback(this, comment));
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.parseColor("#cc000000"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setTextColor(Color.parseColor("#ffffff"));
            snackbar.show();

        }

    }
}
