/*
 * Reads parameters from SavedStateHandle and from Intent extras, converting loosely typed values.
 */
@file:JvmName("IntentExtensionsKt")

package com.hk.quademex.utils

import android.content.Intent
import androidx.lifecycle.SavedStateHandle

/**
 * 从SavedStateHandle中获取Int参数，不存在或无法转换时返回0
 */
fun SavedStateHandle.getIntOrZero(key: String): Int {
    val cur: Any? = if (!contains(key)) null else get<Any>(key)
    // Uses the Any?.toIntOrNull converter: 7 or "7" give 7, a Long is truncated, and other types
    // such as Double give 0.
    return cur.toIntOrNull() ?: 0
}

/**
 * 从 Intent 的 extras 中读取必需的非空白 tab 参数，缺失时抛出 IllegalArgumentException
 */
fun getTabExtra(intent: Intent): String {
    val extras = intent.extras
        ?: throw IllegalArgumentException("Missing required string extra: tab")
    val value = if (extras.containsKey("tab")) extras.get("tab") else null
    // Non-string values are turned into strings, so an Int extra 3 yields "3".
    val text = when (value) {
        null -> null
        is String -> value
        else -> value.toString()
    }
    return text?.takeIf { !it.isBlank() }
        ?: throw IllegalArgumentException("Missing or blank string extra: tab")
}
