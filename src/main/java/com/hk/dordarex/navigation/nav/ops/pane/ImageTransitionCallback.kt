/*
 * Animates a preview image from where it sits onto the view passed in, then resets and detaches
 * the image and tells the session source the preview is hidden. With no end view it recycles the
 * image and reports hidden at once.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.hk.dordarex.navigation.nav.NavHost
import preview.transition.PreviewSession
import preview.transition.PreviewTransitionUtils

internal class ImageTransitionCallback(
    val context: NavHost,
    val image: ImageView,
    val pane: PreviewSession
) : (View?) -> Unit {

    override fun invoke(endView: View?) {
        if (endView != null) {
            val host = context.routeHost
            val closeFn = pane.source::onPreviewHidden
            // Screen positions become root-relative by subtraction, e.g. view at (300, 500) and
            // root at (0, 80) gives x=300, y=420.
            val rvLoc = IntArray(2)
            val viewLoc = IntArray(2)

            // Move and scale the image onto the end view's position relative to the root layout.
            host.rootLayout.getLocationOnScreen(rvLoc)
            endView.getLocationOnScreen(viewLoc)

            // The real view stays invisible until the end action, so only the moving image shows.
            endView.alpha = 0f

            // A zero pivot makes scaling grow from the top-left corner, which is the point that x
            // and y place.
            image.pivotX = 0f
            image.pivotY = 0f

            // The scale is the end size over the image size, e.g. an end width of 200 and an image
            // width of 400 give 0.5.
            image.animate()
                .x((viewLoc[0] - rvLoc[0]).toFloat())
                .y((viewLoc[1] - rvLoc[1]).toFloat())
                .scaleX(endView.width.toFloat() / image.width)
                .scaleY(endView.height.toFloat() / image.height)
                .setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {

                    // Shows the real view again, then undoes the pivot, scale and translation
                    // changes and clears the drawable before detaching the image.
                    endView.alpha = 1f
                    image.visibility = View.GONE
                    image.animate().cancel()
                    image.pivotX = 0.5f
                    image.pivotY = 0.5f
                    image.scaleX = 1f
                    image.scaleY = 1f
                    image.translationX = 0f
                    image.translationY = 0f
                    image.clearAnimation()
                    image.setImageDrawable(null)
                    (image.parent as? ViewGroup)?.removeView(image)
                    // Called only after the image is detached from its parent.
                    closeFn()
                }
                .start()
        } else {

            PreviewTransitionUtils.recycleImage(image)
            pane.source.onPreviewHidden()
        }
    }
}
