// Stand-in for the ByteDance/Pangle ad SDK's TTCustomController (privacy and mediation settings
// that the app supplies).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.b_2;

import java.util.Collections;
import java.util.Map;

public abstract class c0_2 {
    /** Mediation privacy config. */
    public b_2 f() {
        return null;
    }

    /** User privacy values. */
    public Map<String, String> n() {
        return Collections.emptyMap();
    }
}
