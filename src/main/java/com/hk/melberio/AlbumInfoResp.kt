package com.hk.melberio

/**
 * 用户私人册子信息
 *
 * @param albumId 用户私人册子ID
 */
data class AlbumInfoResp(
    val albumId: Int?,//用户私人册子ID
)
