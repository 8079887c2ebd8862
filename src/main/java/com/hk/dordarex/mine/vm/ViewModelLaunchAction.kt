/*
 * Function0 that starts logoutCoroutine for the given MineVm in its viewModelScope, tying the work
 * to the VM's lifetime.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ViewModelLaunchAction(private val receiver: MineVm) : Function0<Unit> {
    override fun invoke() {
        receiver.viewModelScope.launch { logoutCoroutine(receiver) }
    }
}
