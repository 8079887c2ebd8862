// Stand-in for the ByteDance/Pangle ad SDK: TTNativeAd.
package com.bytedance.sdk.openadsdk;

/** A native ad (TTNativeAd) and its listeners. */
public interface m0_2 {
    /** Stands in for TTNativeAd.AdInteractionListener. */
    interface a_2 {
    }

    /** Stands in for TTNativeAd.EasyPlayWidgetListener. */
    interface b_2 {
    }

    /** Stands in for TTNativeAd.ExpressRenderListener. */
    interface c_2 {
    }
}
