// Stand-in for the ByteDance/Pangle ad SDK: bridge wrapper of TTNativeAd.AdInteractionListener.
package com.lorradex.nativelistener;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.m0_2;

import java.util.function.Function;

/**
 * Carries an app listener across the SDK bridge; the bridge calls back through {@link #apply}.
 */
public class AdInteractionListenerWrapper implements Function<SparseArray<Object>, Object> {
    public final m0_2.a_2 listener;

    public AdInteractionListenerWrapper(m0_2.a_2 listener) {
        this.listener = listener;
    }

    /** The listener declares no callbacks the app uses, so every bridge call answers null. */
    @Override
    public Object apply(SparseArray<Object> request) {
        return null;
    }
}
