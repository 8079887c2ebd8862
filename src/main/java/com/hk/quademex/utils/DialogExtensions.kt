/*
 * Finds the Activity behind a Dialog and guards show and dismiss on it.
 */
@file:JvmName("DialogExtensionsKt")

package com.hk.quademex.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

fun Dialog.findActivity(): Activity? {
    var activity = ownerActivity
    var c: Context? = context
    // Prefers ownerActivity; otherwise unwraps ContextWrapper layers until an Activity appears,
    // and gives null on any other context.
    while (activity == null && c != null) {
        when (c) {
            is Activity -> activity = c
            is ContextWrapper -> c = c.baseContext
            else -> c = null
        }
    }
    return activity
}

/**
 * 仅在能找到宿主 Activity 且正在显示时关闭
 */
fun Dialog.dismissSafely() {
    // Only the showing state is checked here, not whether the Activity is finishing.
    findActivity()?.takeIf { isShowing }?.run { dismiss() }
}

/**
 * 宿主 Activity 已经销毁或正在结束时不显示，已经在显示时也不再显示
 */
fun Dialog.showSafely() {
    findActivity()?.takeIf { !it.isDestroyed && !it.isFinishing && !isShowing }?.run { show() }
}
