package com.hk.dordarex.pay

import com.hk.dordarex.api.WallpaperApi2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object PayRepository {
    /**
     * Built on first use. Kotlin's default lazy synchronizes that first access.
     */
    internal val apiLazy: Lazy<WallpaperApi2> = lazy {
        getAPIWallpaper2Service()
    }

    /**
     * The query runs on Dispatchers.IO whatever the collector's context.
     */
    fun queryWechatOrder(orderNo: String): Flow<PayOrder> = flow { queryWechatOrderFlow(orderNo) }.flowOn(Dispatchers.IO)
}
