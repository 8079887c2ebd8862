/*
 * Reports whether an Activity is neither finishing nor already destroyed.
 */
@file:JvmName("ActivityExtensionsKt")

package com.hk.quademex.utils

import android.app.Activity

fun Activity.isAlive() = !isFinishing && !isDestroyed
