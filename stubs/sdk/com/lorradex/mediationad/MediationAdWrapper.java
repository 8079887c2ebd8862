// Stand-in for the ByteDance/Pangle ad SDK: bridge wrapper of MediationViewBinder.
package com.lorradex.mediationad;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.f_2;

import java.util.function.Function;

/**
 * Carries an app listener across the SDK bridge; the bridge calls back through {@link #apply}.
 */
public class MediationAdWrapper implements Function<SparseArray<Object>, Object> {
    public final f_2 listener;

    public MediationAdWrapper(f_2 listener) {
        this.listener = listener;
    }

    /** The listener declares no callbacks the app uses, so every bridge call answers null. */
    @Override
    public Object apply(SparseArray<Object> request) {
        return null;
    }
}
