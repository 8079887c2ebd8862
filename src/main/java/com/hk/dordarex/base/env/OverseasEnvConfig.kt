/*
 * Supplies one fixed overseas value for every EnvKey, API host included, so both overseas objects
 * resolve every key identically. As in the CN config, the when has no else branch, so a new EnvKey
 * constant must get a value here before the code compiles.
 */
package com.hk.dordarex.base.env

sealed interface OverseasEnvConfig : EnvProvider {

    override fun getUrl(key: EnvKey): String {
        return when (key) {
            EnvKey.API_BASE_URL -> "https://api.global-vendor.example"
            EnvKey.PRIVACY_POLICY_URL -> "https://web.vendor.example/app/privacy_policy"
            EnvKey.USER_SERVICE_URL -> "https://web.vendor.example/app/user_agreement"
            EnvKey.FAQ_URL -> "https://web.vendor.example/static/faq.html"
            EnvKey.CREDIT_RULE_URL -> "https://web.vendor.example/static/points-rules.html"
            EnvKey.LEVECT_WEBSITE_URL -> "https://vendor.example/lang/en"
            EnvKey.QQ_DISCORD_GROUP_ID -> "1"
            EnvKey.QQ_GROUP_DATA -> "138005"
            // These storage names differ from the CN config's, so the two regions never share a
            // store name.
            EnvKey.MMKV_COMMON_NAME -> "hk-92-social"
            EnvKey.MMKV_ENCTYPTED_NAME -> "hk-92-social-private"
            EnvKey.LOGIN_BG_IMAGE -> "https://image.vendor.example/release/image/mn3zng14lvrt8fyffg.jpg"
            EnvKey.DEFAULT_WALLPAPER_RESOURCE_URL -> "https://image.vendor.example/release/image/default_wallpaper.jpg"
            EnvKey.DEFAULT_EID -> "0"
            EnvKey.DEFAULT_CID -> "0"
            EnvKey.OSS_PUBLIC_BUCKET -> "dordarex-public"
            EnvKey.OSS_PRIVATE_BUCKET -> "dordarex-private"
        }
    }

}
