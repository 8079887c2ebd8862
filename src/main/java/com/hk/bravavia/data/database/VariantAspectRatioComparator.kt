/*
 * Orders variants by how far width divided by height lies from targetRatio, nearest first. It is
 * the first step of the ratio, width, file-size chain.
 */
package com.hk.bravavia.data.database

import java.util.Comparator
import kotlin.math.abs

class VariantAspectRatioComparator(
    private val targetRatio: Float
) : Comparator<WallpaperResourceVariantEntity> {
    override fun compare(
        first: WallpaperResourceVariantEntity,
        second: WallpaperResourceVariantEntity
    ): Int {
        // With targetRatio 0.5625, 1080x1920 and 1440x2560 both score 0 and tie, so the width
        // comparator decides.
        val firstRatio = first.width.toFloat() / first.height
        val firstScore = abs(firstRatio - targetRatio)
        val secondRatio = second.width.toFloat() / second.height
        val secondScore = abs(secondRatio - targetRatio)

        return compareValues(firstScore, secondScore)
    }
}
