/*
 * Lists the one-shot UI effects that the profile screen's view model emits, and
 * MineFragment.handleEffect consumes each of them.
 */
package com.hk.dordarex.mine

import com.hk.quademex.mvvm.UiEffect

sealed class MineEffect : UiEffect() {
    data object ShowEditNicknameSheet : MineEffect()
    data object PickAvatar : MineEffect()
    data class ShowIntervalSheet(val currentLabel: String) : MineEffect()
    data object OpenCustomerService : MineEffect()
    data object RestartWallpaperService : MineEffect()
}
