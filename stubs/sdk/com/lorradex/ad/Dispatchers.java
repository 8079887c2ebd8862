// Stand-in for the ByteDance/Pangle ad SDK: turns an SDK object into its bridge dispatch function.
package com.lorradex.ad;

import android.util.SparseArray;

import java.util.function.Function;

public final class Dispatchers {
    private Dispatchers() {
    }

    /** The bridge function behind an SDK object, or null when it is not one. */
    @SuppressWarnings("unchecked")
    public static Function<SparseArray<Object>, Object> from(Object target) {
        return target instanceof Function ? (Function<SparseArray<Object>, Object>) target : null;
    }
}
