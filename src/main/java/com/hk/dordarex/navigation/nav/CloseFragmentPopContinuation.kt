/*
 * Holds a fragment and its OK flag so a later suspend call can pop exactly that fragment through
 * the controller; the pop's result is discarded.
 */
package com.hk.dordarex.navigation.nav

import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment

internal class CloseFragmentPopContinuation(
    private val controller: NavController,
    private val fragment: FeatureBaseVmFragment<*>,
    private val resultOk: Boolean
) {
    suspend fun closeFragmentPop() {
        controller.runCommand(
            NavCommand.Pop(
                target = fragment,
                resultOk = resultOk
            )
        )
    }
}
