package com.cyberia.gartelin.foundation.values

/**
 * Keys of the Java screens' preferences. Renaming a key string loses the value saved under the
 * old name.
 */
object PreferenceKey {
    // 当前账号
    val ACCOUNT_TOKEN = "account_token"
    val ACCOUNT_UID = "account_uid"
    val ACCOUNT_NICKNAME = "account_nickname"
    val ACCOUNT_HEADURL = "account_headurl"
    val ACCOUNT_VIPLEVEL = "account_viplevel"
    val ACCOUNT_DESC = "account_desc"
    val ACCOUNT_DESC_EXTRA = "account_desc_extra"
    val ACCOUNT_SEX = "account_sex"
    val ACCOUNT_REGION = "account_region"
    val ACCOUNT_PAGE = "account_page"
    val ACCOUNT_AUTH_STATE = "account_auth_state"
    val ACCOUNT_MOBILE = "account_mobile"
    val ACCOUNT_BIND_PHONE = "account_bind_phone"
    val ACCOUNT_AUTHID_INFO = "account_authid_info"
    val ACCOUNT_SHAREURL = "account_shareurl"
    val ACCOUNT_VALIDATE_FLAG = "account_validate_flag"
    val ACCOUNT_IS_GUEST = "account_is_guest"

    // 新浪微博
    val SINA_TOKEN = "sina_token"
    val SINA_NAME = "sina_name"
    val RELEASE_SINA = "release_sina"

    /** Host type for UrlsUtil.changeURLHOST: 0 production, 1 test, 2 social dev. */
    val urlType = "url_host_type"

    /** Set when the app reports its own pid in place of the channel's. */
    val SWITCH_VERSION = "switch_version"

    val KEY_PHONE_CODE = "key_phone_code"

    // when the Java start (splash or one-key sign-in) last ran; whether the sign-in guide was shown
    val SPLASH_TIME = "splash_time"
    val LOGIN_GUIDE_SHOWN = "login_guide_shown"

    // whether a published picture is also saved to the gallery
    val SYNC_IMAGE = "sync_image"

    /** Privacy agreement given on the policy dialog. */
    val privacyAgreed = "privacy_agreed"

    /** Push token binding asked for (1 bind, 0 unbind); PUSH_BIND + uid: bound for that user. */
    val pushBindState = "push_bind_state"
    val PUSH_BIND = "push_bind_"

    /** The home feed's refresh timestamp (cleared to 0 on logout). */
    val timestampKey = "home_refresh_timestamp"

    /** Set once the app was opened through a link. */
    val openedKey = "opened_by_scheme"

    /** Contacts uploaded. */
    val contactUploadedKey = "contact_uploaded"
}
