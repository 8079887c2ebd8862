/*
 * Exposes WeChat pay order creation and status query as cold flows that run on Dispatchers.IO.
 * Both share one lazily built WallpaperApiService, which the helpers read through apiLazy.
 */
package com.hk.dordarex.pay

import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.api.WallpaperApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object PayRepository {
    internal val apiLazy: Lazy<WallpaperApiService> = lazy {
        WallpaperApi.getService()
    }

    /**
     * Creates a WeChat pay order on Dispatchers.IO; see [createWechatOrderFlow].
     */
    fun createOrder(productId: String): Flow<PayOrder> = flow { createWechatOrderFlow(productId) }.flowOn(Dispatchers.IO)

    /**
     * Each collection sends a fresh query request.
     */
    fun queryWechatOrder(orderNo: String): Flow<PayOrder> = flow { queryWechatOrderFlow(orderNo) }.flowOn(Dispatchers.IO)
}
