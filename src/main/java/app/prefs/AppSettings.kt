/*
 * Holds the app's persisted settings as delegated properties over one PreferenceStore named
 * "app_config". Reading or assigning a property goes through the delegate that
 * store.createPropertyDelegate returns. Each call passes the property's default value, then two
 * more arguments that are null or a dispatcher or handler object, and finally a reader and a
 * writer. The reader and writer are of the kind defined in this package: they take a
 * KeyValueStore, a key and a value. Changing one side of a property's reader and writer pair
 * without the other changes how values already stored under that key are read back.
 */
package app.prefs

import android.os.Build
import app.prefs2.PreferenceStore
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.hk.dordarex.vip.model.VipInfo

@Suppress("unused")
object AppSettings {

    /**
     * This single store is shared by every property below, and Kotlin creates it the first time
     * AppSettings is accessed.
     */
    private val store = PreferenceStore("app_config", LambdaDispatcher(28))

    /**
     * 用户是否同意隐私协议
     */
    var hasAgreedPrivacy: Boolean by store.createPropertyDelegate(false, null, null, BooleanPrefReader, BooleanPrefWriter)

    var persistedEid: String by store.createPropertyDelegate("", null, null, StringReader, TextWriter)


    var switchWallpaperType: SwitchWallpaperType by store.createPropertyDelegate(
        SwitchWallpaperType.SCREEN_ON, null, LambdaDispatcher(29), SwitchWallpaperTypeGetter(), SwitchWallpaperTypeNameSetter
    )

    var wallpaperLoopSwitch: Boolean by store.createPropertyDelegate(false, null, null, BooleanReader, BooleanWriter)

    var photoCarousel: Boolean by store.createPropertyDelegate(
        true, null, ActionHandler(0), BooleanPrefGetter, BooleanPrefSetter
    )

    /**
     * 桌面模糊效果，华为和荣耀设备默认关闭
     */
    var desktopBlur: Boolean by store.createPropertyDelegate(
        !(Build.BRAND.orEmpty().lowercase()
            .contains("huawei") || Build.MANUFACTURER.orEmpty().lowercase()
            .contains("huawei") || Build.BRAND.orEmpty().lowercase()
            .contains("honor") || Build.MANUFACTURER.orEmpty().lowercase().contains("honor")),
        null,
        ActionHandler(1),
        DesktopBlurReader,
        DesktopBlurWriter
    )


    /**
     * 触发壁纸应用的场景
     */
    var wallpaperScene: WallpaperApplyScene by store.createPropertyDelegate(
        WallpaperApplyScene.SUBSCRIBE, null, null, WallpaperScenePrefGetter(), WallpaperScenePrefSetter
    )

    var showIntervalTip: Boolean by store.createPropertyDelegate(true, null, null, IntervalTipReader, IntervalTipWriter)

    /**
     * 是否已展示引导页
     */
    var hasShownGuideActivity: Boolean by store.createPropertyDelegate(false, null, null, BooleanDefaultGetter, GuideShownWriter)

    /**
     * 是否有壁纸设置成功过
     */
    var hasWallpaperSetSuccess: Boolean by store.createPropertyDelegate(false, null, null, BooleanGetterInstance, BooleanValuePrefWriter)

    /**
     * 上次app打开的时间
     */
    var lastAppOpenAt: Long by store.createPropertyDelegate(0L, null, null, LongOrDefaultReader, LongWriter)

    var serviceDetectDismissedAt: Long by store.createPropertyDelegate(0L, null, null, DismissedAtReader, DismissedAtSetter)

    var env: String by store.createPropertyDelegate("online", null, null, EnvReader, NonNullStringPrefWriter)

    /**
     * The reader gets the Type object taken from VipInfoTypeToken, and the default is a VipInfo
     * with isVipActive set to false.
     */
    var vipInfo: VipInfo by store.createPropertyDelegate(
        VipInfo(isVipActive = false, expireDate = ""),
        null,
        ActionHandler(2),
        VipInfoJsonReader(VipInfoTypeToken().type),
        VipInfoPrefWriter
    )

    var score: Int by store.createPropertyDelegate(0, null, ActionHandler(3), ScoreReader, ScoreWriter)

}
