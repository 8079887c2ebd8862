/*
 * Holds the optional response header parsed from API response JSON.
 */
package com.hk.dordarex.http

internal data class ApiResponseEnvelope(
    val header: ApiResponseHeader?,
)
