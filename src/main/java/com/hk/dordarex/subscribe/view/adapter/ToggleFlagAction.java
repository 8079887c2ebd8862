/*
 * Flips the adapter's expanded flag each time it is invoked by reading getExpanded and writing
 * back the negation, so two calls restore the original state.
 */
package com.hk.dordarex.subscribe.view.adapter;

import callbacks.VoidCallback;

public final class ToggleFlagAction implements VoidCallback {
    public final SubscribeAdapter adapter;

    public ToggleFlagAction(SubscribeAdapter subscribeAdapter) {
        this.adapter = subscribeAdapter;
    }

    @Override // callbacks.VoidCallback
    public final Object invoke() {
        SubscribeAdapter subscribeAdapter = this.adapter;
        subscribeAdapter.setExpanded(!subscribeAdapter.getExpanded());
        return kotlin.Unit.INSTANCE;
    }
}
