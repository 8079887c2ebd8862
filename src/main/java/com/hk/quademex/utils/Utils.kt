/*
 * Gathers small Android helpers: app version lookup, a persisted random install id, Bundle value
 * reading, screen and status bar measurement, string formatting, keyboard hiding, main-thread
 * dispatch, toasts and MD5 hashing. Several helpers take no Context and reach the app through
 * ApplicationHolder.application instead.
 */
@file:JvmName("UtilsKt")

package com.hk.quademex.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.edit
import app.base.ApplicationHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.util.UUID

fun getAppVersionName(application: Application): String {
    return application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty()
}

/**
 * Returns the stored id if it is non-blank; otherwise it generates a random UUID, saves it and
 * returns it, so later calls reuse that id.
 */
fun Context.getUniqueId(): String {
    val prefs = getSharedPreferences("pref_unique_id", Context.MODE_PRIVATE)
    return prefs.getString("key_unique_id", null)
        ?.takeIf { it.isNotBlank() }
        ?: UUID.randomUUID().toString().also { id ->
            prefs.edit { putString("key_unique_id", id) }
        }
}

/**
 * Dp转Px
 */
fun Int?.dpToPx(): Float = this!!.toFloat() * ApplicationHolder.application.resources.displayMetrics.density

/**
 * A null bundle, a missing key or a null value gives null; Strings pass through and other values
 * use toString, so an Int 42 becomes "42".
 */
fun Bundle?.getBundleString(key: String): String? = when (val value = this?.takeIf { it.containsKey(key) }?.get(key)) {
    is String -> value
    is Int -> value.toString()
    is Long -> value.toString()
    else -> value?.toString()
}

fun Context.getScreenSize(respectOrientation: Boolean = true): Size {
    val displayManager = getSystemService(WindowManager::class.java)!!
    val display = displayManager.defaultDisplay
    val point = Point()
    // getRealSize reports the full display size, including system decorations.
    display.getRealSize(point)

    return if (!respectOrientation) {
        Size(point.x, point.y)
    } else {
        val isLandscape = resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

        if (isLandscape) Size(point.y, point.x) else Size(point.x, point.y)
    }
}

fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier(
        "status_bar_height",
        "dimen",
        "android"
    )
    // getIdentifier returns 0 when the platform dimension is missing, which gives a height of 0.
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun getFormattedString(
    @StringRes resId: Int,
    vararg formatArgs: Any,
): String {
    // Without arguments the string is read unformatted, so a literal % in it is not treated as a
    // format specifier.
    return if (formatArgs.isEmpty()) {
        ApplicationHolder.application.resources.getString(resId)
    } else {
        ApplicationHolder.application.resources.getString(resId, *formatArgs)
    }
}

fun View.hideKeyboard() {
    // Focus is cleared first; if the cast to InputMethodManager fails, the hide call is skipped.
    clearFocus()
    val imm = context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

fun runOnUiThread(action: () -> Unit) {
    // MainScope uses Dispatchers.Main, which posts the action to the main thread even when the
    // caller is already on it, so the action runs later rather than inline.
    MainScope().launch {
        action()
    }
}

private var toast: Toast? = null
private var lastText: String? = null
private var lastToastTime = 0L

/**
 * Each call creates and shows a new short toast using the application context.
 */
fun showToast(@StringRes resId: Int) {
    val context = ApplicationHolder.application

    Toast.makeText(context, resId, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun showToast(message: String) {
    val context = ApplicationHolder.application

    Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}

val String.md5: String
    get() {
        // Hashes the UTF-8 bytes and writes each digest byte as two lower-case hex digits, giving
        // 32 characters; any exception gives an empty string.
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(toByteArray())
            digest.digest()?.let { result ->
                buildString {
                    result.forEach { byte ->
                        append(String.format("%02x", byte))
                    }
                }
            }.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

/**
 * Lower-case hex MD5 of the UTF-8 bytes of [text] (32 characters).
 */
fun md5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
