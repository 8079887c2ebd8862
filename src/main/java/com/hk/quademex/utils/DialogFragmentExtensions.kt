/*
 * Shows a DialogFragment only while its FragmentManager can still commit.
 */
@file:JvmName("DialogFragmentExtensionsKt")

package com.hk.quademex.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * FragmentManager 未销毁且尚未保存状态时才显示，返回是否已显示
 */
fun DialogFragment.showIfNotStateSaved(manager: FragmentManager, tag: String): Boolean {
    return manager.run {
        val needShow = !isDestroyed && !isStateSaved
        if (needShow) {
            show(manager, tag)
            return true
        }
        // When skipped, nothing is queued, so the caller must show it again later.
        false
    }
}
