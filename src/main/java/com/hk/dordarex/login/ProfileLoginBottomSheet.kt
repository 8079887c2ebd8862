/*
 * A full-screen login/register bottom sheet that keeps its mode and input state in plain fields
 * and re-renders the view from them through three update methods. onViewCreated hooks each control
 * to a debounced, click-trailed LoginClickListener tagged with an index. It also builds the
 * clickable agreement and privacy text, renders the initial state and picks the description from
 * the intercept argument. The update methods return early when binding is null, so they do nothing
 * without a view. handleLoginSuccess stores VIP info, closes the loading dialog, calls
 * loginCallback and dismisses the sheet, while onDestroyView tears down the dialog and the timer.
 */
package com.hk.dordarex.login

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import app.bottomsheet.SheetHeaderConfig
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.dordarex.mine.phone.DialCode
import com.hk.dordarex.mine.phone.DialCodeTable
import com.hk.dordarex.mine.phone.getDefaultDialCode
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.dismissSafely
import com.hk.ui.LoadingDialog
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.databinding.SheetProfileLoginBinding
import app.prefs.AppSettings
import com.hk.dordarex.vip.VipRepository.fetchVipStatus

/**
 * 登录/注册底部弹窗
 *
 * · 支持验证码 / 密码两种登录方式
 * · 海外版可点击区号切换国家码，国内版不可切换
 * · 手机号长度按国家码过滤
 * · 密码支持明文/密文切换，眼睛图标随可见状态切换高亮态
 */
class ProfileLoginBottomSheet : BindingBottomSheetDialogFragment<SheetProfileLoginBinding>() {

    /**
     * isPasswordMode decides which input wrapper updateSwitchLoginUi shows. isPasswordVisible
     * decides the input type and eye icon in updatePasswordVisibility.
     */
    var isPasswordMode = false
    var isPasswordVisible = false
    var isAgreed = false

    /** 当前选中的国家码 */
    var dialCode: DialCode = getDefaultDialCode()

    /** 是否为海外版 */
    val isOverseas: Boolean = EnvSelector.region == Region.OVERSEA

    override val fullScreen = true
    override val isSheetCancelable = true

    override fun createSheetStyle(): SheetHeaderConfig =
        CwSheetHeaderConfig(titleRes = R.string.cw_phone_login_title, showClose = false).toStyle()

    /** 加载中弹窗 */
    var loadingDialog: LoadingDialog? = null
    /**
     * Cancelled and cleared, along with the loading dialog, in onDestroyView so the countdown does
     * not outlive the view.
     */
    var countdownTimer: CountDownTimer? = null
    var isCountingDown = false

    var loginCallback: (() -> Unit)? = null

    /** 登录成功：先拉会员信息，再关闭加载浮层、通知宿主并关闭弹窗。 */
    suspend fun handleLoginSuccess() {
        // A null VIP result keeps the stored vipInfo. dismissAllowingStateLoss avoids the
        // state-loss exception if the host has already saved its state.
        fetchVipStatus()?.let { AppSettings.vipInfo = it }
        loadingDialog?.dismissSafely()
        loginCallback?.invoke()
        dismissAllowingStateLoss()
    }

    /** 更新区号显示与手机号长度限制 */
    fun updatePhoneInputFormat() {
        val b = binding ?: return
        val tvDialCode = b.tvDialCode
        val etPhone    = b.etPhone
        val code       = dialCode
        val overseas   = isOverseas

        // 只有海外版能切换国家码
        tvDialCode.isClickable = overseas
        tvDialCode.isFocusable = overseas

        // 国内版隐藏 ▾ 箭头，只显示区号文本
        tvDialCode.text = code.dialCode + if (overseas) " " + "▾" else ""

        // 按国家码取号码最大长度，未找到时为 12
        val support = DialCodeTable.findByIso(code.countryIso)
        val maxLen = support?.maxLocalLength ?: 12

        // The length filter only limits new input, so text that is already too long is cut below.
        // For example, 13 digits with a limit of 11 keep the first 11, and the cursor moves to the
        // end.
        etPhone.filters = arrayOf(InputFilter.LengthFilter(maxLen))

        // 超长截断
        val current = etPhone.text?.toString().orEmpty()
        if (current.length > maxLen) {
            etPhone.setText(current.take(maxLen))
            etPhone.setSelection(etPhone.text?.length ?: 0)
        }
    }

