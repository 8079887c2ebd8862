/*
 * Holds network settings: host, client type (default 2), debug flag, timeouts, an optional
 * common-parameter provider and interceptor lists.
 */
package network.api

import com.hk.dordarex.base.CommonParamsProvider
import okhttp3.Interceptor

data class Config(
    val host: String,
    val clientType: Int = 2,
    val isDebug: Boolean = false,
    val timeoutConfig: TimeoutConfig,
    val commonParamsProvider: CommonParamsProvider?,
    val customInterceptors: List<Interceptor>,
    val customNetworkInterceptors: List<Interceptor> = emptyList()
)
