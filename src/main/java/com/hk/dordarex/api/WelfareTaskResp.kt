/*
 * Holds one welfare task as the service returns it. Every field is nullable and defaults to null.
 */
package com.hk.dordarex.api

data class WelfareTaskResp(
    val taskType: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val rewardPoints: Int? = null,
    val completed: Boolean? = null,
    val buttonText: String? = null,
    val needClientReport: Int? = null,
    val uri: String? = null
)
