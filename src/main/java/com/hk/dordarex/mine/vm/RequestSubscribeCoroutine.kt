package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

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

    // With collectLatest, a newer emission cancels handling of the previous one.
    WallpaperApi.getRankList(subscribeType, isSubVal)
        .asResult()
        .collectLatest(
            RequestSubscribeCollector(
                collectVm = collectVm,
                isSubVal = isSubVal == 1
            )
        )
}
