// Stand-in for the ByteDance/Pangle ad SDK (GroMore): MediationExpressRenderListener.
package com.bytedance.sdk.openadsdk.mediation.ad;

import com.bytedance.sdk.openadsdk.m0_2;

/** Express render listener of a mediated ad (MediationExpressRenderListener). */
public interface k_2 extends m0_2.c_2 {
}
