/*
 * Scrolls the inner image list of the row at position in the outer RecyclerView to offset, then
 * calls onComplete once that inner list is about to draw. Three holder types are handled; each
 * exposes its inner list under a different binding name and wraps the callback in its own
 * runnable. Any other case completes at once.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import functions.VoidCallback
import app.subscribe.AlbumRowViewHolder
import app.subscribe.DelayedActionRunnable
import app.subscribe.SubscribeViewHolder
import app.subscribe.SubscriptionCardHolder
import app.subscribe.ViewDelayRunnable
import app.subscribe.ViewPostRunnable

class ScrollToPositionRunnable(
    private val view: View,
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val offset: Int,
    private val onComplete: VoidCallback
) : Runnable {
    override fun run() {
        // Returns null when no holder is laid out for position, and that case falls to the else
        // branch.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        when (viewHolder) {
            is SubscriptionCardHolder -> {
                val binding = viewHolder.binding
                binding.rv.scrollToPosition(offset)
                val interceptRecyclerView = binding.rv
                // OneShotPreDrawListener runs its action once, at the next pre-draw after the
                // scroll, and then removes itself.
                OneShotPreDrawListener.add(
                    interceptRecyclerView,
                    ViewDelayRunnable(interceptRecyclerView) { onComplete() }
                )
            }
            is SubscribeViewHolder -> {
                val binding = viewHolder.binding
                binding.rvPics.scrollToPosition(offset)
                val interceptRecyclerView = binding.rvPics
                OneShotPreDrawListener.add(
                    interceptRecyclerView,
                    DelayedActionRunnable(interceptRecyclerView) { onComplete() }
                )
            }
            is AlbumRowViewHolder -> {
                val binding = viewHolder.binding
                binding.recyclerView.scrollToPosition(offset)
                val interceptRecyclerView = binding.recyclerView
                OneShotPreDrawListener.add(
                    interceptRecyclerView,
                    ViewPostRunnable(interceptRecyclerView) { onComplete() }
                )
            }
            else -> {
                onComplete.invoke()
            }
        }
    }
}
