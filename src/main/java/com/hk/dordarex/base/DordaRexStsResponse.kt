package com.hk.dordarex.base

import com.google.gson.annotations.SerializedName

/**
 * STS 凭证接口响应 DTO。部分字段名用 [SerializedName] 映射大驼峰格式
 */
data class DordaRexStsResponse(
    val status: Int = 0,
    val err: String = "",
    @SerializedName("AccessKeyId") val accessKeyId: String? = null,
    @SerializedName("AccessKeySecret") val accessKeySecret: String? = null,
    @SerializedName("SecurityToken") val securityToken: String? = null,
    @SerializedName("Expiration") val expiration: Long = 0L,
)
