/*
 * Deferred task that hands the fragment's stored adaptive window state first to the fragment's own
 * hook and then down its view tree. It does nothing when the stored state or the fragment's view
 * is null.
 */
package com.hk.dordarex.base.mvvm;

import android.view.View;

import com.hk.dordarex.navigation.adaptive.AdaptiveStateDispatcher;
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState;

public final class AdaptiveNavRunnable implements Runnable {
    public final FeatureBaseVmFragment fragment;

    public AdaptiveNavRunnable(FeatureBaseVmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FeatureBaseVmFragment fragment = this.fragment;
        // The state is read when the task runs, not when it is created, so the latest assigned
        // value is delivered.
        AdaptiveWindowState state = fragment.adaptiveState;
        if (state != null) {
            View view = fragment.getView();
            if (view != null) {
                fragment.onAdaptiveStateChanged(state);
                AdaptiveStateDispatcher.dispatchState(view, state);
                return;
            }
        }
    }
}
