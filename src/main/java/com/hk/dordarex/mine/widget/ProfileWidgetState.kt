/*
 * A process-wide shown flag, marked volatile so every thread reads the latest write.
 */
package com.hk.dordarex.mine.widget

internal object ProfileWidgetState {
    @Volatile
    var shown: Boolean = false
}
