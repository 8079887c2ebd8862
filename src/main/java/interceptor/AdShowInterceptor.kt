package interceptor

import app.ads3.AdEvent
import com.hk.valmedex.base.AdStrategyFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Shows the ad of the request with the strategy [factory] gives for it. Without an ad or a strategy
 * the show fails with code 2.
 */
class AdShowInterceptor(private val factory: AdStrategyFactory) : AdInterceptor {
    override fun intercept(chain: AdInterceptorChain): Flow<AdEvent> {
        val request = chain.request
        val ad = request.ad
            ?: return flowOf(AdEvent.FailedEvent(request.sessionId, 2, IllegalStateException("no ad created")))
        val strategy = factory.createStrategy(ad)
            ?: return flowOf(AdEvent.FailedEvent(request.sessionId, 2, IllegalStateException("no ad strategy for source ${request.config.source}")))
        return strategy.show(ad)
    }
}
