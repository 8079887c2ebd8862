package interceptor

import app.ads3.AdEvent
import app.ads3.AdRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Runs [interceptors] in order on [request]; past the last one the chain yields no events.
 */
class AdInterceptorChain(
    val interceptors: List<AdInterceptor>,
    val request: AdRequest,
    private val index: Int = 0,
) {
    fun proceed(): Flow<AdEvent> {
        if (index >= interceptors.size) return emptyFlow()
        return interceptors[index].intercept(AdInterceptorChain(interceptors, request, index + 1))
    }
}
