/*
 * Header fields of an API response; a missing code defaults to -1.
 */
package com.hk.dordarex.http

internal data class ApiResponseHeader(
    val resCode: Int = -1,
    val resMsg: String? = null,
    val userStatus: Int? = null,
    val totalPoint: Int? = null,
)
