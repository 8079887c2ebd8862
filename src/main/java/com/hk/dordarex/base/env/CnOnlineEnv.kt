/*
 * CN configuration with a fixed API host; other keys come from CnEnvConfig.
 */
package com.hk.dordarex.base.env

object CnOnlineEnv : CnEnvConfig{

    override fun getApiBaseUrl(): String = "https://cnapi.vendor.example"

}
