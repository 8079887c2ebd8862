/*
 * Stores the value it is resumed with, then calls unregisterPush on the given WallpaperApi and
 * returns that call's result.
 */
package com.hk.dordarex.api

internal class DelPushTokenContinuation(private val api: WallpaperApi) {
    private var result: kotlin.Any? = null

    suspend fun invokeSuspend(`$result`: kotlin.Any?): kotlin.Any? {
        result = `$result`
        return api.unregisterPush()
    }
}
