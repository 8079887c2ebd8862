package com.lorradex.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.d_2;
import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;
import com.huawei.hms.aaid.utils.a_2;

import java.util.function.Function;

/**
 * The invoker is the only path to the underlying ad, and the constructor queries it once; a null
 * invoker falls back to AdInfoDefaults.defaultDispatcher so the field is never null.
 */
@VersionCheck(value = {0, 1, 8, 25})
public class AdResponse extends d_2 {
    public ValueSet valueSet = AdInfoDefaults.defaultValues;
    public final Function<SparseArray<Object>, Object> invoker;

    public AdResponse(Function<SparseArray<Object>, Object> invoker) {
        if (invoker == null) {
            invoker = AdInfoDefaults.defaultDispatcher;
        }
        this.invoker = invoker;
        // Ask the invoker for the initial value set
        SparseArray<Object> array = new SparseArray<>();
        a_2.n(-99999986, array, -99999987, -99999985, SparseArray.class);
        Object result = invoker.apply(array);
        // Any result that is not a SparseArray, null included, leaves valueSet at AdInfoDefaults.defaultValues,
        // and getCode and getMsg then read from that.
        if (result instanceof SparseArray) {
            valueSet = AdInfoDefaults.wrap((SparseArray) result).build();
        }
    }

    public int getCode() {
        return valueSet.intValue(263001);
    }

    public String getMsg() {
        return valueSet.stringValue(263002);
    }
}
