// Stand-in for the ByteDance/Pangle ad SDK: bridge wrapper of TTFeedAd.VideoAdListener.
package com.lorradex.videolistener;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.f0_2;

import java.util.function.Function;

/**
 * Carries an app listener across the SDK bridge; the bridge calls back through {@link #apply}.
 */
public class VideoAdListenerWrapper implements Function<SparseArray<Object>, Object> {
    public final f0_2.b_2 listener;

    public VideoAdListenerWrapper(f0_2.b_2 listener) {
        this.listener = listener;
    }

    /** The listener declares no callbacks the app uses, so every bridge call answers null. */
    @Override
    public Object apply(SparseArray<Object> request) {
        return null;
    }
}
