/*
 * Opens the push target screen for the activity held by a PushInfoRunnable, one main-loop turn
 * after the message list starts.
 */
package com.cyberia.gartelin.haokanugc.main;

public class PushInfoDelayedRunnable implements Runnable {
    private final PushInfoRunnable outer;

    public PushInfoDelayedRunnable(final PushInfoRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        final MainActivity activity = outer.activity;
        activity.handlePushTarget(outer.pushInfo);
    }
}
