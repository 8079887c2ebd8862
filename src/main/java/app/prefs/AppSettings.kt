package app.prefs

import android.os.Build
import app.prefs2.PreferenceStore
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.hk.dordarex.vip.model.VipInfo

/**
 * Every setting below is a delegated property on one store named "app_config"; each passes a
 * default, then a reader and a writer.
 */
@Suppress("unused")
object AppSettings {

    private val store = PreferenceStore("app_config", LambdaDispatcher(28), 2)

    /**
     * 用户是否同意隐私协议
     */
    var hasAgreedPrivacy: Boolean by store.property(false, null, null, PrivacyAgreedReader, PrivacyAgreedWriter)

    var persistedEid: String by store.property("", null, null, EidReader, EidWriter)


    var switchWallpaperType: SwitchWallpaperType by store.property(
        SwitchWallpaperType.SCREEN_ON, null, LambdaDispatcher(29), SwitchTypeReader(), SwitchTypeWriter
    )

    var wallpaperLoopSwitch: Boolean by store.property(false, null, null, LoopSwitchReader, LoopSwitchWriter)

    var photoCarousel: Boolean by store.property(
        true, null, SettingsLambdaDispatcher(0), BooleanPrefGetter, BooleanPrefSetter
    )

    /**
     * 桌面模糊效果，华为和荣耀设备默认关闭
     */
    var desktopBlur: Boolean by store.property(
        !(Build.BRAND.orEmpty().lowercase()
            .contains("huawei") || Build.MANUFACTURER.orEmpty().lowercase()
            .contains("huawei") || Build.BRAND.orEmpty().lowercase()
            .contains("honor") || Build.MANUFACTURER.orEmpty().lowercase().contains("honor")),
        null,
        SettingsLambdaDispatcher(1),
        DesktopBlurReader,
        DesktopBlurWriter
    )


    /**
     * 触发壁纸应用的场景
     */
    var wallpaperScene: WallpaperApplyScene by store.property(
        WallpaperApplyScene.SUBSCRIBE, null, null, WallpaperScenePrefGetter(), WallpaperScenePrefSetter
    )

    var showIntervalTip: Boolean by store.property(true, null, null, IntervalTipReader, IntervalTipWriter)

    /**
     * 是否已展示引导页
     */
    var hasShownGuideActivity: Boolean by store.property(false, null, null, GuideShownReader, GuideShownWriter)

    /**
     * 是否有壁纸设置成功过
     */
    var hasWallpaperSetSuccess: Boolean by store.property(false, null, null, SetSuccessReader, SetSuccessWriter)

    /**
     * 上次app打开的时间
     */
    var lastAppOpenAt: Long by store.property(0L, null, null, LastOpenReader, LastOpenWriter)

    var serviceDetectDismissedAt: Long by store.property(0L, null, null, DismissedAtReader, DismissedAtSetter)

    var env: String by store.property("online", null, null, EnvReader, EnvWriter)

    /**
     * The default is a non-VIP record with an empty expireAt. The reader receives the type from
     * VipInfoTypeToken so the object can be rebuilt.
     */
    var vipInfo: VipInfo by store.property(
        VipInfo(isVip = false, expireAt = ""),
        null,
        SettingsLambdaDispatcher(2),
        VipInfoJsonReader(VipInfoTypeToken().type),
        VipInfoJsonWriter
    )

    /**
     * The score defaults to zero.
     */
    var score: Int by store.property(0, null, SettingsLambdaDispatcher(3), ScoreReader, ScoreWriter)

}
