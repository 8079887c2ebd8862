/*
 * Exposes dislike information held behind a dispatcher function. The constructor asks the
 * dispatcher once for a SparseArray of values and keeps it as a ValueSet. getFilterWords turns the
 * list stored under key 243001 into filter-word wrappers.
 */
package com.lorradex.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.i_2;
import com.bytedance.sdk.openadsdk.l_2;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionCheck({0, 1, 8, 52})
public class DislikeInfoWrapper implements i_2 {
    public final Function<SparseArray<Object>, Object> dispatcher;
    public ValueSet valueSet = AdInfoDefaults.defaultValues;

    public DislikeInfoWrapper(Function<SparseArray<Object>, Object> dispatcher) {
        // A null dispatcher is replaced by the shared default before the value request below uses
        // it.
        this.dispatcher = dispatcher == null ? AdInfoDefaults.defaultDispatcher : dispatcher;
        SparseArray<Object> value = new SparseArray<>();
        //request the initial value set
        value.put(-99999987, -99999986);
        value.put(-99999985, SparseArray.class);
        Object rawValues = this.dispatcher.apply(value);
        // A reply that is not a SparseArray, null included, leaves valueSet at the shared
        // defaults.
        if (rawValues instanceof SparseArray) valueSet = AdInfoDefaults.wrap((SparseArray<Object>) rawValues).build();
    }

    @Override
    public List<l_2> getFilterWords() {
        List<Object> objectValue = valueSet.objectValue(243001, List.class);
        // A missing list gives an empty result. Each call builds a fresh list, adapting every
        // element through Dispatchers.from.
        if (objectValue == null) objectValue = new ArrayList(0);
        ArrayList<l_2> res = new ArrayList<>();
        if (!objectValue.isEmpty()) {
            for (Object o : objectValue) res.add(new FilterWordWrapper(Dispatchers.from(o)));
        }
        return res;
    }
}
