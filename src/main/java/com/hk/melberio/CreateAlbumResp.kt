package com.hk.melberio

/**
 * 创建用户的私人册子
 *
 * @param result 用户私人册子信息
 */
data class CreateAlbumResp(
    val result: AlbumInfoResp?
)
