package com.hk.dordarex.attribution

/**
 * 回退 provider：始终返回 null。
 */
internal class NullProvider : () -> Any? {
    /**
     * Returns null on every call, whatever the caller expects from the provider.
     */
    override fun invoke(): Any? = null
}