    /** 更新切换登录模式的 UI（验证码/密码） */
    fun updateSwitchLoginUi() {
        val b = binding ?: return
        b.layoutCodeWrap.visibility = if (isPasswordMode) View.GONE else View.VISIBLE
        b.layoutPwdWrap.visibility = if (isPasswordMode) View.VISIBLE else View.GONE
        val ctx = requireContext()
        b.btnSwitchMode.text = if (isPasswordMode) ctx.getString(R.string.cw_switch_to_code_login)
        else ctx.getString(
            R.string.cw_switch_to_password_login
        )
    }

    /** 更新密码可见性 UI（眼睛图标/输入类型） */
    fun updatePasswordVisibility() {
        val b = binding ?: return
        val etPwd   = b.etPwd
        val btnToggle = b.btnTogglePwd
        // Changing inputType can move the cursor, so the text length read beforehand is used to
        // put it back at the end.
        val cursorPos = etPwd.text?.length ?: 0
        etPwd.inputType = if (isPasswordVisible)
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        else
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        etPwd.setSelection(cursorPos)

        if (isPasswordVisible) {
            btnToggle.setImageResource(R.drawable.ic_pwd_eye)
            // ImageView 用 imageTintList 切换图标颜色（setTextColor 对 ImageView 无效）
            btnToggle.imageTintList = ColorStateList.valueOf(
                requireContext().getColor(R.color.brand_primary)
            )
        } else {
            btnToggle.setImageResource(R.drawable.ic_pwd_eye_off)
            btnToggle.imageTintList = ColorStateList.valueOf(
                requireContext().getColor(R.color.text_hint)
            )
        }
    }

    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return

        // Each control gets the same listener class with its own index and this fragment. The
        // listener is wrapped by ApmClickTrail and installed through ClickDebounceUtils.
        ClickDebounceUtils.hookSetOnClickListener(b.btnSwitchMode, ApmClickTrail.wrap(LoginClickListener(2, this)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnCode, ApmClickTrail.wrap(LoginClickListener(0, this)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnTogglePwd, ApmClickTrail.wrap(LoginClickListener(3, this)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnLogin, ApmClickTrail.wrap(LoginClickListener(1, this)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnCancel, ApmClickTrail.wrap(LoginClickListener(4, this)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnPrivacyCheck, ApmClickTrail.wrap(LoginClickListener(5, this)))

        // 隐私协议文案：构建 SpannableString 让《用户协议》&《隐私政策》可点击
        val tv = b.tvPrivacyText
        val fullText = getString(R.string.cw_login_privacy_full)
        val agreeText = getString(R.string.cw_user_agreement_book)
        val privacyText = getString(R.string.cw_privacy_policy_book)

        val spannable = SpannableStringBuilder(fullText)
        // indexOf returns -1 when a link text is not in the full string. That span is then skipped
        // instead of being set at a negative offset.
        val agreeStart = fullText.indexOf(agreeText)
        val agreeEnd = agreeStart + agreeText.length
        val privacyStart = fullText.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length

        if (agreeStart >= 0) {
            spannable.setSpan(UserAgreementSpan(this), agreeStart, agreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyStart >= 0) {
            spannable.setSpan(PrivacyPolicySpan(this), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tv.text = spannable
        // LinkMovementMethod lets the link spans receive taps, and the transparent highlight hides
        // the press highlight on them.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT

        ClickDebounceUtils.hookSetOnClickListener(b.tvDialCode, ApmClickTrail.wrap(LoginClickListener(6, this)))

        // Renders the initial state from the current field values.
        updatePhoneInputFormat()
        updateSwitchLoginUi()
        updatePasswordVisibility()

        // 拦截模式：更新描述文字
        if (arguments?.getBoolean(ARG_INTERCEPT) == true) {
            setDescriptionRes(R.string.cw_login_intercept_tip)
        } else {
            setDescriptionRes(R.string.cw_phone_login_subtitle)
        }

        // Unlike the other listeners, this one is built with the root view instead of the
        // fragment.
        ClickDebounceUtils.hookSetOnClickListener(b.llContainer, ApmClickTrail.wrap(LoginClickListener(7, view)))
    }

    companion object {
        const val ARG_INTERCEPT = "is_intercept_mode"
    }
}
