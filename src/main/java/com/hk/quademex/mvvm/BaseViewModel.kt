/*
 * Base view model that queues one-off UiEffects in a buffered channel, read once through
 * effectFlow; the finish helpers queue Finish or FinishAfterTransition with resultOk false.
 */
package com.hk.quademex.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    internal var host: FragmentSource? = null

    /**
     * Effect 管道；只接收，不暴露给 UI。带缓冲的 Channel 保证生命周期晚于 collect 的发送不会被丢。
     */
    private val effectChannel = Channel<UiEffect>(Channel.BUFFERED)
    internal val effectFlow: Flow<UiEffect> = effectChannel.receiveAsFlow()

    fun finish() = sendEffect(UiEffect.Finish())

    fun finishAfterTransition() = sendEffect(UiEffect.FinishAfterTransition())

    fun sendEffect(effect: UiEffect) {
        // Sent from viewModelScope, so a full buffer suspends this coroutine rather than the
        // caller.
        viewModelScope.launch { effectChannel.send(effect) }
    }
}
