/*
 * Handles the menu for a long-pressed reply. The reply itself, taken from the parent comment's
 * getMyReply, supplies the ids and names for report and block. Reply and delete use the parent
 * comment the view recorded. Reply switches the view to modeReplyParent and schedules a scroll,
 * and delete waits for the snackbar to close, with a tap on undo cancelling it.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.detailpage.JubaoActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;

import unnamed.LanguageUtil;

/* 回复评论菜单点击监听 */
public class ReplyMenuClickListener implements View.OnClickListener {
    public final CommentActionListener actionListener;
    public final View view;
    /**
     * Kept so report and block act on the reply as it was when pressed.
     */
    public final ResponseBody_ReplyList.Reply replyComment;

    public ReplyMenuClickListener(CommentActionListener actionListener, View view, ResponseBody_ReplyList.Reply replyComment) {
        this.actionListener = actionListener;
        this.view = view;
        this.replyComment = replyComment;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply) {
            // 回复子评论，滑动到合适位置
            GarteLinApplication.mainHandler.postDelayed(new ScrollToReplyTask(this), 300);
            // The mode is set at once; ScrollToReplyTask fires 300 ms later and reads the parent
            // comment only then.
            actionListener.commentView.setReplyMode(CommentView.ReplyMode.modeReplyParent);
            actionListener.commentView.replyBar.setVisibility(View.VISIBLE);
            actionListener.commentView.replyHintView.setText(LanguageUtil.getString("replying", R.string.replying) + actionListener.commentView.getReplyParentComment().getMyReply().fromUserName);
            if (actionListener.commentView.getEditDialog() != null) {
                if (actionListener.commentView.replyHintView.getText() != null)
                    actionListener.commentView.getEditDialog().showReplayView(actionListener.commentView.replyHintView.getText().toString());
            }

        } else if (v.getId() == R.id.jubao) {
            // The report carries the comment target, the replied-to reply, this reply's id and its
            // author.
            JubaoActivity.startReplyReport(actionListener.commentView.getContext(), replyComment.commentTargetId, replyComment.targetReplyId, replyComment.replayId, replyComment.fromUid, replyComment.fromUserName);

        } else if (v.getId() == R.id.tv_block) {
            // Blocks the reply's author (fromUid), as the report above names.
            actionListener.commentView.showOptionDialog(0, replyComment.fromUserName, replyComment.fromUid);

        } else if (v.getId() == R.id.delete) {
            // 删除
            actionListener.commentView.dismissEditDialog(false);
            // The parent comment bean, not the reply, is what DeleteReplyCallback hands to
            // deleteReply.
            final ResponseBody_CommentList.Comment comment = actionListener.commentView.getReplyParentComment();
            final Snackbar snackbar = Snackbar.make(actionListener.commentView.getSnackbarWrapper(), LanguageUtil.getString("oneReplyDelete", R.string.oneReplyDelete), Snackbar.LENGTH_SHORT);
            // Deletion happens in DeleteReplyCallback when the snackbar closes without the undo
            // action.
            snackbar.setAction(LanguageUtil.getString("undo", R.string.undo), new UndoReplyClickListener(this)).addCallback(new DeleteReplyCallback(this, comment));
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.parseColor("#cc000000"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setTextColor(Color.parseColor("#ffffff"));
            snackbar.show();

        }

    }
}
