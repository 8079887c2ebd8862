package com.hk.dordarex.launch

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * 启动拦截链上下文。
 *
 * @property activity Splash Activity
 * @property pendingUri 冷启动时未消费的 Deep Link（无则 null）
 * @property isPrivacyShown 本次启动是否新展示并同意了隐私协议
 */
data class LaunchContext(
    val activity: FragmentActivity,
    val pendingUri: Uri?,
    var isPrivacyShown: Boolean = false
)
