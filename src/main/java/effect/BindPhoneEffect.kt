package effect

import com.hk.dordarex.mine.phone.DialCode
import com.hk.quademex.mvvm.UiEffect

/**
 * 绑定手机页的一次性事件。
 */
sealed class BindPhoneEffect : UiEffect() {
    /** 打开区号选择面板，当前区号为 [dialCode] */
    data class PhoneCodeRequestEffect(val dialCode: DialCode) : BindPhoneEffect()
}
