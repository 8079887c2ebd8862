package com.hk.dordarex.subscribe.vm;

import android.view.View;

import functions.VoidCallback;
import kotlin.Unit;

/**
 * Does nothing unless enabled. When enabled, it posts work for the given position to the list's
 * RecyclerView through View.post.
 */
public final class ViewPostAction implements VoidCallback {
    public final boolean enabled;
    public final SubscribeDetailViewModel owner;
    public final int position;

    public ViewPostAction(boolean enabled, SubscribeDetailViewModel subscribeDetailViewModel, int position) {
        this.enabled = enabled;
        this.owner = subscribeDetailViewModel;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        if (this.enabled) {
            SubscribeDetailViewModel subscribeDetailViewModel = this.owner;
            WallpaperSubscribeController wallpaperSubscribeController = subscribeDetailViewModel.adapter;
            View view = wallpaperSubscribeController.recyclerView;
            // With no RecyclerView attached nothing is posted, but commentId is still reset to 0.
            if (view != null) {
                view.post(new androidx.core.content.res.k_2(this.position, 3, wallpaperSubscribeController));
            }
            subscribeDetailViewModel.commentId = 0;
        }
        return unit;
    }
}
