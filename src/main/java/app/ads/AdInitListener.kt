/*
 * Implements x.a_2 with no members of its own; AdSdkInitializer registers it as its final step.
 */
package app.ads

import com.bytedance.sdk.openadsdk.x

class AdInitListener : x.a_2
