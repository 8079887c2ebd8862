// Stand-in for the ByteDance/Pangle ad SDK: DownloadStatusController.
package com.bytedance.sdk.openadsdk;

/** Controls an app download started from an ad (DownloadStatusController). */
public interface j_2 {
}
