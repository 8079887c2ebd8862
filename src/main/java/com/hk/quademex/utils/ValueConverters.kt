/*
 * Converts arbitrary values loosely to Boolean, Int or Long, returning null for any unsupported
 * type or unparsable text.
 */
@file:JvmName("ValueConvertersKt")

package com.hk.quademex.utils

import kotlin.text.toIntOrNull
import kotlin.text.toLongOrNull

/**
 * 将任意对象转换为Boolean?，失败返回null
 */
fun Any?.toBooleanOrNull(): Boolean? {
    // Any nonzero Int is true. Strings accept only true or false in any case, or exactly 1 or 0,
    // so "yes" or " 1" give null.
    return when (this) {
        is Boolean -> this
        is Int -> this != 0
        is String -> when {
            this.equals("true", ignoreCase = true) || this == "1" -> true
            this.equals("false", ignoreCase = true) || this == "0" -> false
            else -> null
        }

        else -> null
    }
}

/**
 * 将任意对象转换为Int?，失败返回null
 */
fun Any?.toIntOrNull(): Int? {
    // A Long is narrowed to its low 32 bits, so 4294967297L becomes 1.
    return when (this) {
        is Int -> this
        is Long -> this.toInt()
        is String -> this.toIntOrNull()
        null -> null
        else -> null
    }
}

/**
 * 将任意对象转换为Long?，失败返回null
 */
fun Any?.toLongOrNull(): Long? {
    return when (this) {
        is Long -> this
        is Int -> this.toLong()
        is String -> this.toLongOrNull()
        else -> null
    }
}
