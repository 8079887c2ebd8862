/*
 * Click listener whose target type depends on mode. For modes 0 and 1 the target must be a
 * VoidCallback, which is invoked. For any other mode it must be a WriteReviewViewHolder, whose
 * write-review entry callback is invoked. A target of the wrong type makes the cast throw
 * ClassCastException on click.
 */
package com.hk.dordarex.subscribe.view.adapter;

import android.view.View;

import callbacks.VoidCallback;

public final class TagClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public TagClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VoidCallback voidCallback = (VoidCallback) this.target;
                voidCallback.invoke();
                return;
            case 1:
                VoidCallback voidCallback2 = (VoidCallback) this.target;
                voidCallback2.invoke();
                return;
            default:
                ((SubscribeAdapter.WriteReviewViewHolder) this.target).getOnWriteReviewEntryClick().invoke();
                return;
        }
    }
}
