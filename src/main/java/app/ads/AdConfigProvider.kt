/*
 * Subclasses c0_2: f returns a new MediationInitConfig on each call, and n returns a fixed
 * one-entry map.
 */
package app.ads

import com.bytedance.sdk.openadsdk.c0_2
import com.bytedance.sdk.openadsdk.mediation.init.b_2

class AdConfigProvider : c0_2() {
    override fun f(): b_2 {
        return MediationInitConfig()
    }

    override fun n(): Map<String, String> {
        return mapOf("mcod" to "0")
    }
}
