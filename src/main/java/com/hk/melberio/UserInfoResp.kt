package com.hk.melberio

import com.google.gson.annotations.SerializedName

/**
 * 用户信息响应 VO。
 *
 * 用于解析接口返回的用户信息对象。
 *
 * @property userId 用户唯一标识
 * @property token 登录凭证
 * @property userName 用户昵称，兼容 nickname 和 userName 字段
 * @property mobile 手机号
 * @property userUrl 用户头像 URL
 * @property newUser 是否新用户
 * @property userStatus 用户状态
 */
data class UserInfoResp(
    val userId: Int,
    val token: String,
    @SerializedName(value = "nickname", alternate = ["userName"])
    val userName: String?,
    val mobile: String?,
    val userUrl: String?,
    val newUser: Int?,
    val userStatus: Int?
)
