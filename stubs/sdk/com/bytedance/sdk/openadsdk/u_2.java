// Stand-in for the ByteDance/Pangle ad SDK: TTAdInteractionListener.
package com.bytedance.sdk.openadsdk;

/** Listener of ad clicks and shows (TTAdInteractionListener). */
public interface u_2 {
}
