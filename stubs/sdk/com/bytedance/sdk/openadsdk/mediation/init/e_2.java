// Stand-in for the ByteDance/Pangle GroMore MediationPrivacyConfig (default privacy settings).
package com.bytedance.sdk.openadsdk.mediation.init;

public class e_2 implements b_2 {
}
