/*
 * Pairs a display label with an icon resource and a tint flag.
 */
package com.hk.dordarex.creator

internal data class CreatorSocialStyle(
    val label: String,
    val iconRes: Int,
    val tintIcon: Boolean,
)
