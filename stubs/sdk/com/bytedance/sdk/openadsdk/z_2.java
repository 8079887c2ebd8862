// Stand-in for the ByteDance/Pangle ad SDK: TTAppDownloadListener.
package com.bytedance.sdk.openadsdk;

/** Listener of an app download started from an ad (TTAppDownloadListener). */
public interface z_2 {
}
