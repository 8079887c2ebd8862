package com.hk.dordarex.mine.vm;

import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.quademex.utils.UtilsKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.z8_2;

import callback.VoidCallback;

public final class MineVmAction implements VoidCallback {
    public final int mode;
    public final NavigationViewModel viewModel;

    public MineVmAction(NavigationViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        NavigationViewModel viewModel = this.viewModel;
        // Mode 0 expects a PhoneVerifyVm and any other mode expects a ChangePasswordVm. A view
        // model of the wrong type fails the cast.
        switch (mode) {
            case 0:
                ((PhoneVerifyVm) viewModel).resetCodeButton();
                return Unit.INSTANCE;
            default:
                {
                    z8_2 uiState = ((ChangePasswordVm) viewModel).uiState;
                    // Each retry rebuilds the new state from the value read in that same pass, so
                    // a concurrent change is not overwritten.
                    Object value;
                    // Retry until the state update is applied atomically
                    while (!uiState.c(value = uiState.getValue(),
                            ChangePasswordUiState.copy((ChangePasswordUiState) value, null, true,
                            UtilsKt.getFormattedString(com.cyberia.gartelin.R.string.cw_verify_code_fetch_again), false,
                            9))) {}
                    return Unit.INSTANCE;
                }
        }
    }
}
