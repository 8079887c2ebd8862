/*
 * Wraps an optional list of products, left null when none is given.
 */
package com.hk.dordarex.api

data class WelfareProductListResp(
    val list: List<WelfareProductResp>? = null
)
