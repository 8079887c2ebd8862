/*
 * Checks the ratio comparator first. Only on a tie does it prefer the width nearest targetWidth.
 */
package com.hk.bravavia.data.database

import java.util.Comparator
import kotlin.math.abs

class VariantWidthComparator(
    private val ratioComparator: VariantAspectRatioComparator,
    private val targetWidth: Int
) : Comparator<WallpaperResourceVariantEntity> {
    override fun compare(
        first: WallpaperResourceVariantEntity,
        second: WallpaperResourceVariantEntity
    ): Int {
        val byRatio = ratioComparator.compare(first, second)
        if (byRatio != 0) return byRatio

        // With targetWidth 1080, widths 1440 and 720 both score 360 and tie, so the file-size
        // comparator decides.
        val firstScore = abs(first.width - targetWidth)
        val secondScore = abs(second.width - targetWidth)
        return compareValues(firstScore, secondScore)
    }
}
