package com.hk.dordarex.base.env

/**
 * The keys an [EnvProvider] answers. The H5_ names are the ones the screens use for the same
 * pages as PRIVACY_POLICY_URL, USER_SERVICE_URL, FAQ_URL and CREDIT_RULE_URL.
 */
enum class EnvKey {
    API_BASE_URL,
    PRIVACY_POLICY_URL,
    USER_SERVICE_URL,
    FAQ_URL,
    CREDIT_RULE_URL,
    LEVECT_WEBSITE_URL,
    QQ_DISCORD_GROUP_ID,
    QQ_GROUP_DATA,
    MMKV_COMMON_NAME,
    MMKV_ENCTYPTED_NAME,
    LOGIN_BG_IMAGE,
    DEFAULT_WALLPAPER_RESOURCE_URL,
    DEFAULT_EID,
    DEFAULT_CID,
    OSS_PUBLIC_BUCKET,
    OSS_PRIVATE_BUCKET;

    companion object {
        @JvmField val H5_PRIVACY_POLICY_URL = PRIVACY_POLICY_URL
        @JvmField val H5_USER_AGREEMENT_URL = USER_SERVICE_URL
        @JvmField val H5_FAQ_URL = FAQ_URL
        @JvmField val H5_SCORE_RULES_URL = CREDIT_RULE_URL
    }
}
