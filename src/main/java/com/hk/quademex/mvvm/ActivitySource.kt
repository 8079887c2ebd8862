/*
 * Host source for a view model owned by an activity; its fragment is always null.
 */
package com.hk.quademex.mvvm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

internal class ActivitySource(activity: FragmentActivity) : FragmentSource {
    private val activityRef = WeakReference(activity)
    override val fragment: Fragment? get() = null
}
