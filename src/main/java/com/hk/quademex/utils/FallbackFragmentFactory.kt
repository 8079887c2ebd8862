/*
 * Another () -> Fragment factory that never produces a Fragment instance.
 */
package com.hk.quademex.utils

import androidx.fragment.app.Fragment

/**
 * 调用即抛出 NullPointerException
 */
class FallbackFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = throw NullPointerException()
}
