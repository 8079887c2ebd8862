/*
 * Breaks ties left by the width comparator, which itself starts from the ratio comparator, by
 * preferring the smaller file size.
 */
package com.hk.bravavia.data.database

import java.util.Comparator

class VariantFileSizeComparator(
    private val widthComparator: VariantWidthComparator
) : Comparator<WallpaperResourceVariantEntity> {
    override fun compare(
        first: WallpaperResourceVariantEntity,
        second: WallpaperResourceVariantEntity
    ): Int {
        val byWidth = widthComparator.compare(first, second)
        if (byWidth != 0) return byWidth

        // A null size counts as Long.MAX_VALUE, so unknown sizes sort after any known size.
        val firstSize = first.fileSize ?: Long.MAX_VALUE
        val secondSize = second.fileSize ?: Long.MAX_VALUE
        return compareValues(firstSize, secondSize)
    }
}
