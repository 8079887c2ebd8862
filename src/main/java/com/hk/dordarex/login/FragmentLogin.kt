package com.hk.dordarex.login

import androidx.fragment.app.Fragment

/**
 * 在 Fragment 中使用 —— Fragment 未附加到 Activity 时不执行
 */
fun Fragment.requireLoginFragment(
    autoLogin: Boolean,
    callback: () -> Unit,
) {
    // 未关联 FragmentManager 时抛出异常
    parentFragmentManager
    // When detached from an activity this returns silently and the callback never runs.
    val activity = activity ?: return
    activity.requireLogin(autoLogin, callback)
}
