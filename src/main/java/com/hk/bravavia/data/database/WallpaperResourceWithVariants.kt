/*
 * Picks the variant of a wallpaper resource that best fits the device screen. An exact size match
 * wins; otherwise variants with positive sides are narrowed to the screen's orientation when any
 * match and ranked by a comparator chain built from the screen's ratio and width.
 */
package com.hk.bravavia.data.database

import android.app.Application
import android.util.Size
import com.hk.quademex.utils.getScreenSize

data class WallpaperResourceWithVariants(
    val resource: WallpaperResourceEntity,

    val variants: List<WallpaperResourceVariantEntity>
) {
    fun selectVariant(application: Application): WallpaperResourceVariantEntity? {
        // Past this point variants.first() always exists as a fallback.
        if (variants.isEmpty()) return null

        val screenSize: Size = application.getScreenSize(false)
        val deviceWidth = screenSize.width
        val deviceHeight = screenSize.height

        variants.find { it.width == deviceWidth && it.height == deviceHeight }?.let {
            return it
        }

        // Variants with a zero or negative side are kept out of ranking; if none remain, the first
        // variant is returned.
        val validVariants = variants.filter { it.width > 0 && it.height > 0 }

        // Each branch pairs the chosen variant with the rule that picked it
        val selection = if (validVariants.isEmpty()) {
            Pair(variants.first(), "兜底第一个")
        } else {
            // For example, a 1080x2400 screen gives 0.45.
            val deviceAspectRatio = deviceWidth.toFloat() / deviceHeight
            // A square screen is not portrait, and square variants join the landscape group.
            val isDevicePortrait = deviceHeight > deviceWidth

            val sameOrientationVariants = validVariants.filter { variant ->
                if (isDevicePortrait) {
                    variant.height > variant.width
                } else {
                    variant.width >= variant.height
                }
            }

            val (candidateVariants, reason) = if (sameOrientationVariants.isNotEmpty()) {
                Pair(sameOrientationVariants, "同方向比例最接近")
            } else {
                Pair(validVariants, "跨方向比例最接近(无同方向变体)")
            }

            // Aspect ratio first, then width, then the final tie-breaker
            val comparator: Comparator<WallpaperResourceVariantEntity> = VariantFileSizeComparator(
                VariantWidthComparator(VariantAspectRatioComparator(deviceAspectRatio), deviceWidth)
            )

            // candidateVariants is never empty here, so the fallback is not reached.
            val bestVariant = candidateVariants.minWithOrNull(comparator) ?: variants.first()

            Pair(bestVariant, reason)
        }

        val (bestVariant, reason) = selection

        return bestVariant
    }
}
