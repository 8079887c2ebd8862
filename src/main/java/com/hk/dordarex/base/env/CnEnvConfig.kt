/*
 * Supplies the CN value of every EnvKey, leaving only the API host to each implementing object
 * through getApiBaseUrl. The when lists each key without an else branch, so a new EnvKey constant
 * must get a value here before the code compiles.
 */
package com.hk.dordarex.base.env

sealed interface CnEnvConfig : EnvProvider {

    fun getApiBaseUrl(): String

    override fun getUrl(key: EnvKey): String {
        return when (key) {
            // CnOnlineEnv and CnTestEnv differ only here; every other key resolves the same for
            // both.
            EnvKey.API_BASE_URL -> getApiBaseUrl()
            EnvKey.PRIVACY_POLICY_URL -> "https://web-cn.vendor.example/china/privacy_policy"
            EnvKey.USER_SERVICE_URL -> "https://web-cn.vendor.example/china/user_agreement"
            EnvKey.FAQ_URL -> "https://web-cn.vendor.example/static/faq.html"
            EnvKey.CREDIT_RULE_URL -> "https://web-cn.vendor.example/static/points-rules.html"
            EnvKey.LEVECT_WEBSITE_URL -> "https://vendor.example"
            EnvKey.QQ_DISCORD_GROUP_ID -> "1"
            EnvKey.QQ_GROUP_DATA -> "138005"
            EnvKey.MMKV_COMMON_NAME -> "hksocial"
            EnvKey.MMKV_ENCTYPTED_NAME -> "hksocial-private"
            EnvKey.LOGIN_BG_IMAGE -> "https://image-cn.vendor.example/release/image/mn3zng14lvrt8fyffg.jpg"
            EnvKey.DEFAULT_WALLPAPER_RESOURCE_URL -> "https://image-cn.vendor.example/release/image/default_wallpaper.jpg"
            EnvKey.DEFAULT_EID -> "0"
            EnvKey.DEFAULT_CID -> "0"
            EnvKey.OSS_PUBLIC_BUCKET -> "dordarex-cn-public"
            EnvKey.OSS_PRIVATE_BUCKET -> "dordarex-cn-private"
        }
    }
}
