// Stand-in for the ByteDance/Pangle ad SDK: an ad request result.
package com.bytedance.sdk.openadsdk;

/** Result of an ad request (code and message). */
public abstract class d_2 {
}
