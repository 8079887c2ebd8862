package render

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.hk.velsarix.playerview.HkPlayerView

/**
 * Rounds the player view's outline by its corner radius, so clipToOutline cuts the corners.
 */
class OutlineClipProvider(private val playerView: HkPlayerView) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, playerView.cornerRadius)
    }
}
