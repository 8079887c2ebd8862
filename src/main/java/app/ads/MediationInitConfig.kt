/*
 * Subclasses e_2 unchanged; AdConfigProvider.f returns a new instance of it.
 */
package app.ads

import com.bytedance.sdk.openadsdk.mediation.init.e_2

class MediationInitConfig : e_2()
