/*
 * Picks the active EnvProvider once, when the object initializes: region and envType are fixed
 * first, and env is built from them. An environment value that matches no EnvType falls back to
 * ONLINE.
 */
package com.hk.dordarex.base.env

import app.prefs.AppSettings

object EnvSelector {

    @JvmField
    val region: Region = Region.all.find { it.value == "china" }
        ?: Region.CN

    /**
     * AppSettings.env picks online or test; a set CnTestEnv.API_URL_PROPERTY picks test.
     */
    private val envType: EnvType = run {
        val envValue = if (System.getProperty(CnTestEnv.API_URL_PROPERTY).isNullOrBlank()) {
            AppSettings.env
        } else {
            EnvType.TEST.value
        }
        EnvType.all.find { it.value == envValue }
            ?: EnvType.ONLINE
    }

    /**
     * Declared after envType because properties initialize in declaration order and getEnv reads
     * envType.
     */
    @JvmField
    val env: EnvProvider = getEnv(region)

    fun getRegion(): Region = region

    fun getEnv(region: Region): EnvProvider {
        return when (region) {
            Region.CN -> when(envType) {
                EnvType.ONLINE -> CnOnlineEnv
                EnvType.TEST -> CnTestEnv
            }
            Region.OVERSEA -> when(envType) {
                EnvType.ONLINE -> OverseasOnlineEnv
                EnvType.TEST -> OverseasTestEnv
            }
        }
    }

}
