package effect

import com.hk.quademex.mvvm.UiEffect

/**
 * 账号管理页的一次性事件。
 */
sealed class AccountEffect : UiEffect() {
    /** 打开注销账号确认面板 */
    data object CancelAccount : AccountEffect()
}
