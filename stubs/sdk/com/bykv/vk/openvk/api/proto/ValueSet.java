// Stand-in for the ByteDance/Pangle ad SDK plugin bridge: ValueSet (com.bykv.vk.openvk.api.proto).
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/** Typed read access to the key/value bundle the SDK passes across its bridge. */
public interface ValueSet {
    <T> T objectValue(int key, Class<T> type);

    int intValue(int key);

    String stringValue(int key);

    double doubleValue(int key);

    boolean booleanValue(int key);

    SparseArray<Object> sparseArray();
}
