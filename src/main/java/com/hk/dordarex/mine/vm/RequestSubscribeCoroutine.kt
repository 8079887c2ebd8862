package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.subscribeAlbumFlow
import com.hk.quademex.flow.asResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun requestSubscribeCoroutine(
    subscribeType: Int,
    subscribeVal: Boolean,
    collectVm: MySubscriptionsVm
) {
    // The API takes the flag as 1 or 0. The collector receives it back as a Boolean.
    val isSubVal = when {
        subscribeVal -> 1
        else -> 0
    }

    // With collectLatest, a newer emission cancels handling of the previous one. subscribeType is
    // the album id.
    flow<Unit> { subscribeAlbumFlow(subscribeType, isSubVal) }.flowOn(Dispatchers.IO)
        .asResult()
        .collectLatest(
            RequestSubscribeCollector(
                viewModel = collectVm,
                subscribing = isSubVal == 1
            )::emit
        )
}

/**
 * The subscribe request as the coroutine that [RefreshAccountAction] launches in the view model's
 * scope.
 */
class RequestSubscribeCoroutine(
    private val albumId: Int,
    private val subscribe: Boolean,
    private val viewModel: MySubscriptionsVm,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requestSubscribeCoroutine(albumId, subscribe, viewModel)
    }
}
