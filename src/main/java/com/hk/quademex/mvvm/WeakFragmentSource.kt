/*
 * Holds its fragment weakly, so fragment returns null once the fragment has been garbage
 * collected.
 */
package com.hk.quademex.mvvm

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal class WeakFragmentSource(fragment: Fragment) : FragmentSource {
    private val fragmentRef = WeakReference(fragment)
    override val fragment: Fragment? get() = fragmentRef.get()
}
