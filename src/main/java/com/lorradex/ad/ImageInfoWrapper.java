/*
 * Presents image metadata held behind a dispatcher function. The constructor requests a
 * SparseArray of values once, and each getter reads one key from that snapshot without calling the
 * dispatcher again.
 */
package com.lorradex.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.i0_2;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.function.Function;

@VersionCheck({0, 1, 8, 116})
public class ImageInfoWrapper extends i0_2 {
    public final Function<SparseArray<Object>, Object> dispatcher;
    public ValueSet valueSet = AdInfoDefaults.defaultValues;

    public ImageInfoWrapper(Function<SparseArray<Object>, Object> dispatcher) {
        this.dispatcher = dispatcher == null ? AdInfoDefaults.defaultDispatcher : dispatcher;
        SparseArray<Object> value = new SparseArray<>();
        //request the initial value set
        value.put(-99999987, -99999986);
        value.put(-99999985, SparseArray.class);
        Object rawValues = this.dispatcher.apply(value);
        // A reply that is not a SparseArray, null included, leaves valueSet at the shared
        // defaults, and every getter then reads from those.
        if (rawValues instanceof SparseArray) valueSet = AdInfoDefaults.wrap((SparseArray<Object>) rawValues).build();
    }

    @Override
    public double getDuration() {
        return valueSet.doubleValue(230004);
    }

    @Override
    public int getHeight() {
        return valueSet.intValue(230002);
    }

    @Override
    public String getImageUrl() {
        return valueSet.stringValue(230003);
    }

    @Override
    public int getWidth() {
        // Width is stored under 230001 and height under 230002.
        return valueSet.intValue(230001);
    }

    @Override
    public boolean isValid() {
        return valueSet.booleanValue(230005);
    }
}
