package com.hk.dordarex.mine.vm;

import androidx.lifecycle.ViewModelKt;

import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.MineEffect;

import kotlin.Unit;

import kotlinx.coroutines.m2_2;
import kotlinx.coroutines.u2_2;

import callback.VoidCallback;

public final class MineActionRunner implements VoidCallback {
    public final int mode;
    public final MineVm viewModel;

    public MineActionRunner(MineVm viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Mode 0 refreshes the user, restarts the info load and shows the login success toast.
        // Mode 1 sends RestartWallpaperService. Any other mode navigates to /account_management.
        switch (mode) {
            case 0:
                {
                    MineVm viewModel = this.viewModel;
                    viewModel.refreshUserInfo();
                    // The previous loadJob, if any, is given a(null) before it is replaced, so
                    // loadJob always holds the newest LoadMyInfoCoroutine job.
                    m2_2 loadJob = viewModel.loadJob;
                    if (loadJob != null) {
                        ((u2_2) loadJob).a(null);
                    }
                    viewModel.loadJob = kotlinx.coroutines.k_2.c(ViewModelKt.getViewModelScope(viewModel), null, null, new LoadMyInfoCoroutine(viewModel, null), 3);
                    com.hk.quademex.utils.UtilsKt.showToast(com.hk.quademex.utils.UtilsKt.getFormattedString(com.cyberia.gartelin.R.string.cw_login_success));
                    break;
                }
            case 1:
                this.viewModel.sendEffect(MineEffect.RestartWallpaperService.instance);
                break;
            default:
                NavigationViewModel.navigateToRoute(this.viewModel, "/account_management");
                break;
        }
        return Unit.INSTANCE;
    }
}
