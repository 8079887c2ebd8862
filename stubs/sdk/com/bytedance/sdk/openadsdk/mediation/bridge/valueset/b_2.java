// Stand-in for the ByteDance/Pangle ad SDK (GroMore): adapter settings of a mediation bridge request.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Reads the adapter settings out of a mediation bridge request. */
public class b_2 {
    public final ValueSet a;

    b_2(ValueSet values) {
        this.a = values;
    }

    public static b_2 b(ValueSet values) {
        return new b_2(values);
    }

    /** has values */
    public boolean a() {
        return a != null;
    }

    /** custom adapter values */
    public ValueSet d() {
        return a == null ? null : a.objectValue(8537, ValueSet.class);
    }
}
