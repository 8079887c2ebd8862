package interceptor

import app.ads3.AdEvent
import kotlinx.coroutines.flow.Flow

/**
 * One step of an ad show: it may act on the request and hands on through [AdInterceptorChain.proceed].
 */
fun interface AdInterceptor {
    fun intercept(chain: AdInterceptorChain): Flow<AdEvent>
}
