/*
 * Declares an empty abstract read-only delegate type for Fragment-owned values.
 */
package com.hk.quademex.utils

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

@Suppress("unused")
abstract class FragmentViewBindingProperty<T>:ReadOnlyProperty<Fragment, T>
