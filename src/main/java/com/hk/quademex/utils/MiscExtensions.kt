/*
 * Declares only an empty class MiscExtensions with no members.
 */
@file:JvmName("MiscExtensionsKt")

package com.hk.quademex.utils

class MiscExtensions
