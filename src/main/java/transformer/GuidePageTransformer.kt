package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Cross-fades the guide pages in place: the page leaving fades out while the next one fades in over
 * it.
 */
class GuidePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offset = abs(position).coerceAtMost(1f)
        page.translationX = -position * page.width
        page.alpha = 1f - offset
    }
}
