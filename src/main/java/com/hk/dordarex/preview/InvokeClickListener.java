/*
 * Click listener that runs a VoidCallback whenever the view is clicked, ignoring the clicked view.
 * Both branches of the mode switch invoke the same callback, so the mode value does not change
 * what happens.
 */
package com.hk.dordarex.preview;

import android.view.View;

import callbacks.VoidCallback;

public final class InvokeClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final VoidCallback action;

    public InvokeClickListener(int mode, VoidCallback voidCallback) {
        this.mode = mode;
        this.action = voidCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
