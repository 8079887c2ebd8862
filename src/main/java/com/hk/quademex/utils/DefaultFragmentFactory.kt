/*
 * Implements a () -> Fragment factory that never yields a Fragment.
 */
package com.hk.quademex.utils

import androidx.fragment.app.Fragment

/**
 * 调用即抛出 NullPointerException
 */
class DefaultFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = throw NullPointerException()
}
