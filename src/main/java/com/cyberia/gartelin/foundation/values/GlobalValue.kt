/*
 * Holds app-wide constants and mutable state read from anywhere in the process: work types,
 * entry-source keys, share target package names, video limits, launch-scheme flags and web page
 * addresses. The identifiers did, cid and pid are taken from CommonUtil using App.sApp only when
 * first read, not when the object loads. eid falls back to a default when empty, and the URL
 * properties are getters that re-read their source on every access.
 */
package com.cyberia.gartelin.foundation.values

import com.cyberia.gartelin.App
import com.cyberia.gartelin.foundation.http.UrlsUtil
import com.cyberia.gartelin.foundation.util.CommonUtil

object GlobalValue {
    const val WORK_TYPE_STORY = 1
    const val WORK_TYPE_WALLPAPER = 2

    const val KEY_FROM_USER_BIG_FLOW = 0
    const val KEY_FROM_USER_POST = 1
    const val KEY_FROM_USER_STORY = 2
    const val KEY_FROM_HOME_FIND = 4
    const val KEY_FROM_URL_SCHEME = 5


    val fileProvider = "com.cyberia.gartelin.fileprovider"

    val instagramPkgName = "com.instagram.android"
    val facebookPkgName = "com.facebook.katana"
    val instagramShareName = "com.instagram.share.handleractivity.ShareHandlerActivity"

    val userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36"
    /**
     * lazy runs getDid once, on the first read, and keeps that result for the rest of the process.
     */
    val did by lazy {
        CommonUtil.getDid(App.sApp)
    }
    /**
     * The getter caches only a non-empty result, so if getCid returns an empty string it is called
     * again on the next read; assigning an empty string forces a fresh lookup.
     */
    var cid = ""
        get() {
            if (field.isEmpty()) {
                field = CommonUtil.getCid(App.sApp)
            }
            return field
        }
    var pid = ""
        get() {
            if (field.isEmpty()) {
                field = CommonUtil.getPid(App.sApp)
            }
            return field
        }
    var contentId = ""
    val eidDefault = "138005"
    /**
     * Reading an empty eid stores eidDefault into the field and returns it, so setting eid to an
     * empty string restores the default on the next read.
     */
    var eid = ""
        get() {
            if (field.isEmpty()) {
                field = eidDefault
            }
            return field
        }


    const val STORY_FULL_SCREEN = 1
    const val STORY_DETAIL_PAGE = 2
    const val MAX_CONTENT_COUNT = 2000
    // clips cache size
    var videoIdCacheSize = 1000
    // 默认音量
    var videoVolumeDefaultValue = 1.0f
    // 最大音量值
    var videoVolumeMaxVolumeValue = 2.0f
    var videoVolumeMaxSeekbarValue = 100

    var FX_TRANSFORM_2D = "Transform 2D"
    var FX_TRANSFORM_2D_SCALE_X = "Scale X"
    var FX_TRANSFORM_2D_SCALE_Y = "Scale Y"

    /**
     * NS_TIME_BASE is 1000 times US_TIME_BASE.
     */
    var NS_TIME_BASE = 1000000L
    var US_TIME_BASE = 1000L

    // video max duration
    val NS_TIME_MAX = 30
    var videoCropMinTime = 1
    // 视频最大分辨率
    var videoMaxResolution = 1080

    // 推荐频道类型为空
    const val RECOMMOND_CHANNEL_TYPE = ""

    const val STRING_AFTER = "after"
    const val STRING_BEFORE = "before"
    const val STRING_BEFOREANDAFTER = "beforeAndAfter"

    val langList: List<String> = listOf("en", "zh", "ms", "fil", "th", "ar", "es", "tr", "pt", "vi")

    var isSchemePullStory = false
    var isSchemePullMain = false
    var isSchemePullWithSamePid = false
    var isSchemePullBeforeLogin = false
    // 拉起启动app是否已上报
    var isReportAppOpen = false
    // 隐私弹框是否弹出
    var hasShowPrivacyDialog = false
    var isPullAppPlusReport = false
    // 是否启动关注页PageEnter上报
    var isReportFollowPageEnterLog = false

    /**
     * This and userDatasUnloginUrl return the same UrlsUtil value, read again on each access.
     */
    val cancelAccountUrl: String
        get() = UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT

    val userDatasUnloginUrl: String
        get() = UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT

    val translateUrl: String
        get() = "https://translate.google.com/"

    val userAgreementUrl: String
        get() = "https://portal.example/legal/user_agreement"

    val userPrivacyUrl: String
        get() = "https://portal.example/legal/privacy_policy"
}
