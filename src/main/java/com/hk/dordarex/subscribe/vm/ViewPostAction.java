/*
 * When enabled, scrolls the detail screen's RecyclerView to a fixed position and then clears the
 * comment id to 0.
 */
package com.hk.dordarex.subscribe.vm;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import functions.VoidCallback;
import kotlin.Unit;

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
            WallpaperSubscribeController wallpaperSubscribeController = subscribeDetailViewModel.getAdapter();
            RecyclerView view = wallpaperSubscribeController.recyclerView;
            // If no RecyclerView is attached, the scroll is skipped but the comment id is still
            // reset.
            if (view != null) {
                final int target = this.position;
                // Posting defers the scroll until after the messages already queued on the view's
                // thread, instead of running it during this call.
                view.post(() -> view.scrollToPosition(target));
            }
            subscribeDetailViewModel.setCommentId(0);
        }
        return unit;
    }
}
