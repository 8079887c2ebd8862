// Stand-in for the ByteDance/Pangle ad SDK: default value sets and dispatchers of its bridge wrappers.
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public final class AdInfoDefaults {
    /** A value set with no entries. */
    public static final ValueSet defaultValues = new SparseValueSet(new SparseArray<>());

    /** A dispatcher that answers every request with null. */
    public static final Function<SparseArray<Object>, Object> defaultDispatcher = request -> null;

    private AdInfoDefaults() {
    }

    public static Builder wrap(SparseArray<Object> values) {
        return new Builder(values);
    }

    public static final class Builder {
        private final SparseArray<Object> values;

        Builder(SparseArray<Object> values) {
            this.values = values == null ? new SparseArray<>() : values;
        }

        public ValueSet build() {
            return new SparseValueSet(values);
        }
    }

    /** ValueSet over a SparseArray: missing or mistyped entries read as null, 0 or false. */
    static final class SparseValueSet implements ValueSet {
        private final SparseArray<Object> values;

        SparseValueSet(SparseArray<Object> values) {
            this.values = values;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = values.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public int intValue(int key) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public String stringValue(int key) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public double doubleValue(int key) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0d;
        }

        @Override
        public boolean booleanValue(int key) {
            Object value = values.get(key);
            return value instanceof Boolean && (Boolean) value;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            return values;
        }
    }
}
