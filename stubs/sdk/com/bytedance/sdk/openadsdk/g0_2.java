// Stand-in for the ByteDance/Pangle ad SDK: a mediated ad and its listener.
package com.bytedance.sdk.openadsdk;

/** A mediated ad (TTMediationAd) and its listener. */
public interface g0_2 {
    /** Stands in for its interaction listener. */
    interface a_2 {
    }
}
