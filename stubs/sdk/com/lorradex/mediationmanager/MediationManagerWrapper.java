// Stand-in for the ByteDance/Pangle ad SDK: bridge view of the mediation manager.
package com.lorradex.mediationmanager;

import android.util.SparseArray;

import mediation.MediationManager;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.function.Function;

/** An SDK-side object reached through its bridge function. */
public class MediationManagerWrapper implements MediationManager {
    public final Function<SparseArray<Object>, Object> invoker;

    public MediationManagerWrapper(Function<SparseArray<Object>, Object> invoker) {
        this.invoker = invoker == null ? AdInfoDefaults.defaultDispatcher : invoker;
    }
}
