// Stand-in for the ByteDance/Pangle ad SDK: bridge wrapper of DrawVideoListener.
package com.lorradex.drawvideo;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.e0_2;

import java.util.function.Function;

/**
 * Carries an app listener across the SDK bridge; the bridge calls back through {@link #apply}.
 */
public class DrawVideoListenerWrapper implements Function<SparseArray<Object>, Object> {
    public final e0_2.a_2 listener;

    public DrawVideoListenerWrapper(e0_2.a_2 listener) {
        this.listener = listener;
    }

    /** The listener declares no callbacks the app uses, so every bridge call answers null. */
    @Override
    public Object apply(SparseArray<Object> request) {
        return null;
    }
}
