/*
 * Posted 300 ms after Reply is chosen on a comment menu, it scrolls so the long-pressed row sits
 * above the input, using the replying comment current when it runs.
 */
package com.cyberia.gartelin.haokanugc.comment;

public class ScrollToCommentTask implements Runnable {
    public final CommentMenuClickListener menuListener;

    public ScrollToCommentTask(CommentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.actionListener.commentView.scrollToReplyTarget(menuListener.view, menuListener.actionListener.commentView.getReplyingComment());
    }
}
