/*
 * One Function1 that handles three kinds of state update, chosen by kind. Kinds 0 and 1 are
 * verify-code ticks for PhoneVerifyVm and ChangePasswordVm; any other kind is an album
 * subscription change. A target or arg of the wrong type throws ClassCastException at the casts.
 * The tick branches write the VM's state and return Unit. The subscription branch changes nothing
 * and returns a new MySubscriptionsUiState for the caller to apply.
 */
package com.hk.dordarex.mine.vm

import app.event.AlbumChangedEvent
import com.hk.quademex.utils.getFormattedString
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.update

internal class ViewModelStateLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    /**
     * [kind] 0 and 1 apply a countdown tick to a verify-code VM; any other value
     * applies a subscription change to the subscriptions state passed in.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val vm = target as PhoneVerifyVm
                val seconds = arg as Int
                vm.uiState.update {
                    it.copy(
                        codeButtonEnabled = false,
                        codeButtonText = getFormattedString(R.string.cw_verify_code_resend_seconds, seconds),
                    )
                }
                return Unit
            }
            1 -> {
                val vm = target as ChangePasswordVm
                val seconds = arg as Int
                // Same as kind 0 but uses the seconds-only label string.
                vm.uiState.update {
                    it.copy(
                        codeButtonEnabled = false,
                        codeButtonText = getFormattedString(R.string.cw_verify_seconds_only, seconds),
                    )
                }
                return Unit
            }
            else -> {
                val e = target as AlbumChangedEvent
                val currentState = arg as MySubscriptionsUiState
                // Subscribing sets subscribeStatus 1 on matching items but never adds a missing
                // album, while unsubscribing removes the matching items. For example,
                // unsubscribing album 7 from items [3, 7] leaves [3].
                val updatedItems = if (e.isSubscribed) {
                    currentState.items.map { if (it.albumId == e.id) it.copy(subscribeStatus = 1) else it }
                } else {
                    currentState.items.filter { item ->
                        item.albumId != e.id
                    }
                }
                // An empty result, such as after removing the last item, switches to the EMPTY
                // page with its title message.
                if (updatedItems.isEmpty()) {
                    return MySubscriptionsUiState(
                        pageLoadState = PageLoadState.EMPTY,
                        pageStatusMessage = getFormattedString(R.string.cw_subscriptions_empty_title),
                        items = emptyList()
                    )
                }
                // Every non-empty result is CONTENT with a cleared message, whatever the earlier
                // pageLoadState was.
                return MySubscriptionsUiState(
                    pageLoadState = PageLoadState.CONTENT,
                    pageStatusMessage = "",
                    items = updatedItems
                )
            }
        }
    }
}
