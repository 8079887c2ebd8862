/*
 * Wraps one nullable CreatorDetailResult in its result field.
 */
package com.hk.dordarex.api

data class CreatorDetailResp(
    val result: CreatorDetailResult?
)
