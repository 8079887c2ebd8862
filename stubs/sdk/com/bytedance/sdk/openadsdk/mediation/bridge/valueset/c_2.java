// Stand-in for the ByteDance/Pangle ad SDK (GroMore): adapter settings of a mediation bridge request.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Reads the adapter settings out of a mediation bridge request. */
public class c_2 {
    public final ValueSet a;

    c_2(ValueSet values) {
        this.a = values;
    }

    public static c_2 a(ValueSet values) {
        return new c_2(values);
    }

    /** ADN name */
    public String b() {
        return a == null ? null : a.stringValue(8003);
    }

    /** adapter class name */
    public String c() {
        return a == null ? null : a.stringValue(8010);
    }

    /** has values */
    public boolean d() {
        return a != null;
    }
}
