package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the top page to show the guide's sign-in dialog; runnable runs after signing in.
 */
public class EventShowGuideLoginDialog {
    public Runnable runnable;

    public EventShowGuideLoginDialog(Runnable runnable) {
        this.runnable = runnable;
    }
}
