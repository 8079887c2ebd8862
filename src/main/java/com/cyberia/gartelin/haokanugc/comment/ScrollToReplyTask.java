/*
 * Delayed task for the reply menu: it scrolls to the long-pressed row using the view's parent
 * comment as it stands when the task runs.
 */
package com.cyberia.gartelin.haokanugc.comment;

public class ScrollToReplyTask implements Runnable {
    public final ReplyMenuClickListener menuListener;

    public ScrollToReplyTask(ReplyMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.actionListener.commentView.scrollToReplyTarget(menuListener.view, menuListener.actionListener.commentView.getReplyParentComment());
    }
}
