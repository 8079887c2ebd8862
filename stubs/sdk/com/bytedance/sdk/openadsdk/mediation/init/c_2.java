// Stand-in for the ByteDance/Pangle GroMore MediationConfig: the local config JSON (a).
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class c_2 {
    public JSONObject a;
}
