/*
 * Wraps a single optional string result, which is null unless a value is passed.
 */
package com.hk.dordarex.api

data class ReleaseBatchResp(
    val result: String? = null
)
