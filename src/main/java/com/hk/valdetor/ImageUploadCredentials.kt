/*
 * Temporary key pair and security token, with an expiry in epoch seconds.
 */
package com.hk.valdetor

data class ImageUploadCredentials(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expirationEpochSecond: Long,
)
