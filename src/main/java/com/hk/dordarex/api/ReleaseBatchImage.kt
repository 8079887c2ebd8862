/*
 * Describes one image in a batch release: only coverFileName and imageClientId must be supplied,
 * and every other field has a default.
 */
package com.hk.dordarex.api

/**
 * workType and flag default to "2", the metadata text fields default to empty strings, and userId
 * defaults to null.
 */
data class ReleaseBatchImage(
    val workType: String = "2",
    val flag: String = "2",
    val coverFileName: String,
    val coverW: String = "",
    val coverH: String = "",
    val shootaddr: String = "",
    val shootXY: String = "",
    val cameraInfo: String = "",
    val focalLength: String = "",
    val aperture: String = "",
    val shutter: String = "",
    val iso: String = "",
    val shootTime: String = "",
    val lanlon: String = "",
    val addr: String = "",
    val poiTitle: String = "",
    val country: String = "",
    val province: String = "",
    val city: String = "",
    val county: String = "",
    val imageClientId: String,
    val userId: String? = null,
)
