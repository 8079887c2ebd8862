package com.hk.dordarex.base.env

/**
 * Test CN API host. All other keys come from CnEnvConfig.
 */
object CnTestEnv : CnEnvConfig {

    override fun getApiBaseUrl(): String = "https://cnapi-test.vendor.example"


}
