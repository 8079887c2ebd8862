/*
 * Carries one banner's text fields plus a link type and value, all nullable.
 */
package com.hk.dordarex.api

data class BannerResp(
    val title: String?,
    val url: String?,
    val description: String?,
    val label: String?,
    val linkType: Int?,
    val linkValue: String?
)
