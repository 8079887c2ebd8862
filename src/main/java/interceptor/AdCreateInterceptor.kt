package interceptor

import app.ads3.AdEvent
import belrarex.AdCreator
import kotlinx.coroutines.flow.Flow

/**
 * Builds the ad of the request with [creator] and puts it on the request for the steps after it.
 */
class AdCreateInterceptor(private val creator: AdCreator) : AdInterceptor {
    override fun intercept(chain: AdInterceptorChain): Flow<AdEvent> {
        val request = chain.request
        request.ad = creator.create(request.activity, request.scenarioId, request.sessionId, request.config)
        return chain.proceed()
    }
}
