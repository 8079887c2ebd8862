package com.hk.quademex.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The view binding of this fragment's view, built by [bind] on first read and dropped when the
 * fragment is destroyed.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this) { fragment -> bind(fragment.requireView()) }
