/*
 * Callback that receives each new adaptive window state.
 */
package com.hk.dordarex.navigation.adaptive

interface AdaptiveStateListener {
    fun onStateChanged(state: AdaptiveWindowState)
}
