@file:JvmName("UtilsFacadeKt")

package com.hk.quademex.utils
