package com.hk.dordarex.base.env

import app.prefs.AppSettings

object EnvSelector {

    private val region: Region = Region.all.find { it.value == "china" }
        ?: Region.CN

    /**
     * Resolved once, on first access. Later changes to AppSettings.env are not picked up by this
     * value.
     */
    val env: EnvProvider = region.let {
        val envValue = AppSettings.env
        val envType = EnvType.all.find { it.value == envValue }
            ?: EnvType.ONLINE

        when (it) {
            Region.CN -> when(envType) {
                EnvType.ONLINE -> CnOnlineEnv
                EnvType.TEST -> CnTestEnv
            }
            Region.OVERSEAS -> when(envType) {
                EnvType.ONLINE -> OverseasOnlineEnv
                EnvType.TEST -> OverseasTestEnv
            }
        }
    }

}
