package com.hk.quademex.utils

import android.content.Context
import android.util.Size
import android.view.View

/**
 * The screen and density helpers of UtilsKt for callers that reach them through one object.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp.dpToPx()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()

    @JvmStatic
    fun getUniqueId(context: Context): String = context.getUniqueId()

    /** The real screen size (sides swapped in landscape when [isForPicture]). */
    @JvmStatic
    fun getScreenSize(context: Context, isForPicture: Boolean = true): Size = context.getScreenSize(isForPicture)

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()
}
