/*
 * Starts the entering side of a preview transition for a container. Type 0 schedules a postponed
 * enter for an optional new fragment. Any other type posts a ViewReadyRunnable built with an
 * ImageTransitionCallback for the given image.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import androidx.fragment.app.Fragment
import android.widget.ImageView
import com.hk.dordarex.navigation.nav.NavHost
import preview.transition.PreviewSession
import preview.transition.PreviewTransitionUtils
import preview.transition.ViewReadyRunnable

internal class PaneAnimationAction(
    val context: NavHost,
    val pane: PreviewSession,
    val containerId: Int,
    val target: Any?,
    val type: Int
): () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {

                // A nullable cast, so a null target is passed on as it is.
                val newFragment = target as Fragment?
                PreviewTransitionUtils.schedulePostponedEnter(
                    containerId,
                    0,
                    newFragment,
                    pane.source,
                    context.routeHost
                )

            }

            else -> {
                // A non-null cast: a null or non-ImageView target throws here.
                val newTargetImage = target as ImageView
                // Start the transition on the root layout's next animation frame.
                context.routeHost.rootLayout.postOnAnimation(
                    ViewReadyRunnable(
                        pane.source,
                        containerId,
                        ImageTransitionCallback(context, newTargetImage, pane),
                        0,
                        context.routeHost
                    )
                )
            }
        }
    }
}
