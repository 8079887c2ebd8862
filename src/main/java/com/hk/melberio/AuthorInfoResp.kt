package com.hk.melberio

/**
 * 用户信息
 *
 * @param authorName 用户呢称
 * @param authorSign 用户签名
 * @param authorUrl 用户头像
 * @param bgImage 用户背景图
 * @param region 所在地
 * @param sex 性别
 * @param signExtra 签名后的扩展信息
 */
data class AuthorInfoResp(
    val authorName: String?, //用户呢称
    val authorSign: String?, //用户签名
    val authorUrl: String?, //用户头像
    val bgImage: String?, //用户背景图
    val region: String?, //所在地
    val sex: Int?, //性别
    val signExtra: List<String>?//签名后的扩展信息
)
