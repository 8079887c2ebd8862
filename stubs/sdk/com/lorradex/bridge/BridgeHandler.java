// Stand-in for the ByteDance/Pangle ad SDK: base of its bridge endpoints.
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

/**
 * A bridge endpoint: a request (SparseArray with the operation code under -99999987 and the
 * result class under -99999985) is answered by {@link #applyFunction}.
 */
public abstract class BridgeHandler implements Function<SparseArray<Object>, Object> {

    public abstract SparseArray get();

    public abstract Object applyFunction(int key, ValueSet value, Class valueType);

    @Override
    public Object apply(SparseArray<Object> request) {
        ValueSet values = AdInfoDefaults.wrap(request).build();
        return applyFunction(values.intValue(-99999987), values, values.objectValue(-99999985, Class.class));
    }

    /** The value when it has the given type, otherwise the fallback. */
    public static Object objectValue(Object value, Class type, Object fallback) {
        return type.isInstance(value) ? value : fallback;
    }
}
