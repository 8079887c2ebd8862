/*
 * One day's sign-in values; every field is nullable and defaults to null.
 */
package com.hk.dordarex.api

data class WelfareSignDayResp(
    val day: Int? = null,
    val date: String? = null,
    val rewardPoints: Int? = null,
    val signed: Boolean? = null,
    val today: Boolean? = null
)
