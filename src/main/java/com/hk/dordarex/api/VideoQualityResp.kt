/*
 * One entry of VideoInfoResp.qualitys, with URL, dimensions, MD5 and file size.
 */
package com.hk.dordarex.api

data class VideoQualityResp(
    val qua: Int?,
    val qurl: String?,
    val qwidth: Int?,
    val qheight: Int?,
    val md5: String?,
    val fileSize: Long?
)
