/*
 * Resolves an EnvKey to its string value; get lets callers write env[key].
 */
package com.hk.dordarex.base.env

sealed interface EnvProvider {

    fun getUrl(key: EnvKey): String

    operator fun get(key: EnvKey): String = getUrl(key)

}
