package app.onekey

import com.hk.dordarex.login.OnceLoginAction

/**
 * 登录按钮/授权页参数集合。
 *
 * - title → 导航栏标题
 * - loginButtonText → 登录按钮文字
 * - otherLoginText → 其他登录方式文字
 * - privacy → 隐私协议（名称 + 链接）
 * - brandColor → 登录按钮背景色
 * - textPrimaryColor → 标题/号码颜色
 * - textHintColor → 说明/隐私/其他登录文字颜色
 */
data class OneKeyUiConfig(
    val title: String,
    val loginButtonText: String,
    val otherLoginText: String,
    val privacyNameOne: String,
    val privacyUrlOne: String,
    val privacyNameTwo: String,
    val privacyUrlTwo: String,
    val privacyChecked: Boolean = false,
    val brandColor: Int,
    val textPrimaryColor: Int,
    val textHintColor: Int,
    val backgroundColor: Int,
    val dialogWidthDp: Int = 0,
    val dialogHeightDp: Int = 300,
    val onOtherLoginClick: OnceLoginAction
)
