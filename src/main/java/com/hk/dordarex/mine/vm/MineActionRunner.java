/*
 * Callback whose mode picks one account-screen action. Mode 0 refreshes user info, reloads profile
 * data and shows a login-success toast. Mode 1 emits a restart-wallpaper-service effect. Any other
 * mode navigates to the account management route.
 */
package com.hk.dordarex.mine.vm;

import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.MineEffect;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MineActionRunner implements Function0<Unit> {
    public final int mode;
    public final MineVm viewModel;

    public MineActionRunner(MineVm viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0:
                {
                    MineVm viewModel = this.viewModel;
                    viewModel.refreshUserInfo();
                    // loadMyInfo cancels the previous load before it starts a new one.
                    viewModel.loadMyInfo();
                    com.hk.quademex.utils.UtilsKt.showToast(com.hk.quademex.utils.UtilsKt.getFormattedString(com.cyberia.gartelin.R.string.cw_login_success));
                    break;
                }
            case 1:
                this.viewModel.sendEffect(MineEffect.RestartWallpaperService.INSTANCE);
                break;
            default:
                // The request lambda makes no changes to the navigation request and only returns
                // Unit, so the route opens with default options.
                this.viewModel.navigateTo("/account_management", request -> Unit.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
