package com.hk.dordarex.base.env

/**
 * Test CN API host. All other keys come from CnEnvConfig. The system property
 * [API_URL_PROPERTY] (the API server stand-in on this machine, e.g. "http://localhost:8080") is
 * the host when it is set; EnvSelector then picks this config.
 */
object CnTestEnv : CnEnvConfig {

    const val API_URL_PROPERTY = "gartelin.api.url"

    override fun getApiBaseUrl(): String =
        System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://cnapi-test.vendor.example"


}
