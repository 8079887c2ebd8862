// Stand-in for the ByteDance/Pangle GroMore IMediationPrivacyConfig.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface b_2 {
}
