/*
 * Runs a subclass's doShow inside a channel flow tied to the activity lifecycle. An observer sets
 * paused on stop and clears it on resume. On destroy, it sends a cancelled event and closes the
 * channel. If doShow throws, that becomes a failed event with code -1, and the channel closes with
 * the error. When the channel closes, awaitClose detaches and removes the observer.
 */
package com.hk.valmedex.base

import app.ads3.AdEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

abstract class AdStrategy {

    internal var paused = false
        private set

    /**
     * Holds the observer from the latest show call; onDestroy sets it back to null.
     */
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    fun show(ad: AdContext): Flow<AdEvent> = channelFlow {
        val observer = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                paused = true
            }

            override fun onResume(owner: LifecycleOwner) {
                paused = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Activity 销毁时发送取消事件并关闭通道
                trySend(AdEvent.CancelledEvent(ad.sessionId))
                channel.close()
                // awaitClose 中还会再次调用 detach，实现应设计为幂等
                detach(ad)

                ad.activity.lifecycle.removeObserver(this)
                lifecycleObserver = null
            }
        }
        lifecycleObserver = observer

        ad.activity.lifecycle.addObserver(observer)
        try {
            // doShow runs synchronously. Unless it or the destroy handler closes the channel, the
            // flow stays suspended in awaitClose until the collector cancels.
            doShow(ad)
        } catch (throwable: Throwable) {
            trySend(AdEvent.FailedEvent(ad.sessionId, -1, throwable))
            channel.close(throwable)
        }


        /**
         * 挂起协程，直到通道关闭。
         */
        awaitClose {
            // 当通道完成时，调用callback 处理程序。
            // 在完成时将保证调用。
            detach(ad)
            ad.activity.lifecycle.removeObserver(observer)
        }
    }

    protected abstract fun detach(ad: AdContext)

    protected abstract fun ProducerScope<AdEvent>.doShow(ad: AdContext)
}
