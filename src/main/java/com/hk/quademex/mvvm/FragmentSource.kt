/*
 * Sealed type for a view model's host, exposing its fragment, possibly null.
 */
package com.hk.quademex.mvvm

import androidx.fragment.app.Fragment

internal sealed interface FragmentSource { val fragment: Fragment? }
