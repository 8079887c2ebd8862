/*
 * Sign-in result values; each field is nullable and defaults to null.
 */
package com.hk.dordarex.api

data class WelfareSignResp(
    val addPoints: Int? = null,
    val points: Int? = null,
    val streak: Int? = null,
    val todaySigned: Boolean? = null
)
