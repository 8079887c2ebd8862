// Stand-in for the ByteDance/Pangle ad SDK: bridge wrapper of TTAdInteractionListener.
package com.lorradex.adlistener;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.u_2;

import java.util.function.Function;

/**
 * Carries an app listener across the SDK bridge; the bridge calls back through {@link #apply}.
 */
public class AdInteractionCallbackWrapper implements Function<SparseArray<Object>, Object> {
    public final u_2 listener;

    public AdInteractionCallbackWrapper(u_2 listener) {
        this.listener = listener;
    }

    /** The listener declares no callbacks the app uses, so every bridge call answers null. */
    @Override
    public Object apply(SparseArray<Object> request) {
        return null;
    }
}
