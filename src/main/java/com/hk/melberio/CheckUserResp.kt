package com.hk.melberio

/**
 * 用于检查用户
 *
 * @param flag 检查结果标记
 */
data class CheckUserResp(
    val flag: Int?,
)
