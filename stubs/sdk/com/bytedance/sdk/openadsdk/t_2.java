// Stand-in for the ByteDance/Pangle ad SDK: TTAdDislike.
package com.bytedance.sdk.openadsdk;

/** The dislike dialog of an ad (TTAdDislike). */
public interface t_2 {
    /** Stands in for TTAdDislike.DislikeInteractionCallback. */
    interface a_2 {
    }
}
