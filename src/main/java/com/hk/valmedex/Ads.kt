/*
 * Shows an ad as a flow of events. It first checks that setup has run and that the activity is
 * still alive. It then builds a cold flow that emits a loading event and hands the request to an
 * interceptor chain. The chain is the caller's interceptors, followed by the creation and show
 * interceptors. Setup must set initialized and assign the lateinit fields before the flow is
 * collected.
 */
package com.hk.valmedex

import belrarex.AdCreator
import app.ads3.AdEvent
import app.ads3.AdRequest
import app.ads3.AdShowRequest
import app.ads2.AdSdk
import app.ads2.DefaultAdSdk
import com.hk.valmedex.base.AdStrategyFactory
import interceptor.AdCreateInterceptor
import interceptor.AdInterceptor
import interceptor.AdInterceptorChain
import interceptor.AdShowInterceptor
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * 广告 SDK 入口
 */
object Ads {

    /**
     * Nothing in this file sets this; while false, show returns a single failed event with code 4.
     */
    var initialized = false
    @Volatile
    internal var sdk: AdSdk = DefaultAdSdk()

    /**
     * These run first in the chain, in list order, ahead of the creation and show interceptors.
     */
    lateinit var extraParams: List<AdInterceptor>
    lateinit var adCreator: AdCreator
    internal lateinit var sdkConfig: AdStrategyFactory

    fun show(request: AdShowRequest): Flow<AdEvent> {
        // 事件标识
        val eventId = UUID.randomUUID().toString()

        if (!initialized) {
            return flowOf(
                AdEvent.FailedEvent(
                    eventId,
                    4,
                    IllegalStateException("Ads 未初始化")
                )
            )
        }

        // A finishing or destroyed activity gets one cancelled event, and no chain is built.
        if (request.activity.isFinishing || request.activity.isDestroyed) {
            return flowOf(AdEvent.CancelledEvent(eventId))
        }

        // 广告请求对外接口参数较少，内部封装引用。
        val adRequest = AdRequest(request.activity, request.scenarioId, eventId, request.config)

        // The chain is rebuilt on each collection, and the same eventId tags every event from this
        // call.
        return flow {
            emit(AdEvent.LoadingEvent(eventId))

            val interceptors = extraParams + listOf(
                AdCreateInterceptor(adCreator),
                AdShowInterceptor(sdkConfig)
            )
            val chain = AdInterceptorChain(interceptors, adRequest)

            emitAll(chain.proceed())
        }
    }
}
