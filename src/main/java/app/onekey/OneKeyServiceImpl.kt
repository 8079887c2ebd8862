/*
 * Drives the Shanyan one-key login SDK. initSdk reads the app id from manifest meta-data and
 * starts SDK initialization, preCheck asks the SDK for phone info, and startLogin styles and opens
 * the authorization dialog. The initialized flag gates all three methods. None of the methods here
 * set it to true; they pass this instance to SdkInitCallback and PhoneInfoCallback.
 */
package app.onekey

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.room.OneKeyInitHandler
import app.interop.CallbackAdapter
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.hk.dordarex.login.LoginResultHandler
import kotlinx.coroutines.internal.PreCheckResultForwarder

/**
 * 闪验 SDK 实现。
 */
class OneKeyServiceImpl : OneKeyService {

    /**
     * Read by preCheck, initSdk and startLogin; volatile so a write from any thread is seen.
     */
    @Volatile
    var initialized = false

    /**
     * Value returned by isSupported. It is null until preCheck runs, and this class sets it to
     * false itself only when the SDK is uninitialized.
     */
    @Volatile
    var cachedResult: Boolean? = null

    /**
     * When uninitialized, this reports false at once and never reaches the SDK. Otherwise the
     * answer is left to PhoneInfoCallback, which gets this service and the forwarder.
     */
    override fun preCheck(callback: PreCheckResultForwarder) {
        if (!initialized) {
            cachedResult = false
            @Suppress("DEPRECATION")
            callback.invoke(false)
            return
        }
        OneKeyLoginManager.getInstance().getPhoneInfo(PhoneInfoCallback(this, callback))
    }

    override fun isSupported(): Boolean? {
        return cachedResult
    }

    /**
     * A repeat call after initialization reports true at once. A missing or blank APP_ID reports
     * false without touching the SDK. Otherwise the SDK is initialized with the application
     * context, and SdkInitCallback receives this service and the caller's handler.
     */
    override fun initSdk(context: Context, callback: OneKeyInitHandler) {
        if (initialized) { @Suppress("DEPRECATION") callback.invoke(true); return }
        val appId = MetaDataReader.readMetaData(context, "com.hk.fendetia.APP_ID")
        if (appId.isNullOrBlank()) {
            @Suppress("DEPRECATION")
            callback.invoke(false)
            return
        }
        MetaDataReader.readMetaData(context, "com.hk.fendetia.APP_KEY")
        OneKeyLoginManager.getInstance().setDebug(false)
        OneKeyLoginManager.getInstance().init(
            context.applicationContext,appId,SdkInitCallback(this, callback)
        )
    }

    /**
     * Fails with code 1004 before building any UI when uninitialized. Otherwise it builds a
     * ShanYanUIConfig from config, installs it as the SDK's auth theme and opens the auth page.
     */
    override fun startLogin(activity: FragmentActivity, config: OneKeyUiConfig, handler: LoginResultHandler) {
        if (!initialized) {
            handler.onLoginState(LoginResult.Failed(1004, "OneKey not initialized"))
            return
        }
        val privacyUrlTwo = config.privacyUrlTwo
        val privacyUrlOne = config.privacyUrlOne
        val brandColor = config.brandColor
        val textPrimary = config.textPrimaryColor
        val textHint = config.textHintColor

        val density = activity.resources.displayMetrics.density
        // The dialog width is the full screen width in dp. For example, 1080 px at density 3.0
        // gives 360.
        val dialogWdp = (activity.resources.displayMetrics.widthPixels / density).toInt()

        // 顶部两角为圆角的背景

        val bgDrawable = GradientDrawable().apply {
            setColor(config.backgroundColor)
            // Only the first four radii, the top two corners, are 24 dp. At density 3.0 that is 72
            // px.
            val r = 24f * density
            cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }

        val otherLoginView = TextView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // 4 dp converted to pixels and truncated, e.g. 10 at density 2.5.
            val v = (4 * density).toInt(); setPadding(0, v, 0, v)
            text = config.otherLoginText
            setTextColor(textHint)
            textSize = 14f
        }

        val uiConfig = ShanYanUIConfig.Builder()
            // ── 弹窗设置 ──
            .setDialogTheme(true, dialogWdp, 300, 0, 0, true)

            // ── 遮罩 ──
            .setDialogDimAmount(0.5f)

            // ── 背景 ──
            .setAuthBGImgPath(bgDrawable)
            .setLogoHidden(true)

            // ── 导航栏 ──
            .setAuthNavHidden(false)
            .setAuthNavTransparent(true)
            .setNavText(config.title)
            .setNavTextColor(textPrimary)
            .setNavTextSize(18)
            .setNavTextBold(true)
            .setNavReturnImgHidden(false)

            // ── 手机号 ──
            .setNumberColor(textPrimary)
            .setNumberSize(22)
            .setNumberBold(true)
            .setNumFieldOffsetY(28)

            // ── 认证说明 ──
            .setSloganTextColor(textHint)
            .setSloganTextSize(11)
            .setSloganOffsetY(64)

            // ── 主按钮 ──
            .setLogBtnText(config.loginButtonText)
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnBackgroundColor(brandColor)
            .setLogBtnTextSize(16)
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(96)

            // ── 隐私协议 ──
            .setPrivacyState(false)
            .setPrivacyOffsetBottomY(16)
            .setPrivacyTextSize(11)
            .setAppPrivacyColor(textHint, brandColor)
            .setPrivacyText("同意", "和", "、", "、", "并授权获取本机号码")
            .setPrivacyGravityHorizontalCenter(true)

            // ── 其他登录 ──
            .setRelativeCustomView(
                otherLoginView,
                true,
                24, 4, 24, 4,
                CallbackAdapter(20, config)
            )

        // A clause is added only when its URL is non-blank, so a set name with a blank URL is
        // dropped.
        if (privacyUrlOne.isNotBlank()) uiConfig.setAppPrivacyOne(config.privacyNameOne, privacyUrlOne)
        if (privacyUrlTwo.isNotBlank()) uiConfig.setAppPrivacyTwo(config.privacyNameTwo, privacyUrlTwo)

        val configBuilt = uiConfig.build()

        // The theme goes to the shared SDK instance before openLoginAuth, so this call's styling
        // is in place when the page opens.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(configBuilt)

        // 拉起授权页
        OneKeyLoginManager.getInstance().openLoginAuth(
            true, LoginAuthCallback(handler), LoginAuthCallback(this,handler)
        )
    }
}
