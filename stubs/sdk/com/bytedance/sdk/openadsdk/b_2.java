// Stand-in for the ByteDance/Pangle ad SDK's AdSlot and AdSlot.Builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.j_2;

public final class b_2 {
    public final String codeId;
    public final int orientation;
    public final j_2 mediationAdSlot;

    b_2(b_3 builder) {
        this.codeId = builder.a;
        this.orientation = builder.f;
        this.mediationAdSlot = builder.w;
    }

    /** Stands in for AdSlot.Builder: code id (a), orientation (f), mediation slot (w). */
    public static final class b_3 {
        public String a;
        public int f;
        public j_2 w;

        /** build */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
