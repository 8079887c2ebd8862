// Stand-in for the ByteDance/Pangle ad SDK (GroMore): MediationViewBinder.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Binds the views of a mediated native ad (MediationViewBinder). */
public class f_2 {
}
