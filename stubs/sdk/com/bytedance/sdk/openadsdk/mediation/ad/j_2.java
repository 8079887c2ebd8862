// Stand-in for the ByteDance/Pangle GroMore MediationAdSlot: extra (b), reward name (a), width (c)
// and height (d).
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public class j_2 {
    public String a;
    public Map<String, Object> b;
    public float c;
    public float d;
}
